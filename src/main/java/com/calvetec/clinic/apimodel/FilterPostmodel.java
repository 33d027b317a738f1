package com.calvetec.clinic.apimodel;

import java.util.List;

/** The notices found for a city or a date. */
public class FilterPostmodel {
    private String msg;
    private List<Post> data;

    public String getMsg() {
        return msg;
    }

    public List<Post> getData() {
        return data;
    }
}
