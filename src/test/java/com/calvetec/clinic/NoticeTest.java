/*
 * Drives the notice flow end to end: the form's checks and storage, the template list, the
 * rendered notice in each template, text sizes chosen by length, and sharing the rendered notice
 * as a PNG. Because StaticItem is static and survives from test to test, each test first sets it
 * with notice().
 */
package com.calvetec.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.utils.StaticItem;
import com.calvetec.clinic.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** The form, the template list, the notice and sharing it. */
public class NoticeTest extends AppTest {
    /**
     * 40 by 50 pixels; a width of 40 after decoding shows that this picture made the round trip.
     */
    static final Bitmap PHOTO = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);

    /** Sets the notice being made, as the form leaves it. */
    static void notice(String name, String alternate, String notice, String address) {
        // Fills every field a completed form leaves behind, with fixed date, time, phone and
        // names, so only the arguments vary.
        StaticItem.name = name;
        StaticItem.mFinalBitmap = PHOTO;
        StaticItem.date = "05-12-2026";
        StaticItem.time = "10:30";
        StaticItem.notice = notice;
        StaticItem.address = address;
        StaticItem.phone = "111";
        StaticItem.alternate_pho = alternate;
        StaticItem.vinit_name = "Vinit";
        StaticItem.family_name = "Family";
    }

    static Activity_SendMessage sendMessage(int template) {
        // The template number is passed under "keys0", as the template list passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_SendMessage.class).putExtra("keys0", template);
        return Robolectric.buildActivity(Activity_SendMessage.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static float size(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Dividing the pixel size by scaledDensity gives sp, the unit the expected sizes are
        // written in.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void formFillsTheNoticeAndRefusesWhatIsMissing() throws Exception {
        // Clears the fields, and the photo next, so that nothing from an earlier test satisfies
        // the form.
        notice(null, null, null, null);
        StaticItem.mFinalBitmap = null;
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        home.findViewById(R.id.imv_post_message).performClick();
        Activity_Form form = started(Activity_Form.class, home);
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("Please choose a photo.", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.imv_photo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        PHOTO.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the PNG bytes makes openInputStream on this Uri return them, as the gallery
        // would.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The result goes to onActivityResult with the pick's own request code.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(40, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imv_photo)).getDrawable()).getBitmap().getWidth());
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("Please enter the name.", ShadowToast.getTextOfLatestToast());
        // A refused Next starts no screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        form.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December, because months count from zero; the field should read
        // "05-12-2026".
        picker.updateDate(2026, 11, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The alternate phone is left blank, which is why it joins into the expected text as
        // "null".
        int[] ids = {R.id.edt_name, R.id.edt_time, R.id.edt_notice, R.id.edt_address, R.id.edt_phone, R.id.edt_vinit_name, R.id.edt_family_name};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText("v" + i);
        }
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity_Template.class.getName(), nextScreen(form));
        assertEquals("v0 05-12-2026 v1 v2 v3 v4 null v5 v6", String.join(" ", StaticItem.name, StaticItem.date, StaticItem.time,
                StaticItem.notice, StaticItem.address, StaticItem.phone, StaticItem.alternate_pho, StaticItem.vinit_name, StaticItem.family_name));
        assertEquals(40, StaticItem.mFinalBitmap.getWidth());

        form.onBackPressed();
        assertEquals(Activity_Home.class.getName(), nextScreen(form));
    }

    @Test
    public void templateListOpensTheTappedTemplateAndBackClearsTheNotice() {
        notice("Ram", null, "n", "a");
        Activity_Template list = Robolectric.buildActivity(Activity_Template.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Tapping row 1 both starts the notice screen with "keys0" set to 1 and stores 1 as the
        // template id.
        tapRow(rows, 1);
        assertEquals(3, rows.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView image = (ImageView) rows.getLayoutManager().findViewByPosition(i);
            assertEquals(Utils.tampImage[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_SendMessage.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("keys0", -1));
        assertEquals(1, StaticItem.template_id);

        // Back on the list empties the notice and returns to the form.
        list.onBackPressed();
        assertNull(StaticItem.name);
        assertNull(StaticItem.mFinalBitmap);
        assertEquals(Activity_Form.class.getName(), nextScreen(list));
    }

    @Test
    public void noticeShowsTheFormInEachTemplate() {
        for (int template = 0; template < 3; template++) {
            // Template 1 has no alternate number, so its contacts show "111" alone; the others
            // show "111 222".
            notice("Ram", template == 1 ? null : "222", "Prayer at noon", "Main road");
            Activity_SendMessage shown = sendMessage(template);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shown.getRequestedOrientation());
            // assertSame requires the very bitmap held in StaticItem, not a copy.
            assertSame(PHOTO, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imv_phsend)).getDrawable()).getBitmap());
            assertEquals(template == 1 ? "111" : "111 222", text(shown, R.id.txt_contacts));
            assertEquals("Ram|05-12-2026 10:30|Prayer at noon|Main road|Vinit|Family", String.join("|", text(shown, R.id.txt_name),
                    text(shown, R.id.txt_date_time), text(shown, R.id.output_autofit), text(shown, R.id.adress_autofit),
                    text(shown, R.id.txt_vinitname), text(shown, R.id.txt_othernames)));
        }
    }

    @Test
    public void noticeAndAddressShrinkByLength() {
        // length, then notice, address and label sizes in template 0, then in templates 1 and 2
        int[][] bands = {
                {50, 15, 15, 15, 15, 14, 14}, {51, 14, 14, 14, 14, 14, 14}, {101, 12, 12, 14, 11, 11, 12},
                {151, 11, 11, 14, 11, 10, 10}, {201, 10, 0, 0, 10, 0, 0}};
        // The lengths 50 and 51 sit on either side of the first boundary; for instance, at length
        // 101, template 0 gives notice 12, address 12 and label 14, while template 1 gives 11, 11
        // and 12.
        for (int[] band : bands) {
            String text = "x".repeat(band[0]);
            for (int template = 0; template < 2; template++) {
                notice("Ram", null, text, text);
                Activity_SendMessage shown = sendMessage(template);
                // Selects the columns for the template: 1 to 3 for template 0, 4 to 6 for template
                // 1.
                int at = 1 + 3 * template;
                assertEquals(band[at], size(shown, R.id.output_autofit), 0.01);
                // A zero size marks the band above 200 characters, where only the notice size is
                // checked.
                if (band[at + 1] == 0) {
                    assertEquals("over 200 characters the address is left unset", "", text(shown, R.id.adress_autofit));
                } else {
                    assertEquals(band[at + 1], size(shown, R.id.adress_autofit), 0.01);
                    assertEquals(band[at + 2], size(shown, R.id.txt_pata), 0.01);
                }
            }
        }
    }

    @Test
    public void shareSendsTheNoticeAsAnImage() {
        notice("Ram", null, "n", "a");
        Activity_SendMessage shown = sendMessage(2);
        shown.findViewById(R.id.bt_share).performClick();
        // Idling lets the share dialog appear before its Share button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("Share");
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a file Uri, so its path names the written PNG; a non-zero length shows
        // that the image was written.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);
    }
}
