/*
 * Runs one of many small jobs chosen by the integer kind, with the object it works on held in
 * target and cast to whatever type that kind expects. The two-argument constructor sets both
 * fields, the envelope constructor always uses kind 16, and the three-argument form discards its
 * first argument. run switches on kind. Some branches flip flags or clear adapter lists. Others
 * load an emoji typeface, decrement pending counters, advance spring animations for one frame and
 * re-post themselves, show a server-choice dialog, or recreate an activity. A kind with no case
 * falls out of the switch and does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.view.Choreographer;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;

import iphone.pelvaFen.R;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Each instance does exactly one job, fixed at construction, so the same class can be handed to
 * handlers, executors and the Choreographer for unrelated work.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. The values used range from 0 to 28 with gaps, and an unlisted
     * value makes run return without doing anything.
     */
    public final int kind;
    /**
     * The required type of this object depends on kind: for example a MessageEnvelope for 16, an
     * Activity for 0, or an OwnerReference whose owner is a MainActivity for 25. A mismatch fails
     * with ClassCastException at the cast in run.
     */
    public final Object target;

    /**
     * Builds the kind-16 runnable that delivers envelope. The dispatcher argument is not stored.
     */
    public DispatchRunnable(MessageDispatcher dispatcher, MessageEnvelope envelope) {
        kind = 16;
        this.target = envelope;
    }

    /**
     * Passes the envelope's what and obj to its handler, then releases the envelope with true. A
     * DeliveryException is logged and reported instead of propagating, so the thread running this
     * keeps going. Other exceptions still escape.
     */
    private final void deliverMessage() {
        MessageEnvelope envelope = (MessageEnvelope) this.target;
        try {
            synchronized (envelope) {
            }
            try {
                envelope.handler.handleMessage(envelope.what, envelope.obj);
            } finally {
                // Release is in finally, so the envelope is released even when handleMessage
                // throws.
                envelope.release(true);
            }
        } catch (DeliveryException deliveryException) {
            ColorResolver.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryException);
            Reporter.report(deliveryException);
        }
    }

    /**
     * Fetches a font, builds a Typeface and emoji metadata from it, and hands either the metadata
     * or the failure to the loader's callback. finish is called in both cases. If the callback is
     * already null on entry, nothing is fetched and finish is not called.
     */
    private final void loadEmojiTypeface() {
        EmojiFontLoader loader = (EmojiFontLoader) this.target;
        FontInfo fontInfo;
        Typeface typeface;
        MappedByteBuffer buffer;
        EmojiMetadata metaData;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            fontInfo = loader.fetch();
            // Only result code 0 goes on to build the typeface. Every other code, 2 included,
            // reaches the exception below and therefore setFailed.
            int result = fontInfo.resultCode;
            if (result == 2) {
                synchronized (loader.lock) {
                }
            }
            if (result == 0) {
                try {
                    // The trace sections nest. The outer buildTypeface section closes in the outer
                    // finally, and each inner section closes right after its own step, even when
                    // that step throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    FontInfo[] fonts = new FontInfo[]{fontInfo};
                    Trace.beginSection(EmojiConstants.buildEmojiSectionName("TypefaceCompat.createFromFontInfo"));
                    try {
                        typeface = TypefaceSupport.INSTANCE.createFromFontInfo(loader.context, fonts, 0);
                    } finally {
                        Trace.endSection();
                    }
                    // The font file is opened as a mapped buffer. A null buffer or a null typeface
                    // is turned into an exception so that it is reported through setFailed like
                    // any other failure.
                    buffer = FontFileLoader.openFile(loader.context, fontInfo.path);
                    if (buffer == null || typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        metaData = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                    } finally {
                        Trace.endSection();
                    }
                } finally {
                    Trace.endSection();
                }
                // The callback is checked again under the lock instead of relying on the check at
                // entry, because the font work ran outside the lock.
                synchronized (loader.lock) {
                    if (loader.callback != null) {
                        loader.callback.setMetadata(metaData);
                    }
                }
                loader.finish();
                return;
            } else {
                throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
            }
        } catch (Throwable th) {
            synchronized (loader.lock) {
                if (loader.callback != null) {
                    loader.callback.setFailed(th);
                }
            }
            loader.finish();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 28:
                StateHolder host = (StateHolder) this.target;
                // Kind 28: clears the visible flag on the holder's host.
                host.host.visible = false;
                return;
            case 27:
                PreviewImageActivity imageActivity = (PreviewImageActivity) this.target;
                // Nothing happens unless the ad manager says an ad should be shown. Provider 0
                // sets a bottom margin and installs a close handler. Any other provider loads a
                // banner, and a failure there is ignored.
                if (imageActivity.adManager.shouldShowAd()) {
                    if (Settings.getBannerProvider() == 0) {
                        // Margin choice for provider 0: 90 when the application's initialized flag
                        // is set. Otherwise it is 50, unless the screen's long-to-short side ratio
                        // is at least 2 and the stored BNR setting is non-zero, which gives 120.
                        // Example: 1080x2400 gives about 2.22, so BNR decides between 120 and 50,
                        // while 1080x1920 gives about 1.78 and always 50.
                        if (FonApplication.yandexInitialized.get()) {
                            imageActivity.setBottomMargins(90);
                        } else {
                            DisplayMetrics info = imageActivity.getResources().getDisplayMetrics();
                            float screenWidth = info.widthPixels;
                            float screenHeight = info.heightPixels;
                            // Dividing the larger side by the smaller makes the ratio the same in
                            // portrait and landscape.
                            float ratio = Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
                            // Because the test is a negation, a NaN ratio, as from a 0x0 display,
                            // also takes the 50 branch.
                            if (!(ratio >= 2.0f)) {
                                imageActivity.setBottomMargins(50);
                            } else {
                                Settings prefs = new Settings(imageActivity);
                                if (prefs.getInt("BNR", 0) != 0) {
                                    imageActivity.setBottomMargins(120);
                                } else {
                                    imageActivity.setBottomMargins(50);
                                }
                            }
                        }
                        imageActivity.adManager.adStateListener = new AdCloseHandler(imageActivity);
                    } else {
                        try {
                            imageActivity.loadBanner();
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                }
                return;
            case 25:
                MainActivity activity = (MainActivity) ((OwnerReference) this.target).owner;
                // Kind 25: only provider 0 applies the current height of that banner layout. Other
                // providers leave it untouched.
                if (Settings.getBannerProvider() == 0) {
                    activity.applyBannerHeight(activity.admobBannerLayout.getHeight());
                    return;
                }
                return;
            case 24:
                activity = ((MainActivityHolder) this.target).activity;
                // Kind 24 is skipped when the activity is finishing or destroyed, when the
                // provider is 0, or when no banner view exists. Otherwise it loads the banner and
                // applies the view's current height.
                if (!activity.isFinishing() && !activity.isDestroyed() && Settings.getBannerProvider() != 0 && activity.bannerAdView != null) {
                    BannerAdController.loadBannerAd(activity.bannerAdView, activity.adRequest, null);
                    activity.applyBannerHeight(activity.bannerAdView.getHeight());
                    return;
                }
                return;
            case 23:
                MainActivity main = (MainActivity) ((MessageHandler) this.target).owner;
                // Kind 23: clears the pending-action flag on the owning MainActivity.
                main.actionPending = false;
                return;
            case 22:
                Refresher refresher = (Refresher) this.target;
                // Kind 22 tolerates a null target and does nothing in that case.
                if (refresher != null) {
                    refresher.refresh(null);
                    return;
                }
                return;
            case 21:
                PagedGridFragment fragment = (PagedGridFragment) this.target;
                // Kind 21 shows the server dialog at most once per fragment, through the instance
                // flag, and once across all fragments, through the static flag. It does so only
                // while the fragment is added and resumed and flag 0 is set.
                if (fragment.isAdded() && fragment.isResumed() && fragment.flags.get(0, false) && !fragment.serverDialogShown) {
                    // The instance flag is set before the global check, so a fragment that finds
                    // the dialog already shown never tries again.
                    fragment.serverDialogShown = true;
                    if (!PagedGridFragment.serverDialogShownGlobally) {
                        Context context = fragment.getContext();
                        if (context != null) {
                            HostStoreHolder holder = HostStoreHolder.get(context);
                            HostStore hostStore = holder.hostStore;
                            // Works on a copy of the stored servers. An empty list shows nothing
                            // and leaves the global flag unset, so a later fragment can still show
                            // the dialog.
                            ArrayList<String> servers = new ArrayList<>(hostStore.servers);
                            if (!servers.isEmpty()) {
                                PagedGridFragment.serverDialogShownGlobally = true;
                                // Row 0 is Automatic and row n is server n-1, so there is one more
                                // row than there are servers. Example: four servers give
                                // Automatic, the three mirror labels, then the fourth server's
                                // host.
                                String[] names = new String[servers.size() + 1];
                                names[0] = "Automatic";
                                String[] mirrors = {"Cloudflare Server", "Europe Server", "Russia Server"};
                                // One row per stored server: the known mirrors by name, any further one by its host.
                                for (int n = 1; n < names.length; n++) names[n] = n <= mirrors.length ? mirrors[n - 1] : servers.get(n - 1);
                                // The preselected row is 0 (Automatic) when no current server is
                                // set or it is not in the list. Otherwise it is the server's list
                                // position plus one, matching the row layout above.
                                int checkedItem = 0;
                                String current = hostStore.current();
                                if (current != null) {
                                    int i = servers.indexOf(current);
                                    if (i >= 0) {
                                        checkedItem = i + 1;
                                    }
                                }
                                DeleteConfirmListener clickListener = new DeleteConfirmListener(fragment, 1, context);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Server selection");
                                builder.setSingleChoiceItems(names, checkedItem, clickListener);
                                builder.setNegativeButton(android.R.string.cancel, null);
                                Dialog dialog = builder.create();
                                dialog.setOnDismissListener(new DismissListener(0));
                                dialog.show();
                                // The window is checked for null before its background is
                                // replaced.
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                                }
                            }
                        }
                    }
                }
                return;
            case 19:
                loadEmojiTypeface();
                return;
            case 18:
                ExecutorService service = (ExecutorService) this.target;
                try {
                    // Kind 18: copies the stored no_ads_pro_ value into FonApplication.proFlag.
                    // The finally shuts the executor down even if reading settings throws.
                    Settings prefs1 = new Settings(FonApplication.instance);
                    FonApplication.proFlag = prefs1.getInt("no_ads_pro_", 0);
                    return;
                } finally {
                    service.shutdown();
                }
            case 17:
                FavoriteGridAdapter adapter = (FavoriteGridAdapter) this.target;
                ArrayList<ImgObj> localList = adapter.items;
                int count = localList.size();
                // Kind 17: clears the list and reports the removal of exactly the old count. An
                // empty list sends no notification.
                if (count != 0) {
                    localList.clear();
                    adapter.notifyItemRangeRemoved(0, count);
                }
                return;
            case 16:
                deliverMessage();
                return;
            case 15:
                DropdownMenuDelegate menu = (DropdownMenuDelegate) this.target;
                // Kind 15: mirrors whether the popup is currently showing into both the open state
                // and dropdownClicked.
                boolean isShowing = menu.dropdown.isPopupShowing();
                menu.setDropdownOpen(isShowing);
                menu.dropdownClicked = isShowing;
                return;
            case 14:
                ImageListAdapter imageAdapter = (ImageListAdapter) this.target;
                ArrayList<ImgObj> images = imageAdapter.items;
                // Kind 14: same clear-and-notify pattern as kind 17, for the image list adapter.
                int amount = images.size();
                if (amount != 0) {
                    images.clear();
                    imageAdapter.notifyItemRangeRemoved(0, amount);
                    return;
                }
                return;
            case 10:
                IdleMonitor idleMonitor = (IdleMonitor) this.target;
                // Kind 10: once idleTime reaches 300000 the session state is marked expired and
                // the counter restarts at 0. Below that, nothing changes.
                if (idleMonitor.idleTime >= 300000L) {
                    ((SessionState) idleMonitor.session.state).expired = true;
                    idleMonitor.idleTime = 0L;
                    return;
                }
                return;
            case 9:
                PlayerController controller = (PlayerController) this.target;
                PlayerState state = controller.currentState();
                // Kind 9: dispatches event 1028 with StateEvent(4) for the current player state,
                // then flushes the queued events.
                controller.dispatch(state, 1028, new StateEvent(4));
                controller.eventQueue.flush();
                return;
            case 8:
                PendingCounter counter = (PendingCounter) this.target;
                // Kind 8 decrements the count, and the listener completes only when it reaches
                // exactly 0. Example: 2 becomes 1 and returns; 1 becomes 0 and completes; 0
                // becomes -1, which is reported as a warning with that value instead.
                int pending = counter.pendingCount - 1;
                counter.pendingCount = pending;
                if (pending > 0) {
                    return;
                }
                if (pending >= 0) {
                    counter.listener.complete();
                    return;
                } else {
                    Reporter.warn(String.valueOf(pending));
                    return;
                }
            case 7:
                PendingFlusher flusher = (PendingFlusher) this.target;
                PendingFlusher.flush(flusher);
                return;
            case 6:
                PostedAction action = (PostedAction) this.target;
                // Kind 6 runs the pending task once and then clears it, so a second run does
                // nothing. If the task throws, pending stays set.
                Runnable task = action.pending;
                if (task != null) {
                    task.run();
                    action.pending = null;
                    return;
                }
                return;
            case 5:
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) this.target;
                // Kind 5: animates the clear-text end icon with true.
                delegate.animateEndIcon(true);
                return;
            case 4:
                CarouselLayoutManager manager = (CarouselLayoutManager) this.target;
                // Kind 4: asks the carousel layout manager to lay out again.
                manager.requestLayout();
                return;
            case 2:
                CountdownTask task1 = (CountdownTask) this.target;
                // Kind 2, under the lock: a cancelled task is ignored. Otherwise pending drops by
                // one; reaching exactly 0 completes, and going below 0 fails with
                // IllegalStateException. Example: 1 becomes 0 and completes, and one more run
                // gives -1 and fails.
                synchronized (task1.lock) {
                    if (task1.cancelled) {
                        return;
                    }
                    task1.pending = task1.pending - 1;
                    if (task1.pending <= 0) {
                        if (task1.pending < 0) {
                            task1.fail(new IllegalStateException());
                        } else {
                            task1.complete();
                        }
                    }
                    return;
                }
            case 1:
                // Kind 1 advances every registered spring callback by one frame, then re-posts
                // itself while any callbacks remain.
                FrameScheduler frameScheduler = (FrameScheduler) ((FrameScheduler) this.target).scheduler.owner;
                // One timestamp is shared by all callbacks in this frame for their lastTime and
                // elapsed time. now2 is used only for the delayed-start check.
                long time = SystemClock.uptimeMillis();
                ArrayList<AnimationCallback> callbacks = frameScheduler.callbacks;
                long now2 = SystemClock.uptimeMillis();
                // The size is read on every iteration. Finished callbacks are set to null rather
                // than removed, so indexes stay valid during the loop.
                for (int index = 0; index < callbacks.size(); index++) {
                    AnimationCallback callback = callbacks.get(index);
                    if (callback != null) {
                        LongSparseMap<AnimationCallback> map = frameScheduler.callbackTimes;
                        // A callback with a recorded start time is skipped until that time has
                        // passed. After that its entry is removed and it runs normally.
                        Long lastTime = map.get(callback);
                        if (lastTime != null) {
                            long startTime = lastTime.longValue();
                            // Callbacks with a delay that has not yet passed are skipped this frame
                            if (startTime >= now2) {
                                continue;
                            }
                            map.remove(callback);
                        }
                        long startTime1 = callback.lastTime;
                        boolean finished = false;
                        // A lastTime of 0 marks the first frame. It only records the time and
                        // publishes the current value, without moving the spring.
                        if (startTime1 == 0) {
                            callback.lastTime = time;
                            callback.setValue(callback.value);
                        } else {
                            callback.lastTime = time;
                            long elapsed = time - startTime1;
                            float frameRate = AnimationCallback.getInstance().frameRate;
                            // The step is the elapsed time divided by frameRate, and a frameRate
                            // of 0 gives Integer.MAX_VALUE. Example: elapsed 32 with frameRate 2.0
                            // gives a step of 16.
                            long step = frameRate == 0.0f ? Integer.MAX_VALUE : (long) (((float) elapsed) / frameRate);
                            // A pending jump applies any pending target, sets the value to the
                            // final position with zero velocity, and finishes this frame.
                            if (callback.pendingJump) {
                                float target = callback.pendingTarget;
                                // Float.MAX_VALUE in pendingTarget means that no new target is
                                // waiting.
                                if (target != Float.MAX_VALUE) {
                                    callback.spring.finalPosition = target;
                                    callback.pendingTarget = Float.MAX_VALUE;
                                }
                                callback.value = (float) callback.spring.finalPosition;
                                callback.velocity = 0.0f;
                                callback.pendingJump = false;
                                finished = true;
                            } else {
                                float target2 = callback.pendingTarget;
                                if (target2 != Float.MAX_VALUE) {
                                    // With a new target mid-flight, half the step runs toward the
                                    // old final position; then the target switches and the other
                                    // half runs from that intermediate state. Example: a step of
                                    // 17 gives two halves of 8 because of integer division.
                                    long half = step / 2;
                                    SpringStep partial = callback.spring.computeOffset(callback.value, callback.velocity, half);
                                    callback.spring.finalPosition = callback.pendingTarget;
                                    callback.pendingTarget = Float.MAX_VALUE;
                                    SpringStep partial2 = callback.spring.computeOffset(partial.position, partial.velocity, half);
                                    callback.value = partial2.position;
                                    callback.velocity = partial2.velocity;
                                } else {
                                    SpringStep result = callback.spring.computeOffset(callback.value, callback.velocity, step);
                                    callback.value = result.position;
                                    callback.velocity = result.velocity;
                                }
                                // The value stays within the finite float range.
                                callback.value = Math.max(callback.value, -Float.MAX_VALUE);
                                callback.value = Math.min(callback.value, Float.MAX_VALUE);
                                // The animation settles when both the velocity and the distance to
                                // the final position are under the spring's thresholds. The value
                                // then snaps exactly to the final position.
                                if (Math.abs(callback.velocity) < callback.spring.velocityThreshold
                                        && Math.abs(callback.value - (float) callback.spring.finalPosition) < callback.spring.valueThreshold) {
                                    callback.value = (float) callback.spring.finalPosition;
                                    callback.velocity = 0.0f;
                                    finished = true;
                                }
                            }
                            callback.value = Math.min(callback.value, Float.MAX_VALUE);
                            callback.value = Math.max(callback.value, -Float.MAX_VALUE);
                            callback.setValue(callback.value);
                            // Finishing marks the callback stopped, removes its delay entry from
                            // the shared scheduler, nulls its slot there and sets needsClean.
                            // lastTime is reset to 0, so a restart begins with a first-frame step.
                            if (finished) {
                                ArrayList endListeners = callback.endListeners;
                                callback.running = false;
                                FrameScheduler scheduler = AnimationCallback.getInstance();
                                scheduler.callbackTimes.remove(callback);
                                ArrayList<AnimationCallback> schedulerCallbacks = scheduler.callbacks;
                                int pos = schedulerCallbacks.indexOf(callback);
                                if (pos >= 0) {
                                    schedulerCallbacks.set(pos, null);
                                    scheduler.needsClean = true;
                                }
                                callback.lastTime = 0L;
                                for (int i = 0; i < endListeners.size(); i++) {
                                    if (endListeners.get(i) != null) {
                                        throw ListUtils.illegalNullElement(i, endListeners);
                                    }
                                }
                                for (int i2 = endListeners.size() - 1; i2 >= 0; i2--) {
                                    if (endListeners.get(i2) == null) {
                                        endListeners.remove(i2);
                                    }
                                }
                            }
                        }
                    }
                }
                // Null slots are removed only after the loop, walking backwards so that removals
                // do not shift entries still to be checked. If the list ends up empty on API 33 or
                // later, the frame listener is told.
                if (frameScheduler.needsClean) {
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i) == null) {
                            callbacks.remove(i);
                        }
                    }
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        frameScheduler.frameListener.onEmpty();
                    }
                    frameScheduler.needsClean = false;
                }
                // While any callback remains, the same frame runnable is posted to the
                // Choreographer for the next frame.
                if (callbacks.size() > 0) {
                    TaggedHolder holder1 = frameScheduler.choreographerHolder;
                    DispatchRunnable runnable = frameScheduler.frameRunnable;
                    ((Choreographer) holder1.first).postFrameCallback(new FrameCallback(0, runnable));
                    return;
                }
                return;
            case 0:
                Activity activity2 = (Activity) this.target;
                boolean finishing = activity2.isFinishing();
                // Kind 0: recreates the activity unless it is already finishing.
                if (!finishing) {
                    Handler handler = RecreateHelper.handler;
                    int currentApiLevel = Build.VERSION.SDK_INT;
                    boolean useReflection = true;
                    // The reflective path is considered only below API 28. It is dropped on 26/27
                    // when no invoker exists, and on any of those levels when neither request
                    // method is available. API 28 and later always uses plain recreate.
                    if (currentApiLevel < Build.VERSION_CODES.P) {
                        boolean isApi26Or27 = currentApiLevel == Build.VERSION_CODES.O || currentApiLevel == Build.VERSION_CODES.O_MR1;
                        if ((isApi26Or27 && RecreateHelper.invoker == null) || (RecreateHelper.requestMethod == null && RecreateHelper.fallbackMethod == null)) {
                            useReflection = false;
                        }
                    } else {
                        useReflection = false;
                    }
                    if (!useReflection) {
                        activity2.recreate();
                        return;
                    }
                    Method method = RecreateHelper.invoker;
                    try {
                        // Needs the activity's token and main-thread objects from the reflected
                        // fields. If either is null, or any reflective step throws, the code falls
                        // back to recreate below.
                        Object origToken = RecreateHelper.tokenField.get(activity2);
                        if (origToken != null) {
                            Object mainThread = RecreateHelper.mainThreadField.get(activity2);
                            if (mainThread != null) {
                                Application oldApp = activity2.getApplication();
                                // Lifecycle callbacks are registered and a runnable carrying the
                                // token is posted before relaunching. The finally posts a second
                                // runnable with the app and the callbacks, so it is queued whether
                                // the relaunch succeeds or throws.
                                LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(activity2);
                                oldApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                handler.post(new PostTokenRunnable(lifecycleCallbacks, 1, origToken));
                                boolean isApi26Or27 = currentApiLevel == Build.VERSION_CODES.O || currentApiLevel == Build.VERSION_CODES.O_MR1;
                                try {
                                    if (isApi26Or27) {
                                        // On API 26/27 the relaunch goes through the reflected
                                        // method on the main-thread object, with the token and
                                        // fixed arguments. Lower levels use recreate inside the
                                        // same callback setup.
                                        method.invoke(mainThread, new Object[]{origToken, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                    } else {
                                        activity2.recreate();
                                    }
                                    return;
                                } finally {
                                    handler.post(new RestoreRunnable(oldApp, 1, lifecycleCallbacks));
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    activity2.recreate();
                    return;
                }
                return;
        }
    }

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The form some callers use: the owner is not kept. */
    public DispatchRunnable(Object owner, int kind, Object target) {
        this(kind, target);
    }
}
