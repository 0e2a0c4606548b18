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

import iphone.pelvaFen.R;

import j$.util.Objects;

import java.util.concurrent.ScheduledExecutorService;

/**
 * One class plays several unrelated roles chosen by kind, and the six slots hold different types
 * in each role. Every method casts the slots for one role, so calling it on an instance built by
 * another constructor throws ClassCastException or reads the wrong data.
 */
public final class ResourceTintHelper implements Provider {

    // Selects which of the roles below this instance plays; the slots are read according to it.
    public final int kind;

    public final Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;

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

    /**
     * kind 1: tables of resource ids, searched by getTintList through second, fifth and sixth.
     */
    public ResourceTintHelper() {
        kind = 1;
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

    /**
     * kind 2: second and third are derived at construction, so a null context or deviceInfo throws
     * NullPointerException here.
     */
    public ResourceTintHelper(Context context, DeviceInfo deviceInfo, PackageInfo packageInfo, String label, PackageCallback callback) {
        kind = 2;
        this.first = context;
        second = context.getPackageName();
        third = deviceInfo.id;
        this.fourth = packageInfo;
        this.fifth = label;
        this.sixth = callback;
    }

    /**
     * kind 6: fourth to sixth start null. addItem skips null results, and Objects.equals(null,
     * null) is true, so none of the three is added until they are set.
     */
    public ResourceTintHelper(AdOptions options) {
        kind = 6;
        this.first = options;
        SlotCursor cursor = AdSlots.DEFAULT_CURSOR;
        second = RegularAdSlots.EMPTY;
        third = CacheMap.EMPTY;
    }

    /**
     * kind 5: this overwrites the builder's settings with config.settings, which must be an
     * AdSettings. Each instance also opens its own session.
     */
    public ResourceTintHelper(AdServices services, Context context, LoaderConfig config, RequestBuilder builder) {
        kind = 5;
        this.second = services;
        this.third = context;
        this.fourth = config;
        this.first = builder;
        fifth = services.createSession();
        builder.settings = (AdSettings) config.settings;
    }

    /**
     * kind 3: url is required, and a null url aborts before any field is set. The headers are
     * built into third here, and buildRequest turns them back into a builder.
     */
    public ResourceTintHelper(RequestSpec spec) {
        kind = 3;
        UrlHolder url = (UrlHolder) spec.url;
        if (url == null) {
            ErrorHelper.raise("url == null");
            throw null;
        }
        this.first = url;
        this.second = (String) spec.method;
        HeaderListBuilder headers = (HeaderListBuilder) spec.headers;
        this.third = RequestBodyFactory.build(headers);
        fourth = (HeaderHolder) spec.body;
        fifth = (FileManager) spec.tags;
    }

    @Override
    public String toString() {
        FileManager fileManager;
        switch (kind) {
            default:
                return super.toString();
            case 3:
                String method = (String) second;
                UrlHolder httpUrl = (UrlHolder) first;
                HeaderList headers = (HeaderList) third;
                fileManager = (FileManager) fifth;

                StringBuilder sb = new StringBuilder(32);
                sb.append("Request{method=");
                sb.append(method);
                sb.append(", url=");
                sb.append(httpUrl);
                int size = headers.size();
                if (size != 0) {
                    sb.append(", headers=[");
                    int index = 0;
                    for (Pair2 header : headers) {
                        int next = index + 1;
                        // A negative index means the counter overflowed past Integer.MAX_VALUE
                        // headers, which aborts.
                        if (index < 0) {
                            Utils.throwIndexOverflow();
                            throw null;
                        }
                        String name = (String) header.first;
                        String value = (String) header.second;
                        // The separator goes before every header except the first, giving "[a:1,
                        // b:2]".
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
                if (!PathUtils.areEqual(fileManager, SharedConstants.NO_TAGS)) {
                    sb.append(", tags=");
                    sb.append(fileManager);
                }
                sb.append('}');
                return sb.toString();
        }
    }

    @Override
    public ApiResponseHolder get() {
        // Each call resolves all six providers again and returns a new holder. The main handler
        // and background executor must be non-null.
        Application application = (Application) ((Provider) first).get();
        AppBuilder appBuilder = (AppBuilder) ((ProviderHolder) second).get();

        Handler mainHandler = Threads.MAIN_HANDLER;
        Checks.notNull(mainHandler);
        TaskExecutor backgroundExecutor = Threads.BACKGROUND;
        Checks.notNull(backgroundExecutor);
        Clock clock = (Clock) ((Provider) third).get();
        ClockHolder clockHolder = ((ClockProvider) (Provider) fourth).get();
        AdStore adStore = (AdStore) ((LazyProvider) fifth).get();
        AdConfig adConfig = (AdConfig) ((Provider) sixth).get();

        return new ApiResponseHolder(application, appBuilder, mainHandler, backgroundExecutor, clock, clockHolder, adStore, adConfig);
    }

    /**
     * Linear scan; an empty array gives false, and a null array throws NullPointerException.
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
     * Explicit ids are checked before the tables, so an id listed in both gets the explicit list.
     * Returns null for ids found nowhere.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return NetworkUtils.loadColorList(context, R.color.abc_tint_edittext);
        }
        if (resId == 2131230826) {
            return NetworkUtils.loadColorList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            // ColorStateList uses the first spec that matches, so the catch-all enabled state must
            // stay last after disabled and enabled+checked.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeColors.resolveColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateful theme list supplies the disabled and default colors. Otherwise both come
            // from the single attribute value.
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
            return createTintList(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createTintList(context, ThemeColors.resolveColor(context, R.attr.colorAccent));
        }
        // 2131230821 and the spinner text field share the spinner tint at the bottom.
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

    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() keeps the filter off other drawables sharing the same constant state. A null
        // mode falls back to DEFAULT_MODE.
        drawable.mutate().setColorFilter(PorterDuffColors.createFilterColor(color, mode == null ? PorterDuffColors.DEFAULT_MODE : mode));
    }

    /**
     * The order is disabled, checked, pressed, enabled. Checked and pressed both blend the
     * highlight over baseColor, and enabled uses baseColor unchanged.
     */
    public static ColorStateList createTintList(Context context, int baseColor) {
        int highlightColor = ThemeColors.resolveColor(context, R.attr.colorControlHighlight);
        int blendedColor = ColorMixer.blendColors(highlightColor, baseColor);
        return new ColorStateList(new int[][]{ThemeColors.STATE_DISABLED, ThemeColors.STATE_CHECKED, ThemeColors.STATE_PRESSED, ThemeColors.STATE_ENABLED}, new int[]{ThemeColors.resolveColorAttr(context, R.attr.colorButtonNormal), blendedColor, ColorMixer.blendColors(highlightColor, baseColor), baseColor});
    }

    public static LayerDrawable createRatingDrawable(DrawableLoader loader, Context context, int dimenRes) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        BitmapDrawable bitmapDrawable3;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable load = loader.load(context, R.drawable.abc_star_black_48dp);
        Drawable load2 = loader.load(context, R.drawable.abc_star_half_black_48dp);
        // The loaded bitmap is reused only if it is a BitmapDrawable of exactly dimensionPixelSize
        // in both axes. Otherwise it is drawn into a new ARGB_8888 square of that size, for
        // example 16px giving 16x16.
        if ((load instanceof BitmapDrawable) && load.getIntrinsicWidth() == dimensionPixelSize && load.getIntrinsicHeight() == dimensionPixelSize) {
            bitmapDrawable = (BitmapDrawable) load;
            // A separate drawable over the same bitmap lets the horizontal repeat below apply to
            // the third layer only.
            bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            load.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            load.draw(canvas);
            bitmapDrawable = new BitmapDrawable(createBitmap);
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
        }
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        if (!(load2 instanceof BitmapDrawable) || load2.getIntrinsicWidth() != dimensionPixelSize || load2.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            load2.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            load2.draw(canvas2);
            bitmapDrawable3 = new BitmapDrawable(createBitmap2);
        } else {
            bitmapDrawable3 = (BitmapDrawable) load2;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, bitmapDrawable3, bitmapDrawable2});
        // Ids are bound by layer index, so reordering the array changes which drawable each id
        // reaches.
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    public RequestSpec buildRequest() {
        RequestSpec spec = new RequestSpec(false);
        spec.url = (UrlHolder) this.first;
        spec.method = (String) this.second;
        spec.body = (HeaderHolder) this.fourth;
        spec.tags = (FileManager) this.fifth;
        spec.headers = RequestBodyFactory.newBuilder((HeaderList) this.third);
        return spec;
    }

    /**
     * With slots present, every slot is added, then fourth unless it is already among them.
     * Without slots, fifth, sixth and fourth are added, each skipped if it equals one already
     * added. For example, if fifth equals sixth and fourth differs, only two adds happen. The
     * built map replaces third, so old entries that were not re-added are dropped.
     */
    public void fillFromCache(AdCache cache) {
        CacheMapBuilder builder = new CacheMapBuilder(4, 21);
        if (!((AdSlots) second).isEmpty()) {
            for (int i = 0; i < ((AdSlots) second).size(); i++) {
                addItem(builder, (AdResult) ((AdSlots) second).get(i), cache);
            }
            if (!((AdSlots) second).contains((AdResult) fourth)) {
                addItem(builder, (AdResult) fourth, cache);
            }
        } else {
            addItem(builder, (AdResult) fifth, cache);
            if (!Objects.equals((AdResult) sixth, (AdResult) fifth)) {
                addItem(builder, (AdResult) sixth, cache);
            }
            if (!Objects.equals((AdResult) fourth, (AdResult) fifth) &&
                    !Objects.equals((AdResult) fourth, (AdResult) sixth)) {
                addItem(builder, (AdResult) fourth, cache);
            }
        }
        third = builder.build(true);
    }

    /**
     * A result goes in with the given cache when that cache holds its key. Otherwise it goes in
     * with its entry from the current third map, which is still the previous map while
     * fillFromCache is building. A null result or a miss in both adds nothing.
     */
    public void addItem(CacheMapBuilder builder, AdResult h, AdCache cache) {
        if (h != null) {
            if (cache.indexOf(h.key) != -1) {
                builder.put(h, cache);
                return;
            }
            AdCache cached = (AdCache) ((CacheMap) third).get(h);
            if (cached != null) {
                builder.put(h, cached);
            }
        }
    }

    public static boolean matchesAd(AdResult h, Object key, boolean z, int group, int index) {
        boolean matches = false;
        if (h.key.equals(key)) {
            // With z set, both group and index must equal the arguments. Without it, group and
            // nextGroup must both be -1. A null h throws NullPointerException.
            if (z ? h.group == group && h.index == index : h.group == -1 && h.nextGroup == -1) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * key is null when the cache is empty. Slots are tried in order and the first match wins; h is
     * considered only when slots is empty. Returns null when nothing matches.
     */
    public static AdResult selectBestAd(AdContext adContext, AdSlots slots, AdResult h, AdOptions options) {
        AdCache cache = adContext.getAdCache();
        adContext.sdk.awaitReady();
        int slot = adContext.clock.nextSlot();
        Object key = cache.isEmpty() ? null :
                cache.get(slot);
        boolean isFinal = adContext.isFinal();
        if (!isFinal && !cache.isEmpty()) {
            AdOptions entry = cache.getEntry(slot, options, false);
            adContext.logPreload();
            String text = Constants.TEXT;
            // getClass() on a null entry throws NullPointerException, so a missing entry aborts
            // here.
            entry.getClass();
        }
        for (int i = 0; i < slots.size(); i++) {
            AdResult candidate = (AdResult) slots.get(i);
            if (matchesAd(candidate, key, adContext.isFinal(),
                    adContext.getRefresh(), adContext.isLoaded())) {
                return candidate;
            }
        }
        if (slots.isEmpty() && h != null &&
                matchesAd(h, key, adContext.isFinal(),
                        adContext.getRefresh(), adContext.isLoaded())) {
            return h;
        }
        return null;
    }

    public static void logNoAdsFallback(Context context, String flow) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_ads_fallback");
        bundle.putString("flow", flow);
        ClientRegistry registry = ClientRegistry.INSTANCE;
        EventReporter reporter = registry.reporter;
        String key = registry.config.key;
        EventReporter.send(context, key, bundle, new ReportTask(20, reporter, context, false));
    }

    /**
     * Returns false and posts an error callback on the UI executor when an app ID is required but
     * missing (code 1) or the unit ID is null (code 0). The app ID check runs first. Returns true
     * once loading has started; the outcome arrives through the listener.
     */
    public boolean loadAd(AdRequestInfo adRequestInfo, String adUnitId,
                          AdRequestSpec adRequestSpec, AdListener adListener) {
        LoaderConfig config = (LoaderConfig) fourth;
        AdSettings settings = (AdSettings) config.settings;
        final AdServices services = (AdServices) second;

        FlagsHolder flags = FlagsHolder.INSTANCE;
        if ((Boolean) flags.store.read(FlagKeys.INIT_FLAG)) {
            ClientRegistry.ensureInitialized();
        }
        AdRequestValidator validator = AdGlobals.INSTANCE.validator;
        Context context = (Context) third;
        if (AdRequestValidator.needsAppId(context) && adRequestInfo.appId == null) {
            int level = AdLog.level;
            AdLog.warn("Failed to load the ad because app ID is missing.");
            services.uiExecutor().execute(new ErrorCallback(this, 1));
            return false;
        }
        if (adUnitId == null) {
            int level = AdLog.level;
            AdLog.warn("Ad unit ID should not be null for NativeAdLoader.");
            services.uiExecutor().execute(new ErrorCallback(this, 0));
            return false;
        }
        boolean debugEnabled = adRequestInfo.debugEnabled;
        Utils.applyTestFlag(context, debugEnabled);
        if ((Boolean) flags.store.read(FlagKeys.TEST_MODE_FLAG) && debugEnabled) {
            ((TestModeSettings) services.settingsStore.get()).setEnabled(true);
        }
        int loadType = ((AdRequestOptions) adRequestSpec).loadType;

        // One timestamp is used for both bundle keys, so they always carry equal values.
        Long now = System.currentTimeMillis();

        Bundle bundle = Bundles.bundleOf(new Pair<>("api-call", now), new Pair<>("dynamite-enter", now));
        RequestBuilder requestBuilder = (RequestBuilder) first;
        requestBuilder.request = adRequestInfo;
        requestBuilder.extras = bundle;
        requestBuilder.type = loadType;
        AdRequest request = requestBuilder.build();
        RequestInfo requestInfo = Bridge.describe(context, CompatUtils.wrap(request), 8, adRequestInfo);
        RequestResult result = request.result;
        if (result != null) {
            settings.setResult(result);
        }

        AdServices parent = services.parent;
        LoadContext loadContext = new LoadContext();
        loadContext.context = context;
        loadContext.request = request;
        LoadContext loadContextCopy = new LoadContext(loadContext);
        ListenerSetBuilder listenerBuilder = new ListenerSetBuilder();
        listenerBuilder.add(settings, services.uiExecutor());
        ListenerSet listeners = new ListenerSet(listenerBuilder);
        TaggedHolder holder = new TaggedHolder((Holder) config.holder, 0, settings.getMode());
        ModuleFactory moduleFactory = new ModuleFactory(5, (Object) null);
        FormatFactory formatFactory = new FormatFactory(8);
        OptionFactory optionFactory = new OptionFactory(9, false);
        Container container = new Container(parent, moduleFactory, holder, formatFactory, listeners, loadContextCopy, optionFactory, null, null);
        TraceInfo traceInfo = null;
        if ((Boolean) FeatureFlags.TRACE_ENABLED.get()) {
            traceInfo = (TraceInfo) container.tracker.get();
            traceInfo.setFormat(8);
            traceInfo.setTag(adRequestInfo.requestTag);
            traceInfo.setSource(adRequestInfo.requestSource);
        }

        ((LoadStats) services.statsStore.get()).increment(1);

        SerialExecutor executor = ExecutorPool.DEFAULT;
        SystemHelper.checkNotNull(executor);
        ScheduledExecutorService scheduledService = (ScheduledExecutorService) services.scheduler.get();
        Loader loader = (Loader) container.loader.get();
        PendingResult pending = loader.load(loader.prepare());
        // sixth keeps the scheduler of the latest load; each call replaces the previous one.
        Scheduler scheduler = (Scheduler) (sixth = new Scheduler(executor, scheduledService, pending));
        LoadCallback callback = (LoadCallback) adListener;
        RequestSpec task = new RequestSpec(this, callback, traceInfo, requestInfo, container, 15, false);
        TaggedHolder completion = new TaggedHolder(19, scheduler, task, false);
        // The completion task runs on the executor once the pending load finishes.
        pending.addListener(new CompletionTask(pending, 0, completion), executor);
        return true;
    }

}
