/*
 * Retrofit declarations for the server's endpoints: states, the cities of a state, saving a
 * notice, and two lookups of notices.
 */
package com.calvetec.clinic.retrofitapi;

import com.calvetec.clinic.apimodel.CityModel;
import com.calvetec.clinic.apimodel.FilterPostmodel;
import com.calvetec.clinic.apimodel.NewpostModel;
import com.calvetec.clinic.apimodel.StateModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** The app's API server. */
public interface GetDataInterface {
    /**
     * Returns just the names of the states.
     */
    @GET("states")
    Call<StateModel> getAllStates();

    /**
     * A city is looked up by the state's name, not by an id.
     */
    @GET("cities")
    Call<CityModel> getAllCity(@Query("state_name") String stateName);

    /**
     * Each text field is sent as a part with the given name; the photo part carries its own name
     * and file name.
     */
    @Multipart
    @POST("posts")
    Call<NewpostModel> savePost(@Part("name") RequestBody name, @Part MultipartBody.Part photo,
                                @Part("date") RequestBody date, @Part("notice") RequestBody notice,
                                @Part("address") RequestBody address, @Part("phone") RequestBody phone,
                                @Part("alternatephone") RequestBody alternatephone,
                                @Part("vinitname") RequestBody vinitname, @Part("familyname") RequestBody familyname,
                                @Part("templateid") RequestBody templateid, @Part("cityid") RequestBody cityid);

    /**
     * Both lookups use the same path and differ only in the query filter; Retrofit leaves a null
     * query value out of the URL.
     */
    @GET("posts")
    Call<FilterPostmodel> getPostsByDate(@Query("date") String date);

    @GET("posts")
    Call<FilterPostmodel> getPostsByCity(@Query("city_id") Integer cityId);
}
