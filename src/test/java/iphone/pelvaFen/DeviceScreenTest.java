/*
 * Walks the first-launch flow under Robolectric: the splash activity starts and hands over to
 * DeviceActivity, and the tests work its widgets and its resolution dialog. firstLaunch is the
 * shared entry and checks that the splash chose the device screen. typeOwnSize reopens the dialog
 * and enters a custom size in its last row. The size is read back through DimenHelper, so the
 * checks cover what the screen stores as well as what it shows, ending with the Intent for
 * MainActivity.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SplashActivity;
import unnamed.DimenHelper;
import unnamed.ScreenUtils;

/** The device screen of the first launch: the screen size, the server's resolutions, then the main screen. */
public class DeviceScreenTest extends AppTestSupport {

    /** The first launch: the splash hands over to the device screen. */
    static DeviceActivity firstLaunch() {
        // The 3000 ms settle lets the splash finish its start work before the next started
        // activity is taken.
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(3000);
        Activity next = launchNext();
        assertTrue(next instanceof DeviceActivity);
        return (DeviceActivity) next;
    }

    @Test
    public void theResolutionChosenFromTheServersListIsKeptThenTheMainScreenOpens() {
        DeviceActivity device = firstLaunch();
        // The size field starts from the real screen size, formatted as WIDTHxHEIGHT, for example
        // 480x800.
        Point real = ScreenUtils.getRealSize(device);
        assertEquals(real.x + "x" + real.y, device.sizeText.getText().toString());

        device.resolutionText.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_device_resolution);
        // The adapter comes with the server's answer; more than two children means rows are bound,
        // not only the list attached.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2, 10000));
        // The resolution list is fetched with the request parameter tip set to res.
        assertEquals("res", lastRequest("res").get("tip"));
        // the server's list, then the field for one's own
        assertTrue(list.getAdapter().getItemCount() >= 8);
        View row = null;
        // Only bound children are scanned, so 1440x2560 has to be among the rows laid out; row
        // stays null otherwise.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "1440x2560") != null) row = list.getChildAt(i);
        }
        row.performClick();
        assertEquals("1440x2560", device.sizeText.getText().toString());
        assertEquals(1440, DimenHelper.getScreenWidth(device));
        assertEquals(2560, DimenHelper.getScreenHeight(device));
        // Picking a row both stores the size and closes the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // or a resolution of one's own, typed in the list's last row: one that is not WIDTHxHEIGHT keeps the screen's
        typeOwnSize(device, "1080 by 1920");
        // An entry that does not parse leaves the stored size at the device's own width and
        // height, kept in device.width and device.height.
        assertEquals(device.width, DimenHelper.getScreenWidth(device));
        assertEquals(device.height, DimenHelper.getScreenHeight(device));
        typeOwnSize(device, "900x1600");
        assertEquals("900x1600", device.sizeText.getText().toString());
        assertEquals(900, DimenHelper.getScreenWidth(device));
        assertEquals(1600, DimenHelper.getScreenHeight(device));

        // Next starts MainActivity through an Intent and finishes the device screen, so it is not
        // left on the back stack.
        device.nextButton.performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(device.isFinishing());
    }

    private static void typeOwnSize(DeviceActivity device, String size) {
        device.resolutionText.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_device_resolution);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        // The custom field sits in the last row, which may be unbound until scrolled into view;
        // the following wait is for it to appear.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> list.findViewById(R.id.et_resolution) != null, 5000));
        ((EditText) list.findViewById(R.id.et_resolution)).setText(size);
        list.findViewById(R.id.btn_ok).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skipOpensTheMainScreenWithTheAllSizesMessage() {
        DeviceActivity device = firstLaunch();
        // Skip finishes the device screen with no size chosen, and the main screen then shows the
        // all-sizes message.
        device.skipButton.performClick();
        assertTrue(device.isFinishing());
        MainActivity main = (MainActivity) launchNext();
        settle(500);
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.displays_all_sizes_of_wallpaper)));
    }
}
