package com.calvetec.clinic.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.calvetec.clinic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The template pictures and the sharing of a rendered notice as an image.
 */
public class Utils {
    /** The template pictures, in template order 0, 1, 2. */
    public static final int[] tampImage = {R.drawable.tamplate_first, R.drawable.tamplate_second, R.drawable.tamplate_third};

    /**
     * Draws the view into a bitmap, saves it as a PNG file and sends that file with ACTION_SEND
     * in a chooser. The calling activities install an empty StrictMode VM policy, which lets the
     * file Uri through.
     */
    public static void sharemessage(Activity activity, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = savePng(bitmap, new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "notice.png"));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(share, "Share the message"));
    }

    /** Writes the bitmap as a PNG into file and returns file. */
    static File savePng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return file;
    }
}
