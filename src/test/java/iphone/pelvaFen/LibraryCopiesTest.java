package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/** Issue 16: the project's own copies of library controls, where the app uses them. */
public class LibraryCopiesTest extends AppTestSupport {

    @Test
    public void snackbarTellsThatAllSizesAreShownAfterSkip() {
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        settle(1000);
        device.skipButton.performClick();
        MainActivity main = (MainActivity) launchNext();
        settle(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.displays_all_sizes_of_wallpaper)));
    }

    @Test
    public void previewInfoPanelStaysAboveTheNavigationBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);
        PreviewImageActivity preview = BannerAdsTest.openPreview(main);
        View panel = preview.findViewById(R.id.info_panel);
        int base = preview.basePanelPadding;
        panel.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        assertEquals(base + 48, panel.getPaddingBottom());
    }
}
