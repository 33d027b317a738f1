/*
 * Home screen that binds four image buttons, shows a banner ad and a full-screen interstitial ad,
 * and asks for storage read and write permissions when created. onCreate starts the permission
 * request, initializes the ads SDK, starts the interstitial and banner loads, then wires the
 * clicks. The interstitial field is filled only by the asynchronous load callback. It is read when
 * leaving for the form or search screens and when the exit dialog opens, so an ad appears only if
 * loading has finished by then. Back presses are routed to a confirmation dialog instead of
 * closing directly.
 */
package com.calvetec.clinic;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.clinic.utils.Feedback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class Activity_Home extends AppCompatActivity implements View.OnClickListener

{
    private AdView mAdView;
    /**
     * Null until the load callback delivers an ad, and set back to null when loading fails; every
     * show goes through requestNewInterstitial, which checks it first.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Binds the banner view from activity_main and requests an ad for it, so setContentView must
     * have run before this is called.
     */
    private void loadBanner() {
        mAdView = findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Shows the already loaded interstitial over this activity; it starts no load, and does
     * nothing while the field is null.
     */
    private void requestNewInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Activity_Home.this);
        }
    }
    /**
     * Requests one interstitial for the ad unit id held in string resources; the result arrives
     * later in the callback, so the field can still be null when a button is tapped.
     */
    private void initAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.INTERESTIAL_AD_UNIT_ID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }



    private ImageView imv_post_message , imv_search_message,imv_rate,imv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestStoragePermission();

        MobileAds.initialize(Activity_Home.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });

        // initAd and loadBanner run right after MobileAds.initialize is called, without waiting
        // for its completion listener, which does nothing here.
        initAd();
        loadBanner();
        init();
    }

    private void init()  {

        imv_post_message = findViewById(R.id.imv_post_message);
        imv_search_message = findViewById(R.id.imv_search_message);
        imv_share = findViewById(R.id.imv_share);
        imv_rate = findViewById(R.id.imv_rate);

        imv_post_message.setOnClickListener(this);
        imv_search_message.setOnClickListener(this);
        imv_share.setOnClickListener(this);
        imv_rate.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; only the four ids bound in init reach a branch.
        switch (view.getId()){
            case R.id.imv_post_message:

                Intent intent = new Intent(getApplicationContext(), Activity_Form.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // finish closes this screen so it is not left under the next one; the interstitial
                // is then shown from this finishing activity, if one has loaded.
                finish();
                requestNewInterstitial();

                break;


            case R.id.imv_search_message:

                Intent intent2 = new Intent(getApplicationContext(), Activity_SearchPost.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                finish();
                requestNewInterstitial();

                break;

            case R.id.imv_share:

                // Hands the app name from resources to the share helper.
                Feedback.share(this,getString(R.string.app_name));

                break;

            case R.id.imv_rate:

                Feedback.rateThisApp(this);

                break;



        }

    }

    /**
     * Asks for external storage write and read permissions together through Dexter; when a
     * rationale is due the request simply continues, and the error listener ignores errors.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Shows the interstitial if loaded, then builds the exit dialog: OK finishes the activity and
     * dismisses the dialog, Cancel only dismisses it. Title colour, animation and a font from
     * assets/fonts are applied before the dialog is shown.
     */
    private void exitDialog() {
        requestNewInterstitial();
        final PrettyDialog dialog = new PrettyDialog(this);
        dialog
                .setIcon(
                        R.drawable.pdlg_icon_info   ,
                        R.color.pdlg_color_green,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }
                )
                .setTitle("Do you want to go back?jvsdhfgahgjskg")
                .addButton(
                        "OK",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_green,
                        new PrettyDialogCallback() {  // button callback
                            @Override
                            public void onClick() {
                                Activity_Home.this.finish();
                                dialog.dismiss();
                            }
                        }
                )
                .addButton(
                        "Cancel",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_red,
                        new PrettyDialogCallback() {  // button callback
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }
                )
                .setTitle("Do you really want to exit?")
                .setTitleColor(R.color.pdlg_color_blue)
                .setAnimationEnabled(true)
                .setTypeface( Typeface.createFromAsset(getResources().getAssets(), "fonts/font6.ttf"));
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        exitDialog();
    }
}
