/*
 * Robolectric tests of MainActivity's searches: text search with its filter panel, colour search
 * through ColorPickerDialog, and the searches chosen in the preview that come back as activity
 * results. Each test checks the sids the grid holds and the list requests the test server
 * recorded. Some also check the titles, panel visibility and stored preferences. shownSids reads
 * the grid adapter's loaded pages in position order, so it sees every loaded item and not only the
 * laid-out cells. listRequests picks the recorded list requests of one mode, and tests read its
 * first entry as that search's request.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import unnamed.ColorPickerDialog;
import unnamed.ImageGridAdapter;
import unnamed.PreferenceStore;

/** The text, colour and preview searches of the main screen against the stand-in server. */
public class SearchTest extends AppTestSupport {

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the searchView as well as the grid's content, because the tests use searchView
        // right away.
        assertTrue(waitFor(() -> !shownSids(main).isEmpty() && main.searchView != null, 20000));
        return main;
    }

    /** The sids of the grid the user sees, in order. */
    static List<String> shownSids(Activity activity) {
        RecyclerView grid = shownGrid(activity.getWindow().getDecorView());
        List<String> sids = new ArrayList<>();
        // With no grid shown it returns an empty list, so a waitFor can keep polling before the
        // grid appears.
        if (grid == null) return sids;
        // pageMap holds pages of position-to-image maps. A TreeMap keyed by position puts the
        // items of all pages into grid order, and a duplicate position keeps the last page's
        // image.
        TreeMap<Integer, String> byPosition = new TreeMap<>();
        for (Map<Integer, ImgObj> page : ((ImageGridAdapter) grid.getAdapter()).pageMap.values()) {
            for (Map.Entry<Integer, ImgObj> item : page.entrySet()) byPosition.put(item.getKey(), item.getValue().getSid());
        }
        sids.addAll(byPosition.values());
        return sids;
    }

    private static RecyclerView shownGrid(View view) {
        // Unlike the preview test's version, this matches on the adapter type and not on the child
        // count, so a grid of search results with one or no cells is still found.
        return (RecyclerView) findShown(view, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ImageGridAdapter);
    }

    /** The list requests of the given mode, in order. */
    private static List<Map<String, String>> listRequests(String mode) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : server.requests) {
            // Keeps list requests (tip "list") of the given mode, such as "sch", "color" or "rzr",
            // in the order the server received them.
            if ("list".equals(request.get("tip")) && mode.equals(request.get("mode"))) found.add(request);
        }
        return found;
    }

    private static void waitForSids(Activity activity, List<String> sids) {
        // The result of waitFor is ignored. The assertEquals that follows then reports the actual
        // sids if the wait timed out.
        waitFor(() -> sids.equals(shownSids(activity)), 20000);
        assertEquals(sids, shownSids(activity));
    }

    @Test
    public void textSearchShowsTheMatchesAndKeepsTheQuery() {
        MainActivity main = openMain();
        // Clicking the SearchView's own search button expands it, as a user's tap does.
        main.searchView.findViewById(R.id.search_button).performClick();
        // opening the search view shows the filter panel over the dark overlay
        assertEquals(View.VISIBLE, main.searchSettingsLayout.getVisibility());
        assertEquals(View.VISIBLE, main.blackOverlay.getVisibility());

        // an empty query is not submitted: nothing is searched, the panel stays
        main.searchView.setQuery("", true);
        settle(500);
        assertTrue(listRequests("sch").isEmpty());
        assertEquals(View.VISIBLE, main.searchSettingsLayout.getVisibility());

        main.searchView.setQuery("car", true);
        waitForSids(main, List.of("100004"));
        // The first "sch" request carries the query as q.
        assertEquals("car", listRequests("sch").get(0).get("q"));
        assertEquals("car", main.titleView.getText().toString());
        assertEquals(View.GONE, main.searchSettingsLayout.getVisibility());
        assertEquals(View.GONE, main.blackOverlay.getVisibility());
        // The last query is stored asynchronously, so the test waits for it before asserting.
        waitFor(() -> "car".equals(new PreferenceStore(main).getString("search_last_query", "")), 5000);
        assertEquals("car", new PreferenceStore(main).getString("search_last_query", ""));

        // the search view opened again offers the last query
        main.searchView.findViewById(R.id.search_button).performClick();
        // Opening the search view again fills it with the stored query.
        assertEquals("car", main.searchView.getQuery().toString());
    }

    @Test
    public void filterPanelStoresItsChoicesSendsThemAndClosesOnTheOverlayOrBack() {
        MainActivity main = openMain();
        main.searchView.findViewById(R.id.search_button).performClick();
        main.sortSpinner.setSelection(1);
        main.minRateSpinner.setSelection(2);
        main.langSpinner.setSelection(1);
        main.minHeightSpinner.setSelection(1);
        settle(500);
        PreferenceStore prefs = new PreferenceStore(main);
        // Each spinner stores its position, not the value it stands for, under its own key.
        assertEquals(1, prefs.getInt("sort_result_spinner_pos", 0));
        assertEquals(2, prefs.getInt("min_rate_spinner_pos", 0));
        assertEquals(1, prefs.getInt("search_lang_spinner_pos", 0));
        assertEquals(1, prefs.getInt("min_height_spinner_pos", 0));

        // "blue": the lake (rated 4.7) and the lines (2.5); a minimum rating of 4 leaves the lake
        main.searchView.setQuery("blue", true);
        waitForSids(main, List.of("100001"));
        Map<String, String> request = listRequests("sch").get(0);
        // The request sends values derived from the positions. Sort position 1 is sent as "1", but
        // min_rate position 2 is sent as "4" and min_height position 1 as "0".
        assertEquals("1", request.get("sort"));
        assertEquals("4", request.get("min_rate"));
        assertEquals("1", request.get("search_lang"));
        assertEquals("0", request.get("min_height"));

        main.searchView.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, main.searchSettingsLayout.getVisibility());
        // A tap on the dark overlay closes the panel and hides the overlay.
        main.blackOverlay.performClick();
        assertEquals(View.GONE, main.searchSettingsLayout.getVisibility());
        assertEquals(View.GONE, main.blackOverlay.getVisibility());

        main.searchView.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, main.searchSettingsLayout.getVisibility());
        // Back closes the open panel instead of leaving the screen.
        main.onBackPressed();
        assertEquals(View.GONE, main.searchSettingsLayout.getVisibility());
        assertEquals(View.GONE, main.blackOverlay.getVisibility());
    }

    private static void touch(View view, float x, float y) {
        // The picker views take their colour from a single ACTION_UP at (x, y), sent without a
        // preceding ACTION_DOWN. The event is recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    @Config(qualifiers = "ar") // the device's Arabic digits stay out of the request
    public void colourPickedInThePickerShowsTheImagesOfThatColour() {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_search_by_color);
        settle(500);
        ColorPickerDialog picker = (ColorPickerDialog) main.getSupportFragmentManager().findFragmentByTag("dialog_color_picker");
        assertNotNull(picker);
        // The views must have been measured, or the touch coordinates below would all be zero.
        assertTrue(picker.hueView.getMeasuredHeight() > 0 && picker.satBriView.getMeasuredWidth() > 0);
        // the bottom of the hue bar is red; in the square, saturation 0.8 from the left, value 0.78 from the bottom
        touch(picker.hueView, 1, picker.hueView.getMeasuredHeight());
        // 0.22 of the height from the top is value 0.78. So red is about 0.78 × 255 ≈ 199, and
        // green and blue are about 199 × (1 − 0.8) ≈ 40.
        touch(picker.satBriView, picker.satBriView.getMeasuredWidth() * 0.8f, picker.satBriView.getMeasuredHeight() * 0.22f);
        int color = ((ColorDrawable) picker.newColorView.getDrawable()).getColor();
        assertEquals(Color.rgb(199, 40, 40), color);
        picker.doneButton.performClick();

        // the red car (200, 40, 40) alone is that colour
        waitForSids(main, List.of("100004"));
        // The colour is sent as its three channels joined by dots, in Western digits even under
        // the Arabic locale.
        assertEquals("199.40.40", listRequests("color").get(0).get("color"));
        // The colour icon is shown while a colour search is active.
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_color).getVisibility());
        waitFor(() -> new PreferenceStore(main).getInt("search_last_color", 0) == color, 5000);
        assertEquals(color, new PreferenceStore(main).getInt("search_last_color", 0));
    }

    @Test
    public void searchesChosenInThePreviewRunOnTheMainScreen() {
        MainActivity main = openMain();
        View decor = main.getWindow().getDecorView();
        // the newest images: the purple waves, then the red car
        shownGrid(decor).getChildAt(1).performClick();
        // The intent the grid started is kept, so each result from the preview can be delivered to
        // the main screen against it.
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        assertTrue(waitFor(() -> preview.imageInfoHolder != null, 20000));

        // similar images: the other cars
        preview.similarButton.performClick();
        // receiveResult hands MainActivity the preview's current result intent. The preview stays
        // open, so the next search can be picked from it.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitForSids(main, List.of("100005"));
        // A similar search is sent as a text query made of "simID-" and the sid.
        assertEquals("simID-100004", listRequests("sch").get(0).get("q"));
        assertEquals(main.getString(R.string.similar_title), main.titleView.getText().toString());

        // a tag: the images tagged so, under the tag as title
        preview.tagsLayout.getChildAt(1).findViewById(R.id.tag_text).performClick();
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitForSids(main, List.of("100004"));
        assertEquals("red", main.titleView.getText().toString());

        // a colour of the image
        preview.colorsBox.getChildAt(0).findViewById(R.id.icon).performClick();
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        waitForSids(main, List.of("100004"));
        // A colour from the preview is sent exactly (200.40.40), unlike the picker's 199.
        assertEquals("200.40.40", listRequests("color").get(0).get("color"));

        // the image's category: its newest images
        Spanned category = (Spanned) preview.razdelView.getText();
        category.getSpans(0, category.length(), ClickableSpan.class)[0].onClick(preview.razdelView);
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        // Opening the category lists both of its images, newest first.
        waitForSids(main, List.of("100004", "100005"));
        // The category request sends the image's nrzr, "2".
        assertEquals("2", listRequests("rzr").get(0).get("nrzr"));
    }
}
