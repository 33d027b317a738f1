/*
 * Renders a message card from intent extras into one of three landscape templates and lets the
 * user share it. onCreate reads the extras, inflates the template chosen by templateid into
 * linearLayout1 and binds its views, starts a Glide photo load behind a spinner, then fills the
 * text views. Notice and address text sizes step down as the strings get longer, with one size
 * table for template 0 and another shared by templates 1 and 2. View fields are set only by init,
 * which runs only after a template is inflated, so every later step depends on
 * openpositionwiseLayout having run first.
 */
package com.calvetec.clinic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.clinic.utils.StaticItem;
import com.calvetec.clinic.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tuyenmonkey.mkloader.MKLoader;

public class Activity_MessageFormat extends AppCompatActivity implements View.OnClickListener {
    private ImageView imv_phsend;
    private RelativeLayout rl_saveImage;
    private TextView notice;
    private Intent intent;
    /**
     * Template number from the templateid extra, 0 when the extra is absent; 0, 1 and 2 each
     * select a layout.
     */
    int tamplet_id;
    private String name;
    private String photo;
    private String alternatephone;
    private String date_time;
    private String contactnumber;
    private TextView txt_date_time;
    private TextView txt_name;
    private TextView txt_contacts;
    private TextView txt_othernames;
    private TextView txt_vinitname;
    private Button bt_share;
    private LinearLayout myLayout;
    private String vinitname;
    private View fistframetamplate;
    private View secondframetamplate;
    private View thirdsframetamplate;
    private String family_name;
    private String notices;
    private String address;
    private TextView adress_autofit;
    private TextView txt_pata;
    private String phone;
    private Bitmap bitmap = null;
    private MKLoader mk_photo_loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Installs a VM policy built with no detections, replacing the StrictMode VM policy active
        // for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        myLayout = findViewById(R.id.linearLayout1);


        name = getIntent().getStringExtra("name");
        photo = getIntent().getStringExtra("photo");

        date_time = getIntent().getStringExtra("datetime");
        notices = getIntent().getStringExtra("notice");
        address = getIntent().getStringExtra("address");
        phone = getIntent().getStringExtra("phone");
        alternatephone = getIntent().getStringExtra("alternatephone");
        vinitname = getIntent().getStringExtra("vinitname");
        family_name = getIntent().getStringExtra("familyname");
        tamplet_id = getIntent().getIntExtra("templateid", 0);
        // Must run before any view field is used, because it inflates the template and calls init,
        // which fills every view field.
        openpositionwiseLayout(tamplet_id);

        // The loader stays visible until the photo is ready; if the load throws, it is left
        // showing.
        mk_photo_loader.setVisibility(View.VISIBLE);
        // Load image using Glide and hide the loader once it is ready
        Glide.with(this)
                .load(photo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mk_photo_loader.setVisibility(View.GONE);
                        // Returning false lets Glide go on and put the drawable into imv_phsend
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imv_phsend);
        // Compared with the literal text "null": then only the main phone is shown, otherwise both
        // are joined by one space, e.g. "111" and "222" give "111 222". The alternatephone extra
        // must be present, since the call is made on it.
        if (alternatephone.equals("null")) {
            contactnumber = phone;
        } else {
            contactnumber = phone + " " + alternatephone;
        }

        // Template 0 uses its own size tables; templates 1 and 2 share the other pair.
        if (tamplet_id == 0) {
            messagesfirstt();
            addressfirstt();
        } else if (tamplet_id == 1) {
            messages();
            addresss();
        } else if (tamplet_id == 2) {
            messages();
            addresss();
        }

        txt_name.setText(name);
        txt_date_time.setText(date_time);
        txt_contacts.setText(contactnumber);
        txt_vinitname.setText(vinitname);
        txt_othernames.setText(family_name);
    }

    /**
     * Notice size for template 0 by length: up to 50 characters gives 15, up to 100 gives 14, up
     * to 150 gives 12, up to 200 gives 11, up to 240 gives 10, so a 120-character notice gets 12.
     * Over 240 matches no branch, and neither size nor text is set.
     */
    private void messagesfirstt() {
        if (notices.length() <= 50) {
            notice.setTextSize(15);
            notice.setText(notices);
        } else if (notices.length() <= 100) {

            notice.setTextSize(14);
            notice.setText(notices);
        } else if (notices.length() <= 150) {
            notice.setTextSize(12);
            notice.setText(notices);
        } else if (notices.length() <= 200) {
            notice.setTextSize(11);
            notice.setText(notices);
        } else if (notices.length() <= 240) {
            notice.setTextSize(10);
            notice.setText(notices);
        }
    }

    /**
     * Address sizing for template 0: adress_autofit goes 15, 14, 12, 11 across the 50/100/150/200
     * character tiers, while the label txt_pata stays at 14 from 51 characters on. Over 200
     * characters nothing is set.
     */
    private void addressfirstt() {
        if (address.length() <= 50) {
            adress_autofit.setTextSize(15);
            txt_pata.setTextSize(15);
            adress_autofit.setText(address);
        } else if (address.length() <= 100) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(address);
        } else if (address.length() <= 150) {
            adress_autofit.setTextSize(12);
            txt_pata.setTextSize(14);
            adress_autofit.setText(address);
        } else if (address.length() <= 200) {
            adress_autofit.setTextSize(11);
            txt_pata.setTextSize(14);
            adress_autofit.setText(address);
        }
    }

    /**
     * Same tiers as messagesfirstt, but both the 101–150 and 151–200 ranges give 11, so a
     * 120-character notice gets 11 here instead of 12.
     */
    private void messages() {
        if (notices.length() <= 50) {
            notice.setTextSize(15);
            notice.setText(notices);
        } else if (notices.length() <= 100) {

            notice.setTextSize(14);
            notice.setText(notices);
        } else if (notices.length() <= 150) {
            notice.setTextSize(11);
            notice.setText(notices);
        } else if (notices.length() <= 200) {
            notice.setTextSize(11);
            notice.setText(notices);
        } else if (notices.length() <= 240) {
            notice.setTextSize(10);
            notice.setText(notices);
        }
    }

    /**
     * Address sizing for templates 1 and 2: 14 up to 100 characters, then 11 with label 12 up to
     * 150, then 10 with label 10 up to 200; longer addresses set nothing.
     */
    private void addresss() {
        if (address.length() <= 50) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(address);
        } else if (address.length() <= 100) {
            adress_autofit.setTextSize(14);
            txt_pata.setTextSize(14);
            adress_autofit.setText(address);
        } else if (address.length() <= 150) {
            adress_autofit.setTextSize(11);
            txt_pata.setTextSize(12);
            adress_autofit.setText(address);
        } else if (address.length() <= 200) {
            adress_autofit.setTextSize(10);
            txt_pata.setTextSize(10);
            adress_autofit.setText(address);
        }
    }

    /**
     * Each template forces landscape, inflates its layout attached to myLayout and then calls
     * init; an id outside 0–2 inflates nothing and leaves the view fields unset.
     */
    private void openpositionwiseLayout(int tamplet_id) {
        switch (tamplet_id) {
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
     * Looks views up across the whole activity, so it finds the ones inside the template just
     * inflated; each template layout must hold all these ids.
     */
    private void init() {
        mk_photo_loader = findViewById(R.id.mk_photo_loader);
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
        bt_share.setText("Share");
        bt_share.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share:
                // Hands the rl_saveImagesss container view to the share helper.
                Utils.sharemessage(Activity_MessageFormat.this, rl_saveImage);
                break;



        }
    }
}
