package com.calvetec.clinic.apimodel;

import java.util.List;

/** The server's list of state names. */
public class StateModel {
    private List<String> states;

    public List<String> getStates() {
        return states;
    }
}
