package com.calvetec.clinic.adapter;

import android.content.Context;

import com.calvetec.clinic.apimodel.StateModel;

/** The state names, in the order of StateModel.getStates(). */
public class StatenameAdapter extends NameAdapter {
    public StatenameAdapter(Context context, StateModel stateModel) {
        super(context, stateModel.getStates());
    }
}
