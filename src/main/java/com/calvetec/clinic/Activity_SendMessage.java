/*
 * Shows a clinic message laid out on one of three templates, filled from the shared StaticItem
 * values, and lets the user share it as an image or post it to a server. onCreate inflates the
 * template chosen by the "keys0" extra and binds its views through init. It then sizes and sets
 * the notice and address text by their length. The share button opens a two-choice dialog: Share
 * hands rl_saveImage to Utils.sharemessage, while Post message runs a chain of a state list
 * dialog, then a city list dialog for that state, then a multipart upload with the chosen city id.
 * Each step starts only from the previous step's item click, and every network call goes through
 * Retrofit asynchronously.
 */
package com.calvetec.clinic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.adapter.CitynameAdapter;
import com.calvetec.clinic.adapter.StatenameAdapter;
import com.calvetec.clinic.apimodel.CityModel;
import com.calvetec.clinic.apimodel.NewpostModel;
import com.calvetec.clinic.apimodel.StateModel;
import com.calvetec.clinic.retrofitapi.GetDataInterface;
import com.calvetec.clinic.retrofitapi.RetrofitClient;
import com.calvetec.clinic.utils.RecyclerItemClickListener;
import com.calvetec.clinic.utils.StaticItem;
import com.calvetec.clinic.utils.Utils;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialog;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialogListener;
import com.tuyenmonkey.mkloader.MKLoader;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_SendMessage extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_name;
    private TextView txt_date_time;
    private TextView notice;
    private ImageView imv_phsend;
    private Button bt_share;
    private TextView txt_contacts;
    private TextView adress_autofit;
    private TextView txt_vinitname;
    private TextView txt_othernames;
    private TextView txt_pata;
    /**
     * Views inside the state and city picker dialogs; they are reassigned each time a picker is
     * built, so they always refer to the most recent dialog of that kind.
     */
    private RecyclerView recyclerview_state, recyclerview_city;
    private MKLoader mk_state_loader, mk_city_loader;
    /**
     * Created anew for each upload and dismissed in both the response and the failure callback.
     */
    private ProgressDialog progressDialog;
    private StatenameAdapter statenameAdapter;
    /**
     * Kept as a field so the state list's click listener can map a tapped position back to a state
     * name after the response has arrived.
     */
    private StateModel stateModel;
    private String time, contactnumber;
    private int position;
    /**
     * Id of the last city picked; it is set just before the upload starts.
     */
    private Integer city_id;
    private RelativeLayout rl_saveImage;
    private LinearLayout myLayout;
    private View fistframetamplate, secondframetamplate, thirdsframetamplate;
    private Bitmap bitmap = null;
    /**
     * Builds the screen in a fixed order: the template must be inflated and its views bound before
     * any text or image is set, since every view field stays null until init runs.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // An empty VmPolicy turns off all VM-level StrictMode detections for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        myLayout = findViewById(R.id.linearLayout1);
        Bundle extras = getIntent().getExtras();
        // Index of the template tapped in Activity_Template; only 0, 1 and 2 inflate a layout.
        int position = extras.getInt("keys0");
        openpositionwiseLayout(position);
        // Shows the shared final bitmap in the template's photo slot.
        imv_phsend.setImageBitmap(StaticItem.mFinalBitmap);
        //choose contactnumber 1st and also 2nd
        if (StaticItem.alternate_pho == null) {
            contactnumber = StaticItem.phone;
        } else {
            // Both numbers are joined with one space, so a phone of "111" and an alternate of
            // "222" display as "111 222".
            contactnumber = StaticItem.phone +" "+ StaticItem.alternate_pho;
        }
        txt_name.setText(StaticItem.name);
        //choose message dynamic size based on position
        if (position == 0) {
            //for frist format
            messagesfirstt();
            addressfirstt();
        } else if ((position == 1) || (position == 2)) {
            //2nd and 3rd Layout dynamic message and adress
            messages();
            addresss();
        }
        // Date and time are joined with one space; postDatatoServer rebuilds the same string for
        // the upload.
        time = StaticItem.date + " " + StaticItem.time;
        txt_othernames.setText(StaticItem.family_name);
        txt_contacts.setText(contactnumber);
        txt_vinitname.setText(StaticItem.vinit_name);
        txt_date_time.setText(time);
    }

    /**
     * Inflates the chosen template into linearLayout1 in landscape and then binds its views. With
     * attachToRoot true, inflate returns myLayout itself, so each template field holds the
     * container rather than the template's root. Any position other than 0, 1 or 2 matches no
     * case, so nothing is inflated and init is not called.
     */
    private void openpositionwiseLayout(int position) {
        switch (position) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fistframetamplate = getLayoutInflater().inflate(R.layout.activity_firstformatemessage, myLayout, true);
                init();
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                secondframetamplate = getLayoutInflater().inflate(R.layout.activity_secondformatemessage, myLayout, true);
                init();
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                thirdsframetamplate = getLayoutInflater().inflate(R.layout.activity_thirdsformatemessage, myLayout, true);
                init();
                break;
        }
    }

    /**
     * Looks up views through the activity, which searches the whole content view including the
     * inflated template, so each of the three template layouts has to define all of these ids.
     * Registers this activity as the click handler of the share button.
     */
    private void init() {
        rl_saveImage = findViewById(R.id.rl_saveImagesss);
        notice = findViewById(R.id.output_autofit);
        imv_phsend = findViewById(R.id.imv_phsend);
        txt_pata = findViewById(R.id.txt_pata);
        adress_autofit = findViewById(R.id.adress_autofit);
        txt_date_time = findViewById(R.id.txt_date_time);
        txt_name = findViewById(R.id.txt_name);
        txt_othernames = findViewById(R.id.txt_othernames);
        txt_contacts = findViewById(R.id.txt_contacts);
        txt_vinitname = findViewById(R.id.txt_vinitname);
        bt_share = findViewById(R.id.bt_share);
        bt_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is routed here; any other view id is ignored.
        int id = v.getId();
        if (id == R.id.bt_share) {
            dialogbox();
        }
    }


    //set text textsize dynamically 1stt....
    private void messagesfirstt() {
        // Picks a text size in steps by notice length. A 120-character notice passes the 50 and
        // 100 limits and lands in the 150 step, giving size 12. A notice longer than 240
        // characters matches no branch, so neither size nor text is set.
        if (StaticItem.notice.length() <= 50) {
            notice.setTextSize(15);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 100) {
            notice.setTextSize(14);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 150) {
            notice.setTextSize(12);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 200) {
            notice.setTextSize(11);
            notice.setText(StaticItem.notice);
        }
        else if(StaticItem.notice.length() <= 240){
            notice.setTextSize(10);
            notice.setText(StaticItem.notice);
        }
    }

    //set adress textsize 1st
    private void addressfirstt() {
        // Sizes the address and its txt_pata label by address length. From 101 characters on, the
        // label stays at 14 while the address shrinks, so 180 characters gives an address size of
        // 11 and a label size of 14. An address over 200 characters sets nothing.
        if (StaticItem.address.length() <= 50) {
            adress_autofit.setTextSize(15);
            txt_pata.setTextSize(15);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 100) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 150) {
            adress_autofit.setTextSize(12);
            txt_pata.setTextSize(14);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 200) {
            adress_autofit.setTextSize(11);
            txt_pata.setTextSize(14);
            adress_autofit.setText(StaticItem.address);
        }
    }

    //set message textsize 2nd and 3rd layout
    private void messages() {
        // Same steps as messagesfirstt except that 101 to 150 characters get size 11 instead of
        // 12, so everything from 101 to 200 shares one size here. Over 240 characters nothing is
        // set.
        if (StaticItem.notice.length() <= 50) {
            notice.setTextSize(15);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 100) {
            notice.setTextSize(14);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 150) {
            notice.setTextSize(11);
            notice.setText(StaticItem.notice);
        } else if (StaticItem.notice.length() <= 200) {
            notice.setTextSize(11);
            notice.setText(StaticItem.notice);
        }else if (StaticItem.notice.length() <= 240){
            notice.setTextSize(10);
            notice.setText(StaticItem.notice);
        }
    }

    //set adress textsize 2nd and 3rd
    private void addresss() {
        // Address and label both stay at 14 up to 100 characters. From 101 to 150 they get 11 and
        // 12, and from 151 to 200 they get 10 and 10. A longer address sets nothing.
        if (StaticItem.address.length() <= 50) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 100) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 150) {
            adress_autofit.setTextSize(11);
            txt_pata.setTextSize(12);
            adress_autofit.setText(StaticItem.address);
        } else if (StaticItem.address.length() <= 200) {
            adress_autofit.setTextSize(10);
            txt_pata.setTextSize(10);
            adress_autofit.setText(StaticItem.address);
        }
    }

    //show dialougbox share and send server
    private void dialogbox() {
        // Builds a cancellable two-button dialog. Share passes the template container rl_saveImage
        // to Utils.sharemessage, while Post message starts the state, then city, then upload
        // chain.
        new TTFancyGifDialog.Builder(this)
                .setTitle("Choose the options.")
                .setMessage("You can share the message.")
                .setPositiveBtnText("Share")
                .setPositiveBtnBackground("#22b573")
                .setNegativeBtnText("Post message")
                .setNegativeBtnBackground("#c1272d")
                .setGifResource(R.drawable.emailsent)
                .isCancellable(true)
                .OnPositiveClicked(new TTFancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        Utils.sharemessage(Activity_SendMessage.this, rl_saveImage);
                    }
                })
                .OnNegativeClicked(new TTFancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        findStateNames();
                    }
                })
                .build();
    }

    /**
     * Uploads the message as one multipart request holding the photo and ten text parts, including
     * the picked city id and StaticItem.template_id. The progress dialog covers the screen until
     * one of the callbacks dismisses it.
     */
    private void postDatatoServer(Integer cityId) {
        //open progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending Message to Server.....");
        progressDialog.setTitle("ProgressDialog");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Made non-cancellable right after it is shown, so a back press cannot close it while the
        // request runs.
        progressDialog.setCancelable(false);
        time = StaticItem.date + " " + StaticItem.time;
        // Also stores the photo in the phone's image collection.
        StaticItem.getImageUri(this, StaticItem.mFinalBitmap);
        // StaticItem.filepath is called here for the body and again on the next line for the
        // part's file name. The photo goes out under the form field "photo".
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), StaticItem.filepath(Activity_SendMessage.this, StaticItem.mFinalBitmap));
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", StaticItem.filepath(Activity_SendMessage.this, StaticItem.mFinalBitmap).getName(), reqFile);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), StaticItem.name);
        RequestBody date = RequestBody.create(MediaType.parse("text/plain"), time);
        RequestBody message = RequestBody.create(MediaType.parse("text/plain"), StaticItem.notice);
        RequestBody pata = RequestBody.create(MediaType.parse("text/plain"), StaticItem.address);
        RequestBody mobileno = RequestBody.create(MediaType.parse("text/plain"), StaticItem.phone);
        // The alternate number is sent with a leading space; when alternate_pho is null, Java
        // string concatenation makes this part the text " null".
        RequestBody alternate_mobile = RequestBody.create(MediaType.parse("text/plain"), " " + StaticItem.alternate_pho);
        RequestBody vinitname = RequestBody.create(MediaType.parse("text/plain"), StaticItem.vinit_name);
        RequestBody familyname = RequestBody.create(MediaType.parse("text/plain"), StaticItem.family_name);
        // String.valueOf on a null Integer gives "null", so a missing city id is sent as that
        // text.
        RequestBody city = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(cityId));
        RequestBody templateid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(StaticItem.template_id));

        // Every text part is a RequestBody, so the compiler cannot catch swapped arguments; the
        // order here, with templateid before city, is exactly what savePost receives.
        Call<NewpostModel> call = RetrofitClient.getRestClientApi().create(GetDataInterface.class).savePost(name, photo, date, message, pata, mobileno, alternate_mobile, vinitname, familyname, templateid, city);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // toast and the dialog directly.
        call.enqueue(new Callback<NewpostModel>() {
            @Override
            public void onResponse(Call<NewpostModel> call, Response<NewpostModel> response) {
                NewpostModel newpostModel = response.body();
                // Only the exact reply "success" counts as posted. Any other msg is shown to the
                // user as is; an error status, which has no body, or a reply without a msg shows
                // the status code and reason.
                String msg = newpostModel == null || newpostModel.getMsg() == null ? response.code() + " " + response.message() : newpostModel.getMsg();
                if (msg.equals("success")) {
                    Toast.makeText(Activity_SendMessage.this, "Message posted successfully.", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    Toast.makeText(Activity_SendMessage.this,msg, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<NewpostModel> call, Throwable t) {
                // A network or conversion failure is only logged; the user sees the spinner close
                // with no message.
                Log.d("failure post message", "reponcedata  ==" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Opens a titleless dialog whose state list fills when getAllStates answers. The loader is
     * shown before the call and hidden in both callbacks. dialog.show runs right after the call is
     * queued, so the dialog appears before the list does. Tapping a state opens the city picker
     * for it and then dismisses this dialog.
     */
    private void findStateNames() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialod_state_list);
        mk_state_loader = dialog.findViewById(R.id.mk_state_loader);
        recyclerview_state = dialog.findViewById(R.id.recyclerview_state);
        recyclerview_state.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview_state.setLayoutManager(linearLayoutManager);
        Call<StateModel> call = RetrofitClient.getRestClientApi().create(GetDataInterface.class).getAllStates();
        mk_state_loader.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                mk_state_loader.setVisibility(View.GONE);
                stateModel = response.body();
                // The adapter gets the whole StateModel; the click listener below reads names from
                // the same stateModel field by position.
                statenameAdapter = new StatenameAdapter(Activity_SendMessage.this, stateModel);
                recyclerview_state.setAdapter(statenameAdapter);
                recyclerview_state.addOnItemTouchListener(new RecyclerItemClickListener(Activity_SendMessage.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped state's name string is what the city lookup receives.
                        customcitynameDialogBox(stateModel.getStates().get(position));
                        dialog.dismiss();
                    }
                }));
            }

            @Override
            public void onFailure(Call<StateModel> call, Throwable t) {
                // On failure the list and its loader are hidden, the dialog stays on screen, and
                // the error is shown.
                recyclerview_state.setVisibility(View.GONE);
                mk_state_loader.setVisibility(View.GONE);
                Toast.makeText(Activity_SendMessage.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("reponce state failour ", "reponcedata== " + t.getMessage());
            }
        });
        dialog.show();
    }

    /**
     * Follows the same pattern as the state picker, for the cities of stateName. Picking a city
     * records its id, starts the upload and closes this dialog, which ends the picker chain.
     */
    private void customcitynameDialogBox(String stateName) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialod_city_list);
        mk_city_loader = dialog.findViewById(R.id.mk_city_loader);
        recyclerview_city = dialog.findViewById(R.id.recyclerview_city);
        recyclerview_city.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview_city.setLayoutManager(linearLayoutManager);
        // The state name is sent with one space added on each side, so "Abc" goes out as " Abc ".
        Call<CityModel> call = RetrofitClient.getRestClientApi().create(GetDataInterface.class).getAllCity(" "+stateName+" ");
        mk_city_loader.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                mk_city_loader.setVisibility(View.GONE);
                // cityModel is a local that the click listener captures, so each listener reads
                // the list from its own response.
                CityModel cityModel = response.body();
                CitynameAdapter citynameAdapter = new CitynameAdapter(Activity_SendMessage.this, cityModel);
                recyclerview_city.setAdapter(citynameAdapter);
                recyclerview_city.addOnItemTouchListener(new RecyclerItemClickListener(Activity_SendMessage.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // City entries come from getCities() on CityModel, and position indexes
                        // that list in adapter order. city_id is kept in a field as well as passed
                        // on.
                        city_id = cityModel.getCities().get(position).getId();
                        postDatatoServer(city_id);
                        dialog.dismiss();
                    }
                }));
            }
            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                // On failure the loader is hidden and the error is shown; the city dialog stays open.
                mk_city_loader.setVisibility(View.GONE);
                Toast.makeText(Activity_SendMessage.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("onfailureresoponse", "reponcedata1234" + t.getMessage());
            }
        });
        dialog.show();
    }
}
