package com.calvetec.clinic.adapter;

import android.content.Context;

import com.calvetec.clinic.apimodel.StateModel;

import java.util.Collections;

/** The state names, in the order of StateModel.getStates(); none when no states came. */
public class StatenameAdapter extends NameAdapter {
    public StatenameAdapter(Context context, StateModel stateModel) {
        super(context, stateModel == null ? Collections.<String>emptyList() : stateModel.getStates());
    }
}
