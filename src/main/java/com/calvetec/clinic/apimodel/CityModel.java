package com.calvetec.clinic.apimodel;

import java.util.List;

/** The cities of one state, as the server sends them (under "states"). */
public class CityModel {
    private List<State> states;

    public List<State> getCities() {
        return states;
    }
}
