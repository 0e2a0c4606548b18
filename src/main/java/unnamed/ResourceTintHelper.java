/*
 * A multi-role holder whose six untyped slots are read according to kind. Kind 1 (no-arg
 * constructor) fills them with drawable-id tables that getTintList checks to pick a tint colour
 * list. Kind 2 stores a context, package name, device id, package info, label and callback. Kind 3
 * holds an HTTP request's url, method, headers, body and tags: toString renders them with
 * sensitive header values masked, and buildRequest turns them back into a RequestSpec. Each method
 * casts the slots to the types its kind stored, so calling it on another kind can throw
 * ClassCastException. Static helpers build button tint lists and a rating-bar drawable, match ad
 * results and log a no-ads event.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.core.graphics.ColorUtils;

import iphone.pelvaFen.R;


import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

public final class ResourceTintHelper {

    // Selects which of the roles below this instance plays; the slots are read according to it.
    public final int kind;

    /**
     * The first slot is fixed at construction; the other five can be reassigned.
     */
    public final Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;

    /**
     * Stores the slots exactly as given, without casts, so the caller must supply the types that
     * kind's readers expect.
     */
    public ResourceTintHelper(Object first, Object second, Object third,
                              Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public ResourceTintHelper() {
        kind = 1;
        // These arrays are membership tables checked with contains; getTintList reads second,
        // fifth and sixth.
        this.first = new int[] {2131230836, 2131230834, 2131230760};
        this.second = new int[] {2131230784, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.third = new int[] {2131230833, 2131230835, 2131230777, R.drawable.abc_text_cursor_material, 2131230830, 2131230831,
                2131230832};
        this.fourth = new int[] {2131230809, R.drawable.abc_cab_background_internal_bg, 2131230808};
        this.fifth = new int[] {R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.sixth = new int[] {R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    public ResourceTintHelper(Context context, DeviceInfo deviceInfo, PackageInfo packageInfo, String label, PackageCallback callback) {
        kind = 2;
        this.first = context;
        // The package name comes from the given context and the third slot takes deviceInfo.id.
        second = context.getPackageName();
        third = deviceInfo.id;
        this.fourth = packageInfo;
        this.fifth = label;
        this.sixth = callback;
    }



    /**
     * A null url is rejected before any slot is set. Headers are frozen into a list from the
     * spec's builder.
     */
    public ResourceTintHelper(RequestSpec spec) {
        kind = 3;
        UrlHolder url = (UrlHolder) spec.url;
        if (url == null) {
            Errors.illegalState("url == null");
            throw null;
        }
        this.first = url;
        this.second = (String) spec.method;
        HeaderListBuilder headers = (HeaderListBuilder) spec.headers;
        this.third = HeaderLists.build(headers);
        fourth = (RequestContent) spec.body;
        fifth = (FileManager) spec.tags;
    }

    @Override
    public String toString() {
        FileManager tags;
        // Only kind 3 gets a custom rendering; every other kind uses Object's default text.
        switch (kind) {
            default:
                return super.toString();
            case 3:
                String method = (String) second;
                UrlHolder httpUrl = (UrlHolder) first;
                HeaderList headers = (HeaderList) third;
                tags = (FileManager) fifth;

                StringBuilder sb = new StringBuilder(32);
                sb.append("Request{method=");
                sb.append(method);
                sb.append(", url=");
                sb.append(httpUrl);
                // With no headers the header section is left out entirely, for example
                // Request{method=GET, url=...}.
                int size = headers.size();
                if (size != 0) {
                    sb.append(", headers=[");
                    int index = 0;
                    for (Pair header : headers) {
                        int next = index + 1;
                        // This guard catches the index counter overflowing past Integer.MAX_VALUE.
                        if (index < 0) {
                            Utils.throwIndexOverflow();
                            throw null;
                        }
                        String name = (String) header.first;
                        String value = (String) header.second;
                        // The separator goes before every header except the first, which gives
                        // A:1, B:2.
                        if (index > 0) {
                            sb.append(", ");
                        }
                        sb.append(name);
                        sb.append(':');
                        // Values of sensitive headers are masked
                        String shown = HeaderRules.isSensitive(name) ? "██" : value;
                        sb.append(shown);
                        index = next;
                    }
                    sb.append(']');
                }
                // Tags are printed only when they differ from the shared NO_TAGS value.
                if (!Objects.equals(tags, SharedConstants.NO_TAGS)) {
                    sb.append(", tags=");
                    sb.append(tags);
                }
                sb.append('}');
                return sb.toString();
        }
    }


    /**
     * A linear scan: an empty array gives false, and a null array throws NullPointerException
     * through the enhanced for loop.
     */
    public static boolean contains(int id, int[] ids) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order: exact ids first, then membership in the second, fifth and
     * sixth tables, then the seekbar thumb. The two spinner ids share one list, and any other id
     * returns null, meaning no tint.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return NetworkUtils.loadColorList(context, R.color.abc_tint_edittext);
        }
        if (resId == 2131230826) {
            return NetworkUtils.loadColorList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            // ColorStateList uses the first entry whose states match, so disabled must precede
            // enabled+checked, which must precede plain enabled.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeColors.resolveColorStateList(context, R.attr.colorSwitchThumbNormal);
            // When the theme's thumb colour is a stateful list, its disabled and default colours
            // are used. Otherwise the disabled colour is resolved separately from the attribute.
            if (thumbColors != null && thumbColors.isStateful()) {
                states[0] = ThemeColors.STATE_DISABLED;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeColors.STATE_ENABLED_CHECKED;
                colors[1] = ThemeColors.resolveColor(context, R.attr.colorControlActivated);
                states[2] = ThemeColors.STATE_ENABLED;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = ThemeColors.STATE_DISABLED;
                colors[0] = ThemeColors.resolveColorAttr(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeColors.STATE_ENABLED_CHECKED;
                colors[1] = ThemeColors.resolveColor(context, R.attr.colorControlActivated);
                states[2] = ThemeColors.STATE_ENABLED;
                colors[2] = ThemeColors.resolveColor(context, R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createTintList(context, ThemeColors.resolveColor(context, R.attr.colorButtonNormal));
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            // A base colour of 0 is fully transparent, so the checked and pressed colours are just
            // the highlight composited over nothing.
            return createTintList(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createTintList(context, ThemeColors.resolveColor(context, R.attr.colorAccent));
        }
        // Either spinner id skips this block and reaches the spinner list at the end.
        if (resId != 2131230821 && resId != R.drawable.abc_spinner_textfield_background_material) {
            if (contains(resId, (int[]) second)) {
                return ThemeColors.resolveColorStateList(context, R.attr.colorControlNormal);
            }
            if (contains(resId, (int[]) fifth)) {
                return NetworkUtils.loadColorList(context, R.color.abc_tint_default);
            }
            if (contains(resId, (int[]) sixth)) {
                return NetworkUtils.loadColorList(context, R.color.abc_tint_btn_checkable);
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return NetworkUtils.loadColorList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
        return NetworkUtils.loadColorList(context, R.color.abc_tint_spinner);
    }


    /**
     * Returns a four-state list in the order disabled, checked, pressed, enabled. The checked and
     * pressed states both get the highlight drawn over the base colour with compositeColors
     * (foreground first), and enabled gets the plain base colour.
     */
    public static ColorStateList createTintList(Context context, int baseColor) {
        int highlightColor = ThemeColors.resolveColor(context, R.attr.colorControlHighlight);
        int blendedColor = ColorUtils.compositeColors(highlightColor, baseColor);
        return new ColorStateList(new int[][]{ThemeColors.STATE_DISABLED, ThemeColors.STATE_CHECKED, ThemeColors.STATE_PRESSED, ThemeColors.STATE_ENABLED}, new int[]{ThemeColors.resolveColorAttr(context, R.attr.colorButtonNormal), blendedColor, ColorUtils.compositeColors(highlightColor, baseColor), baseColor});
    }

    /**
     * Sizes both star drawables to a square of the given dimension in pixels. A drawable is reused
     * when it is already a BitmapDrawable of exactly that size; otherwise it is rasterised into a
     * new ARGB_8888 bitmap. The returned layers are tagged with the background, secondaryProgress
     * and progress ids.
     */
    public static LayerDrawable createRatingDrawable(DrawableLoader loader, Context context, int dimenRes) {
        BitmapDrawable starDrawable;
        BitmapDrawable tiledStarDrawable;
        BitmapDrawable halfStarDrawable;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable star = loader.load(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = loader.load(context, R.drawable.abc_star_half_black_48dp);
        if ((star instanceof BitmapDrawable) && star.getIntrinsicWidth() == dimensionPixelSize && star.getIntrinsicHeight() == dimensionPixelSize) {
            starDrawable = (BitmapDrawable) star;
            // The tiled layer is a separate BitmapDrawable, so setting its tile mode leaves the
            // background layer unaffected.
            tiledStarDrawable = new BitmapDrawable(starDrawable.getBitmap());
        } else {
            Bitmap starBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(starBitmap);
            star.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            star.draw(canvas);
            starDrawable = new BitmapDrawable(starBitmap);
            tiledStarDrawable = new BitmapDrawable(starBitmap);
        }
        // Repeating on X only lets one star image fill the whole width, for example five stars
        // side by side.
        tiledStarDrawable.setTileModeX(Shader.TileMode.REPEAT);
        if (!(halfStar instanceof BitmapDrawable) || halfStar.getIntrinsicWidth() != dimensionPixelSize || halfStar.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap halfStarBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas halfStarCanvas = new Canvas(halfStarBitmap);
            halfStar.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStar.draw(halfStarCanvas);
            halfStarDrawable = new BitmapDrawable(halfStarBitmap);
        } else {
            halfStarDrawable = (BitmapDrawable) halfStar;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{starDrawable, halfStarDrawable, tiledStarDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * The reverse of the kind-3 constructor: headers go back into a new builder seeded from the
     * stored list.
     */
    public RequestSpec buildRequest() {
        RequestSpec spec = new RequestSpec(false);
        spec.url = (UrlHolder) this.first;
        spec.method = (String) this.second;
        spec.body = (RequestContent) this.fourth;
        spec.tags = (FileManager) this.fifth;
        spec.headers = HeaderLists.newBuilder((HeaderList) this.third);
        return spec;
    }



    /**
     * The key is compared with equals first. For example, with positioned true, group 2 and index
     * 3, a result with key equal, group 2 and index 3 matches.
     */
    public static boolean matchesAd(AdResult result, Object key, boolean positioned, int group, int index) {
        boolean matches = false;
        if (result.key.equals(key)) {
            // With positioned set, both group and index must equal the arguments. Without it, group
            // and nextGroup must both be -1. A null result throws NullPointerException.
            if (positioned ? result.group == group && result.index == index : result.group == -1 && result.nextGroup == -1) {
                matches = true;
            }
        }
        return matches;
    }


    /**
     * Sends an event with action no_ads_fallback and the given flow. It goes through the reporter
     * and config key of the ClientRegistry singleton.
     */
    public static void logNoAdsFallback(Context context, String flow) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_ads_fallback");
        bundle.putString("flow", flow);
        ClientRegistry registry = ClientRegistry.INSTANCE;
        EventReporter reporter = registry.reporter;
        String key = registry.config.key;
        EventReporter.send(context, key, bundle, new ReportTask(20, reporter, context, false));
    }


}
