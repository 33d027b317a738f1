// Stand-in for the Google Mobile Ads SDK (not served here): an ad service is not rebuilt, so no ad ever loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** Answers at once that there is no ad. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad to show: the ad SDK is a stand-in."));
    }

    public abstract void show(Activity activity);
}
