package com.calvetec.clinic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The notice being made: Activity_Form fills these fields, Activity_Template adds the template,
 * and Activity_SendMessage renders and posts them.
 */
public class StaticItem {
    public static String name;
    public static Bitmap mFinalBitmap;
    public static String date;
    public static String time;
    public static String notice;
    public static String address;
    public static String phone;
    public static String alternate_pho;
    public static String vinit_name;
    public static String family_name;
    public static int template_id;

    /**
     * Turns the date picker's "yyyy-M-d" into "dd-MM-yyyy"; a value that does not parse is
     * returned as it is.
     */
    public static String changeDateToddMMyyyy(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Writes the bitmap as a PNG file in the app's cache and returns that file.
     */
    public static File filepath(Context context, Bitmap bitmap) {
        return Utils.savePng(bitmap, new File(context.getCacheDir(), "notice_photo.png"));
    }

    /**
     * Stores the bitmap in the MediaStore image collection and returns its Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "notice", null);
        return path == null ? null : Uri.parse(path);
    }
}
