/*
 * Checks the app's own copies of library controls under Robolectric. Two tests run on real
 * screens: the snackbar after skipping the device screen, and the preview panel's inset padding.
 * The other tests build views on a bare themed host activity: the fade transition, a radial group,
 * text-field end-icon delegates, a tinted text view, an alert controller, the back-press owner
 * lookup, menu and year adapters, a keyline debug decoration, and `DispatchHolder`'s permission
 * and audio roles. Each test wires its control directly, lets time pass with `settle()` and then
 * reads the state the control left behind.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import unnamed.AlertController;
import unnamed.AudioOptions;
import unnamed.BackPressedOwnerFunction;
import unnamed.ClearTextEndIconDelegate;
import unnamed.DispatchHolder;
import unnamed.DropdownMenuDelegate;
import unnamed.EndCompoundLayout;
import unnamed.FadeTransition;
import unnamed.Keyline;
import unnamed.KeylineDebugDecoration;
import unnamed.MaterialCalendar;
import unnamed.MenuHolder;
import unnamed.MenuItemAdapter;
import unnamed.MenuModel;
import unnamed.ModeHolder;
import unnamed.PendingPermissionRequest;
import unnamed.PermissionHost;
import unnamed.RadialViewGroup;
import unnamed.TintedMultiAutoCompleteTextView;
import unnamed.YearAdapter;

/** The project's own copies of library controls, where the app uses them. */
public class LibraryCopiesTest extends AppTestSupport {

