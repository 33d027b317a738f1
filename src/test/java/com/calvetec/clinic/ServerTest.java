/*
 * Runs the app's activities against an ApiServer that each test starts and stops, pointing
 * RetrofitClient at it through the clinic.api.url system property. Notices reach the server in two
 * ways: post() calls GetDataInterface.savePost directly, and postFromTheNotice goes through
 * Activity_SendMessage's share button and its state and city dialogs. Searches drive
 * Activity_SearchPost's city dialogs and date picker, then read the result rows with the tap and
 * layout helpers of AppTest. Switching serveFrom to a path the server does not serve, partway
 * through a flow, makes the later requests fail with 404.
 */
package com.calvetec.clinic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.retrofitapi.GetDataInterface;
import com.calvetec.clinic.retrofitapi.RetrofitClient;
import com.calvetec.clinic.utils.StaticItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ApiServer;

/** Posting and searching notices against the API server's stand-in, started here on a free port. */
public class ServerTest extends AppTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server, so serveFrom reads the real one back
        // through port().
        server = ApiServer.start(0);
        // The property is JVM-wide, so it is reset before every test; an earlier test may have
        // left it on "/gone/".
        serveFrom("/");
    }

    /** Points the app at path on the stand-in; a path it does not serve answers 404. */
    private void serveFrom(String path) {
        // getRestClientApi reads this property on each call, so only Retrofits built after this
        // line use the new address.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + path);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts a notice through the app's API, as Activity_SendMessage does. */
    private void post(String name, String dateTime, int cityId, int template, String address) throws Exception {
        // The ten values follow savePost's parameters: name, then (after the photo) datetime,
        // notice, address, phone, alternate phone, vinit name, family name, template id and city
        // id.
        List<RequestBody> parts = new ArrayList<>();
        for (String value : new String[]{name, dateTime, "Prayer at noon", address, "111", " null", "Vinit", "Family", "" + template, "" + cityId}) {
            parts.add(RequestBody.create(MediaType.parse("text/plain"), value));
        }
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", "p.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // execute() is synchronous, so the notice is stored before the test goes on; the answer is
        // not checked.
        RetrofitClient.getRestClientApi().create(GetDataInterface.class).savePost(parts.get(0), photo, parts.get(1), parts.get(2),
                parts.get(3), parts.get(4), parts.get(5), parts.get(6), parts.get(7), parts.get(8), parts.get(9)).execute();
    }

    /** The state list of the dialog on top, once its states have come. */
    private static RecyclerView states() throws Exception {
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_state);
        // The states arrive on the main looper through Retrofit's callback executor, which waitFor
        // keeps running. waitFor returns after ten seconds without failing, so a missing list
        // shows up only in the assertions that follow.
        waitFor(() -> states.getAdapter() != null);
        return states;
    }

    /** Picks a state; the city list of the dialog that follows, once its cities have come. */
    private static RecyclerView pickState(int state) throws Exception {
        tapRow(states(), state);
        // After a state is tapped, the city dialog is the latest dialog.
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_city);
        waitFor(() -> cities.getAdapter() != null);
        return cities;
    }

    /** Posts the notice shown to the server's path under the stand-in, after the city list has come. */
    private void postFromTheNotice(Activity_SendMessage shown, String path, String toast) throws Exception {
        shown.findViewById(R.id.bt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("Post message");
        // The city list is loaded from the current address first. Only then does serveFrom switch
        // the path, so only the post made on tapping a city goes to path; with "/gone/" the cities
        // still come, but the post answers 404.
        RecyclerView cities = pickState(1);
        serveFrom(path);
        tapRow(cities, 1);
        // waitFor does not fail on timeout, so the toast is asserted again below.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void postsTheNoticeToTheChosenCity() throws Exception {
        NoticeTest.notice("Ram", null, "Prayer at noon", "Main road");
        StaticItem.template_id = 2;
        Activity_SendMessage shown = NoticeTest.sendMessage(2);
        postFromTheNotice(shown, "/", "Message posted successfully.");
        // The second state's second city is expected to be stored under city id 5. The template id
        // comes from StaticItem.template_id.
        Map<String, String> saved = server.posts().get(0);
        assertEquals("Ram|05-12-2026 10:30|5|2|null", String.join("|", saved.get("name"), saved.get("datetime"),
                saved.get("cityid"), saved.get("templateid"), saved.get("alternatephone")));
        // The server must serve back, at the URL in "photo", exactly the bytes of the PNG that
        // StaticItem.filepath wrote to the cache.
        byte[] sent = Files.readAllBytes(new File(shown.getCacheDir(), "notice_photo.png").toPath());
        assertArrayEquals(sent, new URL(saved.get("photo")).openStream().readAllBytes());

        // With an empty name the server's message appears as the toast and nothing is stored, so
        // the count stays 1.
        StaticItem.name = "";
        postFromTheNotice(shown, "/", "name is missing");
        assertEquals(1, server.posts().size());

        // The name is restored so that only the unserved path makes this post fail.
        StaticItem.name = "Ram";
        postFromTheNotice(shown, "/gone/", "404 Not Found");
        assertEquals(1, server.posts().size());
    }

    private Activity_SearchPost search() {
        return Robolectric.buildActivity(Activity_SearchPost.class).setup().get();
    }

    /** The names in the search's result rows, once they have come; the list is then emptied for the next search. */
    private static List<String> rows(Activity_SearchPost search) throws Exception {
        // findViewByPosition returns rows only after a layout pass.
        RecyclerView list = layOut(results(search));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.txt_name)).getText().toString());
        }
        // Without this, the next results() call would return the old adapter at once instead of
        // waiting for the new answer.
        list.setAdapter(null);
        return names;
    }

    private static RecyclerView results(Activity_SearchPost search) throws Exception {
        RecyclerView list = search.findViewById(R.id.recycler_view_filter);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void byCity(Activity_SearchPost search, int state, int city) throws Exception {
        search.findViewById(R.id.btn_city).performClick();
        tapRow(pickState(state), city);
    }

    private static DatePickerDialog byDate(Activity_SearchPost search, int day) {
        search.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December; day 5 gives 05-12-2026, the date of
        // the posted notices.
        picker.updateDate(2026, 11, day);
        return picker;
    }

    @Test
    public void searchesByCity() throws Exception {
        post("Ram", "05-12-2026 10:30", 1, 0, "a");
        post("Shyam", "05-12-2026 11:00", 2, 0, "a");
        Activity_SearchPost search = search();
        // The first state's first city matches city id 1 (Ram, not Shyam). Its third city,
        // searched next, has no notices, which shows the not-found toast.
        byCity(search, 0, 0);
        assertEquals(List.of("Ram"), rows(search));
        assertEquals("Patna", NoticeTest.text(search, R.id.txt_city_name));
        byCity(search, 0, 2);
        assertEquals(List.of(), rows(search));
        assertEquals(" श्रद्धांजलि सूचना नहीं मिली.", ShadowToast.getTextOfLatestToast());

        serveFrom("/gone/");
        search.findViewById(R.id.btn_city).performClick();
        // When the state request fails, the dialog still opens, but with an empty list.
        assertEquals(0, states().getAdapter().getItemCount());
    }

    @Test
    public void searchesByDate() throws Exception {
        post("Ram", "05-12-2026 10:30", 1, 0, "a");
        post("Sita", "06-12-2026 09:00", 1, 0, "a");
        Activity_SearchPost search = search();
        byDate(search, 5).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Ram"), rows(search));
        assertEquals("05-12-2026", NoticeTest.text(search, R.id.txt_date));
        // Cancelling the picker clears the date label and searches nothing.
        byDate(search, 6).getButton(DatePickerDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", NoticeTest.text(search, R.id.txt_date));

        serveFrom("/gone/");
        // A failed date search leaves an empty list and shows the HTTP status as the toast.
        byDate(search, 5).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(), rows(search));
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchUsesTheLastFilterChosenAlone() throws Exception {
        post("Ram", "05-12-2026 10:30", 1, 0, "a");
        post("Shyam", "06-12-2026 10:30", 4, 0, "a");
        post("Sita", "06-12-2026 12:00", 1, 0, "a");
        Activity_SearchPost search = search();
        byCity(search, 0, 0);
        // City id 1 holds Ram and Sita.
        assertEquals(List.of("Ram", "Sita"), rows(search));
        byDate(search, 6).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The date search ignores the city chosen before: 6 December gives Shyam (city 4) and Sita
        // (city 1).
        assertEquals(List.of("Shyam", "Sita"), rows(search));
        byCity(search, 1, 0);
        // Choosing a city again drops the date filter and hides its label.
        assertEquals(List.of("Shyam"), rows(search));
        assertEquals(View.GONE, search.findViewById(R.id.txt_date).getVisibility());
    }

    @Test
    public void backLeavesSearchForHome() {
        Activity_SearchPost search = search();
        search.onBackPressed();
        assertEquals(Activity_Home.class.getName(), nextScreen(search));
    }

    @Test
    public void foundNoticeOpensInItsTemplateAndShares() throws Exception {
        // Cleared so that the address shown must come from the found post, not from StaticItem.
        StaticItem.address = null;
        String address = "Near the old temple, Station road, Patna, Bihar 8000";
        post("Ram", "05-12-2026 10:30", 1, 0, address);
        Activity_SearchPost search = search();
        byCity(search, 0, 0);
        results(search).getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        Activity_MessageFormat format = Robolectric.buildActivity(Activity_MessageFormat.class, opened).setup().get();
        // The loader is hidden once the notice's photo has loaded from the server URL.
        waitFor(() -> format.findViewById(R.id.mk_photo_loader).getVisibility() == View.GONE);
        assertEquals(View.GONE, format.findViewById(R.id.mk_photo_loader).getVisibility());
        assertEquals("Ram|05-12-2026 10:30|Prayer at noon|" + address + "|111|Vinit|Family", String.join("|",
                NoticeTest.text(format, R.id.txt_name), NoticeTest.text(format, R.id.txt_date_time),
                NoticeTest.text(format, R.id.output_autofit), NoticeTest.text(format, R.id.adress_autofit),
                NoticeTest.text(format, R.id.txt_contacts), NoticeTest.text(format, R.id.txt_vinitname),
                NoticeTest.text(format, R.id.txt_othernames)));
        format.findViewById(R.id.bt_share).performClick();
        // The share starts a chooser; the ACTION_SEND intent inside it must carry the rendered
        // image as EXTRA_STREAM.
        Intent send = shadowOf(format).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }
}
