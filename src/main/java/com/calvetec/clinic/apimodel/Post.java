package com.calvetec.clinic.apimodel;

/** One posted notice as the server stores it; photo is the URL it is served back at. */
public class Post {
    public String name;
    public String photo;
    public String datetime;
    public String notice;
    public String address;
    public String phone;
    public String alternatephone;
    public String vinitname;
    public String familyname;
    public int templateid;
}
