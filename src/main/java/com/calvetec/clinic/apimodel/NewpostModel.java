package com.calvetec.clinic.apimodel;

/** The server's answer to a posted notice: "success" or what went wrong. */
public class NewpostModel {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
