/*
 * Checks the home screen's buttons, the storage request, the screens that Post and Search open,
 * sharing, rating and the exit dialog. Each test starts a fresh home screen using the launcher's
 * intent.
 */
package com.calvetec.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, started as the launcher starts it. */
public class HomeTest extends AppTest {
    private Activity_Home launch() {
        // The intent the launcher would use for the package; the screen is then built and run
        // through its whole start-up.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calvetec.clinic");
        return (Activity_Home) Robolectric.buildActivity(Activity_Home.class, launcher).setup().get();
    }

    @Test
    public void opensWithFourButtonsAndAsksForStorage() {
        // With the write permission denied, the first screen that home starts is Dexter's
        // permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Home home = launch();
        // Five views in all: the four buttons and the banner.
        for (int id : new int[]{R.id.imv_post_message, R.id.imv_search_message, R.id.imv_share, R.id.imv_rate, R.id.adViewBanner}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(DexterActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void postAndSearchOpenTheirScreensAndFinishHome() {
        Activity_Home home = launch();
        home.findViewById(R.id.imv_post_message).performClick();
        assertEquals(Activity_Form.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
        // The first home has finished, so a new one is built for Search.
        home = launch();
        home.findViewById(R.id.imv_search_message).performClick();
        assertEquals(Activity_SearchPost.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void sharesTheAppAndOpensItsStorePage() {
        Activity_Home home = launch();
        home.findViewById(R.id.imv_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // (?s) lets .* match across the newline: the app name, a line break, then a store link
        // that ends with the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Condolence Notice\\n.*details\\?id=com.calvetec.clinic"));
        home.findViewById(R.id.imv_rate).performClick();
        // The market: link is tried first; it is the one recorded because starting it does not
        // fail in this test.
        assertEquals("market://details?id=com.calvetec.clinic", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        Activity_Home home = launch();
        home.onBackPressed();
        // Idling the looper lets the exit dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Do you really want to exit?") != null);
        // Cancel keeps home open; the second Back and OK then finish it.
        tapInDialog("Cancel");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tapInDialog("OK");
        assertTrue(home.isFinishing());
    }
}
