package com.calvetec.clinic.apimodel;

/** One city of a state: its id on the server and its name. */
public class State {
    private Integer id;
    private String cityName;

    public Integer getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
