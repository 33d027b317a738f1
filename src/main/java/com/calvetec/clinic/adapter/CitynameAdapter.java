package com.calvetec.clinic.adapter;

import android.content.Context;

import com.calvetec.clinic.apimodel.CityModel;
import com.calvetec.clinic.apimodel.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The city names of a state, in the order of CityModel.getCities(); none when no cities came. */
public class CitynameAdapter extends NameAdapter {
    public CitynameAdapter(Context context, CityModel cityModel) {
        super(context, names(cityModel));
    }

    private static List<String> names(CityModel cityModel) {
        List<String> names = new ArrayList<>();
        for (State city : cityModel == null ? Collections.<State>emptyList() : cityModel.getCities()) {
            names.add(city.getCityName());
        }
        return names;
    }
}
