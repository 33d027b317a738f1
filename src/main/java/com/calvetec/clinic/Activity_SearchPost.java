/*
 * Lets the user look up posts by either a city or a date and shows the results in the main list.
 * The city button opens a dialog of states fetched from the server. Tapping a state opens a second
 * dialog with that state's cities, and tapping a city stores its id and runs the search. The date
 * button opens a picker whose OK button runs the search with the picked date. Both paths share
 * city_id and the date text view, and each path clears the other's value first so that searchPost
 * sees only one filter.
 */
package com.calvetec.clinic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.adapter.CitynameAdapter;
import com.calvetec.clinic.adapter.FilterpostAdapter;
import com.calvetec.clinic.adapter.StatenameAdapter;
import com.calvetec.clinic.apimodel.CityModel;
import com.calvetec.clinic.apimodel.FilterPostmodel;
import com.calvetec.clinic.apimodel.State;
import com.calvetec.clinic.apimodel.StateModel;
import com.calvetec.clinic.retrofitapi.GetDataInterface;
import com.calvetec.clinic.retrofitapi.RetrofitClient;
import com.calvetec.clinic.utils.RecyclerItemClickListener;
import com.calvetec.clinic.utils.StaticItem;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_SearchPost extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaders for the main list, the state dialog and the city dialog; the two dialog loaders are
     * bound again each time their dialog is built.
     */
    private MKLoader mk_loader,mk_state_loader,mk_city_loader;
    private TextView txt_city_name,txt_date;
    private RecyclerView recycler_view_filter,recyclerview_state,recyclerview_city;
    private Button btn_city,btn_date;

    /**
     * Set to true only by the picker's OK button and reset to false after each date callback or
     * cancel, so the picked day, month and year change only after OK.
     */
    private Boolean isOkayClicked;
    int pickedDay, pickedMonth, pickedYear;
    /**
     * Today's date, read each time the picker opens and used as its starting value.
     */
    private int mYear, mMonth, mDay; //  used for date picker

    private StateModel stateModel;
    private StatenameAdapter statenameAdapter;
    private FilterpostAdapter filterpostAdapter;

    /**
     * Date string sent to the date search; it is cleared when the city path starts.
     */
    private String date_pickervalue;
    private String ch;
    /**
     * Id of the chosen city, where 0 means no city; opening the date picker sets it back to 0,
     * which makes searchPost take the date path.
     */
    private int city_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpost);
        // Installs a VM policy built with no detection settings, replacing whichever VM policy was
        // active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        init();
    }

    /**
     * Binds the main layout's views and wires both buttons to onClick; the state and city lists
     * are bound later from their own dialogs.
     */
    private void init()
    {
        mk_loader = findViewById(R.id.mk_loader);

        txt_city_name = findViewById(R.id.txt_city_name);
        txt_date = findViewById(R.id.txt_date);

        btn_city = findViewById(R.id.btn_city);
        btn_date = findViewById(R.id.btn_date);
        btn_city.setOnClickListener(this);
        btn_date.setOnClickListener(this);


        recycler_view_filter = findViewById(R.id.recycler_view_filter);
        recycler_view_filter.setHasFixedSize(true);
        recycler_view_filter.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_city:
                // Clearing the date here keeps searchPost from seeing both a city and a date once
                // a city is picked, which would drop it into the error toast.
                date_pickervalue = null;
                txt_date.setText("");
                // Only opens the state dialog; the search itself runs later from the city dialog's
                // item tap.
                stateNames();
                txt_date.setVisibility(View.GONE);
                txt_city_name.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_date:
                datepick();
                break;
        }
    }

    // Searches either by selected city (with no date) or by selected date (with no city)
    private void searchPost()
    {
        // Reads the view, not the field, so at this point the text must still hold the
        // year-month-day form set by the OK button rather than the display form.
        date_pickervalue = txt_date.getText().toString();
        // Exactly one filter must be set. For example, city_id 12 with an empty date takes the
        // city request, and city_id 0 with a picked date string takes the date request; both set
        // or neither set gives the toast.
        if ((city_id != 0 && date_pickervalue.trim().isEmpty()) ||(city_id == 0 && !date_pickervalue.trim().equals("")))
        {
           filteringpost(city_id,date_pickervalue);
        }
        else
            {
            Toast.makeText(this,"कृपया शहर की आईडी या दिनांक दर्ज करें",Toast.LENGTH_SHORT).show();
            }
    }


    private void datepick()
    {
        // Resetting the city makes any search started from this picker use the date.
        city_id = 0;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The date callback copies the values only when OK was pressed, then clears the flag in
        // either case.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isOkayClicked) {
                    pickedYear = year;
                    pickedMonth = monthOfYear;
                    pickedDay = dayOfMonth;
                }
                isOkayClicked = false;
            }
        }, mYear, mMonth, mDay);
        // Cancel hides both labels and empties the date, so no filter is left set and no search
        // runs.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    txt_date.setText("");
                    txt_date.setVisibility(View.GONE);
                    txt_city_name.setVisibility(View.GONE);
                    dialog.cancel();
                    isOkayClicked = false;
                }
            }
        });
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    isOkayClicked = true;
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    txt_date.setVisibility(View.VISIBLE);
                    txt_city_name.setVisibility(View.GONE);
                    // Uses month+1 because DatePicker months start at zero, with no zero padding,
                    // so month index 2 and day 5 give year-3-5.
                    txt_date.setText(datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth());
                    date_pickervalue = txt_date.getText().toString();
                    // The search must run before the next line rewrites the text, because
                    // searchPost reads the text view and needs this unformatted value.
                    searchPost();
                    // Shows the display form from StaticItem.changeDateToddMMyyyy, while
                    // date_pickervalue keeps the form that was sent.
                    txt_date.setText(StaticItem.changeDateToddMMyyyy(date_pickervalue));
                }
            }
        });
        // Not cancelable, so the picker closes only through its two buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Picks the request by id: 0 means a date search with the given string, and any other id means
     * a city search that ignores the date. The loader stays visible until either callback hides
     * it.
     */
    private void filteringpost(Integer id,String date)
    {
        GetDataInterface apiService = RetrofitClient.getRestClientApi().create(GetDataInterface.class);
        Call<FilterPostmodel> filterPostmodelCall;
        if (id == 0)
        {
             filterPostmodelCall = apiService.getPostsByDate(date);
        }
        else
            {
            filterPostmodelCall = apiService.getPostsByCity(id);
            }

        mk_loader.setVisibility(View.VISIBLE);
        filterPostmodelCall.enqueue(new Callback<FilterPostmodel>() {

            @Override
            public void onResponse(Call<FilterPostmodel> call, Response<FilterPostmodel> response) {
                mk_loader.setVisibility(View.GONE);
                final FilterPostmodel filterPostmodel = response.body();

                if(response.isSuccessful())
                {
                    // A successful response with an empty data list only shows a notice; the list
                    // still gets a new adapter below.
                    if(response.body().getData().size() ==0)
                    {
                        Toast.makeText(Activity_SearchPost.this," श्रद्धांजलि सूचना नहीं मिली.",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    // An error status comes with no body, so its code and reason are shown.
                    Toast.makeText(Activity_SearchPost.this, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                }

                // The adapter is replaced on every response, so earlier results are dropped.
                filterpostAdapter = new FilterpostAdapter(Activity_SearchPost.this,filterPostmodel);
                recycler_view_filter.setAdapter(filterpostAdapter);


            }
            // On a network or conversion failure the loader is hidden and the message is shown,
            // and the list keeps its previous adapter.
            @Override
            public void onFailure(Call<FilterPostmodel> call, Throwable t) {
                mk_loader.setVisibility(View.GONE);
                Toast.makeText(Activity_SearchPost.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("failure  post","reponcedata  =="+t.getMessage());


            }
        });
    }


    /**
     * Builds a dialog without a title and requests all states, then fills the list when they
     * arrive. Tapping a state name opens the city dialog for it and closes this one.
     */
    private void stateNames()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialod_state_list);

        mk_state_loader = dialog.findViewById(R.id.mk_state_loader);

        recyclerview_state= dialog.findViewById(R.id.recyclerview_state);
        recyclerview_state.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview_state.setLayoutManager(layoutManager);

        GetDataInterface apiService = RetrofitClient.getRestClientApi().create(GetDataInterface.class);
        Call<StateModel> stateModelCall = apiService.getAllStates();

        mk_state_loader.setVisibility(View.VISIBLE);
        stateModelCall.enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                mk_state_loader.setVisibility(View.GONE);
                // Kept in a field so the tap handler can map a position to a state name.
                stateModel = response.body();

                statenameAdapter = new StatenameAdapter(Activity_SearchPost.this,stateModel);
                recyclerview_state.setAdapter(statenameAdapter);
                // The listener reports the tapped position, which indexes the same getStates()
                // list that the adapter shows.
                recyclerview_state.addOnItemTouchListener(new RecyclerItemClickListener(Activity_SearchPost.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positions) {
                        String stat_name = stateModel.getStates().get(positions);
                        customcitynameDialogBox(stat_name);
                        dialog.dismiss();

                    }
                }));

            }

            @Override
            public void onFailure(Call<StateModel> call, Throwable t) {
                // On a failed state request the list and its loader are hidden, leaving the dialog
                // open with no choices, and the error is shown.
                recyclerview_state.setVisibility(View.GONE);
                mk_state_loader.setVisibility(View.GONE);
                Toast.makeText(Activity_SearchPost.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("failure state", "reponcedata  ==" + t.getMessage());
            }
        });

        dialog.show();

    }


    /**
     * Follows the same pattern as stateNames for the cities of state_name. A city tap sets the
     * label and city_id, closes the dialog and starts the search.
     */
    private void customcitynameDialogBox(String state_name)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialod_city_list);

        mk_city_loader = dialog.findViewById(R.id.mk_city_loader);

        recyclerview_city= dialog.findViewById(R.id.recyclerview_city);
        recyclerview_city.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview_city.setLayoutManager(layoutManager);

        GetDataInterface apiService = RetrofitClient.getRestClientApi().create(GetDataInterface.class);
        // The state name is sent with one space added on each side.
        Call<CityModel> cityModelCall = apiService.getAllCity(" "+state_name+" ");
        mk_city_loader.setVisibility(View.VISIBLE);
        cityModelCall.enqueue(new Callback<CityModel>() {

            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                mk_city_loader.setVisibility(View.GONE);
                final CityModel cityModel = response.body();
                CitynameAdapter citynameAdapter = new CitynameAdapter(Activity_SearchPost.this,cityModel);
                recyclerview_city.setAdapter(citynameAdapter);

                recyclerview_city.addOnItemTouchListener(new RecyclerItemClickListener(Activity_SearchPost.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positions) {
                        // The name and the id come from the same list entry at the tapped
                        // position, so the label always matches the id that is searched.
                        txt_city_name.setText(cityModel.getCities().get(positions).getCityName());
                        city_id = cityModel.getCities().get(positions).getId();
                        dialog.dismiss();
                        // city_id is set just above, and the date was cleared when the city button
                        // was pressed, so searchPost takes the city path.
                        searchPost();
                    }
                }));
            }
            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                // Only the loader is hidden, so the dialog stays open with an empty list.
                mk_city_loader.setVisibility(View.GONE);
                Toast.makeText(Activity_SearchPost.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("failure cityname and id","reponcedata  =="+t.getMessage());
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Activity_SearchPost.this, Activity_Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
