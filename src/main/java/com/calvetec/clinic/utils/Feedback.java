package com.calvetec.clinic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sharing the app and rating it on its store page.
 */
public class Feedback {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /** Sends the app's name and its store link with ACTION_SEND in a chooser. */
    public static void share(Context context, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n" + STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share " + appName));
    }

    /** Opens the app's page in the store app, or on the web where no store app is installed. */
    public static void rateThisApp(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.getPackageName())));
        }
    }
}