    @Test
    public void snackbarTellsThatAllSizesAreShownAfterSkip() {
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        settle(1000);
        // Skipping starts `MainActivity`, which `launchNext()` picks up; after settling, its decor
        // view must hold the all-sizes text.
        device.skipButton.performClick();
        MainActivity main = (MainActivity) launchNext();
        settle(1000);
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.displays_all_sizes_of_wallpaper)));
    }

    @Test
    public void previewInfoPanelStaysAboveTheNavigationBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);
        // The preview is opened from a main screen that has had 3000 to load, so the info panel
        // already has its base padding.
        PreviewImageActivity preview = BannerAdsTest.openPreview(main);
        View panel = preview.findViewById(R.id.info_panel);
        int base = preview.basePanelPadding;
        // Only the navigation bar inset is given, 48 px at the bottom, so the bottom padding must
        // be the base plus 48. For example, a base of 16 gives 64.
        panel.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        assertEquals(base + 48, panel.getPaddingBottom());
    }

    /** A started activity with the app's theme, to hold the views under test. */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void fadeTransitionFadesAHiddenViewOut() {
        AppCompatActivity activity = host();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, 100, 100);
        activity.setContentView(root);
        // Lets the first layout pass finish before the transition is set up, so the fade starts
        // from a laid-out view.
        settle(200);
        ShadowChoreographer.setPaused(true);   // frames follow settle()'s clock instead of running the fade to its end at once
        TransitionManager.beginDelayedTransition(root, new FadeTransition().setDuration(1000).setInterpolator(new LinearInterpolator()));
        view.setVisibility(View.INVISIBLE);
        root.getViewTreeObserver().dispatchOnPreDraw();   // the next frame starts the transition
        // The fade is 1000 ms long and linear, so 500 ms in the transition alpha is near 0.5. The
        // 0.2 tolerance allows for frames that land off the half-way point.
        settle(500);
        assertEquals(0.5f, view.getTransitionAlpha(), 0.2f);
        settle(1000);
        // After another 1000 ms the fade is over: the transition alpha is back to exactly 1, while
        // the visibility set before the transition stays `INVISIBLE`.
        assertEquals(1f, view.getTransitionAlpha(), 0f);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    /** What the copy leaves to its subclass (Material's clock face): each child on the circle around the centre. */
    public static final class Dial extends RadialViewGroup {
        /**
         * Passes the attribute set on, so a `materialCircleRadius` given there reaches the
         * `radius` used in `refreshLayout`.
         */
        public Dial(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void refreshLayout() {
            // Cloning the current layout keeps the other constraints of every child; `applyTo`
            // then writes the set back to this group.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            for (int i = 0; i < getChildCount(); i++) {
                int id = getChildAt(i).getId();
                // The centre view itself is skipped. Each other child goes on the circle at
                // `radius`, with an angle of 90 times its child index: index 1 sits at 90 degrees
                // and index 2 at 180.
                if (id != R.id.circle_center) set.constrainCircle(id, R.id.circle_center, radius, 90 * i);
            }
            set.applyTo(this);
        }
    }

    @Test
    public void radialGroupPlacesItsChildrenOnItsCircle() {
        AppCompatActivity activity = host();
        // The radius is given as an attribute of 120 px, which the placed child's `circleRadius`
        // must match.
        Dial dial = new Dial(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.materialCircleRadius, "120px").build());
        activity.setContentView(dial);
        TextView twelve = new TextView(activity);
        // The test never calls `refreshLayout` itself; the circle constraint is expected to appear
        // once the child is added and layout has run.
        dial.addView(twelve);
        settle(200);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) twelve.getLayoutParams();
        assertEquals(R.id.circle_center, params.circleConstraint);
        // A 120 px attribute ends up as 120 in `circleRadius`, so the value is kept in pixels.
        assertEquals(120, params.circleRadius);
    }

    @Test
    public void clearTextIconClearsTheFieldAndShowsAgainOnTearDown() {
        AppCompatActivity activity = host();
        TextInputLayout layout = new TextInputLayout(activity);
        TextInputEditText field = new TextInputEditText(layout.getContext());
        layout.addView(field);
        activity.setContentView(layout);
        // The end icon is wired by hand: an `EndCompoundLayout` around the layout, given its
        // delegate through `attach`.
        EndCompoundLayout end = new EndCompoundLayout(layout);
        ClearTextEndIconDelegate clear = new ClearTextEndIconDelegate(end);
        end.attach(clear);
        // Focus and text are both set before the icon is expected to show.
        field.requestFocus();
        field.setText("sunset");
        settle(500);
        assertTrue(layout.isEndIconVisible());
        layout.findViewById(R.id.text_input_end_icon).performClick();
        settle(500);
        assertEquals("", field.getText().toString());
        // The click empties the field, and with no text left the icon is hidden.
        assertFalse(layout.isEndIconVisible());
        clear.tearDown();   // DispatchRunnable case 5
        settle(500);
        // After `tearDown` the icon is visible again, even though the field is still empty.
        assertTrue(layout.isEndIconVisible());
    }

    @Test
    public void dropdownIconOpensAndClosesTheMenuAndFollowsThePopup() {
        AppCompatActivity activity = host();
        TextInputLayout layout = new TextInputLayout(activity);
        MaterialAutoCompleteTextView field = new MaterialAutoCompleteTextView(layout.getContext());
        // Two entries give the popup rows to show, so `isPopupShowing` can turn true.
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"Nature", "Space"}));
        layout.addView(field);
        activity.setContentView(layout);
        EndCompoundLayout end = new EndCompoundLayout(layout);
        DropdownMenuDelegate menu = new DropdownMenuDelegate(end);
        end.attach(menu);
        View icon = layout.findViewById(R.id.text_input_end_icon);
        // The same icon toggles the menu: the first click shows the popup and the second hides it.
        icon.performClick();
        settle(300);
        assertTrue(field.isPopupShowing());
        icon.performClick();
        settle(300);
        assertFalse(field.isPopupShowing());
        // Here the popup is opened through the field, not the icon; the text change that follows
        // is what should bring the icon's checked state in line.
        field.showDropDown();
        field.setText("N");   // DispatchRunnable case 15 syncs the icon with the shown popup
        settle(300);
        assertTrue(menu.isIconChecked());
    }

    @Test
    public void tintedMultiAutoCompleteTextTakesItsBackgroundTint() {
        AppCompatActivity activity = host();
        TintedMultiAutoCompleteTextView tags = new TintedMultiAutoCompleteTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.backgroundTint, "#ffff0000").build());
        assertEquals(Color.RED, tags.getBackgroundTintList().getDefaultColor());
        // A tint set later through the support setter replaces the one read from attributes.
        tags.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        assertEquals(Color.BLUE, tags.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void alertControllerButtonCallsItsListenerThenDismisses() {
        AppCompatActivity activity = host();
        AppCompatDialog dialog = new AppCompatDialog(activity);
        AlertController controller = new AlertController(activity, dialog, dialog.getWindow());
        int[] clicked = {0};
        // The listener stores the `which` it receives, so the assertion can tell which button
        // fired.
        controller.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (d, which) -> clicked[0] = which);
        controller.positiveButton = new Button(activity);   // the copy keeps no installContent: the button is wired as its setupButtons would
        controller.positiveButton.setText(controller.positiveButtonText);
        controller.positiveButton.setOnClickListener(controller.buttonClickListener);
        dialog.setContentView(controller.positiveButton);
        dialog.show();
        // The click goes through `buttonClickListener`; the two assertions check that the listener
        // got `BUTTON_POSITIVE` and that the dialog was then dismissed.
        controller.positiveButton.performClick();
        settle(200);
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressedOwnerIsReadFromTheWindowTree() {
        AppCompatActivity activity = host();
        View content = new View(activity);
        activity.setContentView(content);
        // The owner is found from the decor view, which yields the activity itself; the bare
        // content view yields null.
        assertSame(activity, BackPressedOwnerFunction.INSTANCE_OWNER.invoke(activity.getWindow().getDecorView()));
        assertNull(BackPressedOwnerFunction.INSTANCE_OWNER.invoke(content));
    }

    @Test
    public void menuAndYearAdaptersShowTheirRows() {
        AppCompatActivity activity = host();
        MenuModel menu = new MenuModel(activity);
        menu.add("Settings");
        // The hidden item is left out of the adapter, so three items give a count of 2 and row 1
        // holds "Exit".
        menu.add("Rate").setVisible(false);
        menu.add("Exit");
        MenuItemAdapter items = new MenuItemAdapter(new MenuHolder(menu, LayoutInflater.from(activity)));
        assertEquals(2, items.getCount());
        assertNotNull(findText(items.getView(1, null, new ListView(activity)), "Exit"));
        // With the arguments given, the laid-out year list must contain a row reading "2005".
        YearAdapter years = new YearAdapter(new MaterialCalendar(2000, 30, new ModeHolder(0)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(years);
        activity.setContentView(list);
        settle(200);
        assertNotNull(findText(list, "2005"));
    }

    @Test
    public void keylineDebugDecorationDrawsTheCarouselsKeylines() {
        AppCompatActivity activity = host();
        RecyclerView carousel = new RecyclerView(activity);
        carousel.setLayoutManager(new CarouselLayoutManager());
        KeylineDebugDecoration decoration = new KeylineDebugDecoration();
        // Two keylines, at x 40 and x 120, whose second values differ (0 and 1). The assertions
        // tie those values to the line colour.
        decoration.items = List.of(new Keyline(40, 0), new Keyline(120, 1));
        List<float[]> lines = new ArrayList<>();
        // A `Canvas` subclass that records each `drawLine` call as start x, stop x and paint
        // colour instead of drawing, so the lines can be compared as float arrays.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[] {startX, stopX, paint.getColor()});
            }
        };
        decoration.onDrawOver(canvas, carousel, new RecyclerView.State());
        // a line along each keyline, magenta when unmasked and blue when masked
        assertEquals(2, lines.size());
        // Start and stop x are equal, so each line is vertical at its keyline's position.
        assertArrayEquals(new float[] {40, 40, Color.MAGENTA}, lines.get(0), 0);
        assertArrayEquals(new float[] {120, 120, Color.BLUE}, lines.get(1), 0);
    }

    @Test
    public void dispatchHoldersLibraryRolesPassOnWhatTheyAreGiven() {
        // a permission result reaches the fragment that asked, with its request code
        int[] delivered = new int[2];
        // Records the request code and the single grant result, or -5 when the results do not hold
        // exactly one entry, so a wrong array length fails the assertion.
        Fragment asking = new Fragment() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                delivered[0] = requestCode;
                delivered[1] = grantResults.length == 1 ? grantResults[0] : -5;
            }
        };
        PermissionHost host = new PermissionHost();
        // The fragment is stored under "f1" with a pending request of code 7. A result map with
        // `CAMERA` set to false must reach it as code 7 with `PERMISSION_DENIED`.
        host.fragmentStore.fragments.put("f1", asking);
        host.pendingRequests.add(new PendingPermissionRequest("f1", 7));
        new DispatchHolder(0, host).onPermissionsResult(Map.of(Manifest.permission.CAMERA, false));
        assertArrayEquals(new int[] {7, PackageManager.PERMISSION_DENIED}, delivered);

        // audio attributes are built from the options given
        AudioOptions options = new AudioOptions();
        options.usage = AudioAttributes.USAGE_ALARM;
        options.contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
        options.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_NONE;
        // The one-argument `DispatchHolder` builds its `target` from the options, and the cast
        // shows that target is an `AudioAttributes`.
        AudioAttributes attributes = (AudioAttributes) new DispatchHolder(options).target;
        assertEquals(AudioAttributes.USAGE_ALARM, attributes.getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_SONIFICATION, attributes.getContentType());
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_NONE, attributes.getAllowedCapturePolicy());
    }
}
