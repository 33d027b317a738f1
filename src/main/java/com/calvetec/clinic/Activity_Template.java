/*
 * Lists the available message templates and hands the tapped one to Activity_SendMessage, while
 * showing a banner ad and preparing an interstitial ad. onCreate builds one TampImageModel per
 * entry of Utils.tampImage in order, so a row's position equals the array index and becomes both
 * StaticItem.template_id and the "keys0" extra. Back clears the shared name and bitmap, restarts
 * Activity_Form and shows the interstitial if one has loaded.
 */
package com.calvetec.clinic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.adapter.ChooseTemplateAdapter;
import com.calvetec.clinic.utils.RecyclerItemClickListener;
import com.calvetec.clinic.utils.StaticItem;
import com.calvetec.clinic.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.shradhanjali.model.TampImageModel;

import java.util.ArrayList;
import java.util.List;

public class Activity_Template extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler_view;
    private LinearLayoutManager mLayoutManager;
    private List<TampImageModel> tampImageModelList;
    private ChooseTemplateAdapter chooseTemplateAdapter;
    /**
     * Null until the asynchronous load succeeds, and set back to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private void loadBanner() {
        mAdView = findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only if a load has completed; otherwise it does nothing and starts no
     * new load.
     */
    private void requestNewInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Activity_Template.this);
        }
    }

    private void initAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs in the background; its result arrives through the callback below, which
        // stores the ad or clears the field.
        InterstitialAd.load(this, getResources().getString(R.string.INTERESTIAL_AD_UNIT_ID), adRequest,new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosetamplate);
        initAd();
        loadBanner();
        tampImageModelList = new ArrayList<>();
        for (int i = 0; i < Utils.tampImage.length; i++) {
            tampImageModelList.add(new TampImageModel(Utils.tampImage[i]));
        }
        init();
        chooseTemplateAdapter = new ChooseTemplateAdapter(this, tampImageModelList);
        recycler_view.setAdapter(chooseTemplateAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Activity_SendMessage inflates a layout only for positions 0, 1 and 2, so the
                // number of entries in Utils.tampImage and those layouts have to stay in step.
                StaticItem.template_id = position;
                Intent intent = new Intent(Activity_Template.this, Activity_SendMessage.class);
                Bundle bundle = new Bundle();
                bundle.putInt("keys0", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }));
    }

    /**
     * Required by View.OnClickListener, but no view registers this activity as a listener, so it
     * does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private void init() {
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the explicit restart of Activity_Form, the interstitial
        // request and finish follow it in that order.
        super.onBackPressed();
        StaticItem.name = null; //delete name on clickon back button
        StaticItem.mFinalBitmap = null; //delete image bitmap on back button
        Intent intent = new Intent(Activity_Template.this, Activity_Form.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requestNewInterstitial();
        finish();
    }
}
