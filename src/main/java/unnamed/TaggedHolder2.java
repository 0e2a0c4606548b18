/*
 * Multipurpose holder whose kind, fixed by the constructor used, decides what primary, secondary
 * and flag hold. Shown layouts include request sets, an activity-lifecycle tracker, a callback
 * queue, one-shot error reporting, a receiver registration, preview download callbacks, operation
 * result recording and string splitting. Each method casts the slots to the types its layout
 * expects, so it only works on a holder built for that layout. Several methods lock on primary,
 * which then must be non-null. getInstance lazily creates one shared kind-0 instance from the
 * application context.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.tasks.Task;

import iphone.pelvaFen.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Holder whose two slots and flag are used differently depending on {@link #kind}.
 */
public final class TaggedHolder2 implements LoadCallback, ResultListener {

    public Object primary;
    public Object secondary;
    public boolean flag;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public volatile static TaggedHolder2 instance;

    /**
     * Constructors set 0, 1, 2, 4, 6, 7, 8, 9 and 10; the int constructor takes any value and
     * treats 5, 7, 11 and 12 specially.
     */
    public int kind;

    /**
     * Kind 4 copies both slots and the flag from the source, and calls finish only after all three
     * have been read.
     */
    public TaggedHolder2(final HolderSource source) {

        kind = 4;

        this.primary = source.first();
        this.flag = source.isFlagged();
        this.secondary = source.second();
        source.finish();
    }

    /**
     * Both removals always run because each result is computed before the OR. For example, a
     * request present only in the HashSet gives false and true, so it is cleared and true is
     * returned. A request in neither set is not cleared and false is returned. A null request
     * returns true.
     */
    public boolean clearAndRemove(TrackedRequest request) {

        if (request == null) {
            return true;
        }

        boolean removedFromCurrent = ((Set) primary).remove(request);

        boolean removedFromEver = ((HashSet) secondary).remove(request);

        boolean removed = (removedFromEver || removedFromCurrent);
        if (removed) {
            request.clear();
        }

        return removed;
    }

    /**
     * Double-checked locking; the application context is passed so the shared instance does not
     * keep an activity alive.
     */
    public static TaggedHolder2 getInstance(Context context) {

        if (instance == null) {
            synchronized (TaggedHolder2.class) {
                if (instance == null) {
                    instance = new TaggedHolder2(context.getApplicationContext(), 0);
                }
            }
        }

        return instance;
    }

    /**
     * Kind 6 stores a plain object in secondary. Kind 7 stores the default executor and
     * immediately runs a DispatchRunnable on it. Every other kind gets a HashSet and an
     * API-dependent implementation in primary.
     */
    public TaggedHolder2(Context context, int kind) {

        this.kind = kind;

        switch (kind) {
            case 6: {
                secondary = new Object();
                break;
            }
            case 7: {
                Executor executor = BackgroundExecutors.DEFAULT;
                secondary = executor;
                executor.execute(new DispatchRunnable(this, 18, context));
                break;
            }
            default: {
                secondary = new HashSet<>();

                final ContextSource source = new ContextSource(context);
                final SourceWrapper wrapper = new SourceWrapper(source);
                final HolderCallback callback = new HolderCallback(this);


                // VERSION_CODES.N is API 24, so Api24Impl is used from API 24 up and PreApi24Impl
                // below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    primary = new Api24Impl(wrapper, callback);

                } else {
                    primary = new PreApi24Impl(context, wrapper, callback);
                }
                break;
            }
        }
    }

    /**
     * Completes the result held in secondary with null, under this object's monitor.
     */
    public synchronized void cancel() {
        ((SettableResult) secondary).set(null);
    }

    /**
     * Runs at most once per holder, guarded by flag under the primary lock. If neither the
     * application context nor the context itself is an Application, it logs and returns without
     * setting flag, so a later call can retry. The tracker's initialized check keeps lifecycle
     * callbacks from being registered twice on the same tracker. If the caller is an Activity, it
     * becomes the tracker's activity at once.
     */
    public void register(Context context) {

        synchronized (primary) {
            if (!flag) {
                Context appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }
                Application application = null;
                if (appContext instanceof Application) {
                    application = (Application) appContext;
                }
                if (application == null) {
                    SdkLog.print("Can not cast Context to Application");
                    return;
                }
                ActivityTracker tracker = ((ActivityTracker) secondary);
                if (tracker == null) {
                    secondary = (tracker = new ActivityTracker());
                }
                if (!tracker.initialized) {
                    application.registerActivityLifecycleCallbacks(tracker);
                    if (context instanceof Activity) {
                        tracker.setActivity((Activity) context);
                    }
                    tracker.application = application;
                    final ConfigFlag setting = ConfigFlags.TRACKER_SETTING;
                    final ConfigRegistry client = ConfigRegistry.instance;
                    // The registry entry is cast to Long, so the stored flag value must be a Long
                    // or null.
                    tracker.configValue = (Long) client.flags.get(setting);
                    tracker.initialized = true;
                }
                flag = true;
            }
            return;
        }
    }

    /**
     * The deque is created lazily under the primary lock. ArrayDeque rejects null elements, so
     * callback must not be null.
     */
    public void enqueue(TaskCallback callback) {

        synchronized (primary) {
            ArrayDeque<TaskCallback> queue = (ArrayDeque<TaskCallback>) secondary;
            if (queue == null) {
                ArrayDeque<TaskCallback> created = new ArrayDeque<TaskCallback>();
                secondary = created;
                queue = created;
            }
            queue.add(callback);
        }
    }

    /**
     * Kind 2 keeps the preview screen in secondary and its original-image button in primary; flag
     * records whether the original image was requested.
     */
    public TaggedHolder2(PreviewImageActivity activity, FloatingActionButton owner, boolean originalImage) {

        this.kind = 2;

        this.secondary = activity;
        this.primary = owner;
        this.flag = originalImage;
    }



    /**
     * Creates the tracker when needed, so listeners added before register are kept and register
     * later reuses the same tracker.
     */
    public void addListener(ActivityStateListener listener) {
        synchronized (primary) {
            ActivityTracker tracker = ((ActivityTracker) secondary);
            if (tracker == null) {
                secondary = (tracker = new ActivityTracker());
            }
            tracker.addListener(listener);
        }
    }

    /**
     * Returns null until a tracker exists.
     */
    public Activity getCurrentActivity() {
        synchronized (primary) {
            ActivityTracker tracker = ((ActivityTracker) secondary);
            if (tracker == null) {
                return null;
            }
            return tracker.currentActivity;
        }
    }

    public Application getApplication() {
        synchronized (primary) {
            ActivityTracker tracker = ((ActivityTracker) secondary);
            if (tracker == null) {
                return null;
            }
            return tracker.application;
        }
    }

    /**
     * The mode is 3 when the error-mode flag is true and 1 otherwise. The flag must be present,
     * because its Boolean is unboxed. The result is then completed as failed.
     */
    public synchronized void dispatch(ErrorInfo error) {

        final ConfigFlag setting = ConfigFlags.ERROR_MODE_SETTING;
        final ConfigRegistry client = ConfigRegistry.instance;
        int mode = ((Boolean) client.flags.get(setting)).booleanValue() ? 3 : 1;

        ErrorResult result = new ErrorResult(mode, error);
        ((SettableResult) secondary).fail(result);
    }

    /**
     * Reporting is one-shot: the first call sets flag and dispatches, and every later reportError
     * or report call returns without effect.
     */
    public synchronized void reportError(int errorCode) {
        if (flag) {
            return;
        }

        flag = true;
        String message = ErrorFormatter.format(errorCode, ((ErrorSource) primary).source);

        ErrorInfo info = new ErrorInfo(errorCode, message, "undefined", null, null);
        dispatch(info);
    }

    /**
     * A null message falls back to the text formatted from the code and the source held in
     * primary.
     */
    public synchronized void reportError(int errorCode, String message) {
        if (flag) {
            return;
        }

        flag = true;
        if (message == null) {
            message = ErrorFormatter.format(errorCode, ((ErrorSource) primary).source);
        }

        ErrorInfo info = new ErrorInfo(errorCode, message, "undefined", null, null);
        dispatch(info);
    }

    /**
     * Shares the same one-shot flag as both reportError overloads.
     */
    public synchronized void report(ErrorInfo error) {
        if (flag) {
            return;
        }

        flag = true;
        dispatch(error);
    }

    /**
     * False until a tracker exists; otherwise reads the tracker's atomic foreground value.
     */
    public boolean isInForeground() {

        synchronized (primary) {
            ActivityTracker tracker = (ActivityTracker) secondary;
            if (tracker == null) {
                return false;
            }
            return tracker.foreground.get();
        }
    }

    @Override
    public String toString() {
        // Kind 3 adds the size of the set in primary and the flag, shown as isPaused.
        switch (kind) {
            case 3: {
                return super.toString() + "{" + "numRequests=" + ((Set) primary).size() + ", isPaused=" + flag + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Registering the file and recording message 0 are wrapped so that a failure is only logged
     * and the buttons below are still updated. A zero-length cached file is deleted.
     */
    @Override
    public void onSuccess(DocumentFile cachedFile) {

        final PreviewImageActivity activity = (PreviewImageActivity) secondary;
        final FloatingActionButton originalImageButton = (FloatingActionButton) primary;

        try {
            Settings.registerFile(activity, cachedFile);
            MessageHolder.recordSet(activity, 0);

        } catch (Throwable t) {
            ExceptionLogger.log(t, t);
        }

        try {

            if (cachedFile != null && cachedFile.length() == 0L) {
                cachedFile.delete();
            }

        } catch (Throwable t) {
            ExceptionLogger.log(t, t);
        }

        // From API 29 all three buttons are hidden. Below it, flag false hides the download and
        // original-image buttons but leaves originalDownloadButton. Flag true hides all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            activity.downloadButton.setVisibility(View.GONE);
            activity.originalDownloadButton.setVisibility(View.GONE);
            originalImageButton.setVisibility(View.GONE);
        } else {
            if (!flag) {
                activity.downloadButton.setVisibility(View.GONE);
                originalImageButton.setVisibility(View.GONE);
            } else {
                activity.downloadButton.setVisibility(View.GONE);
                activity.originalDownloadButton.setVisibility(View.GONE);
                originalImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while the state is pending, recording it as failed with the throwable. It flushes
     * the tracker only when flag was set at construction.
     */
    @Override
    public void onError(Throwable throwable) {

        OperationState state = (OperationState) secondary;
        if (state.isPending()) {
            OperationTracker tracker = (OperationTracker) primary;

            state.setError(throwable);
            state.setSuccessful(false);
            tracker.record(state);

            if (flag) {
                tracker.flush();
            }
        }
    }

    /**
     * Locks on secondary. The client is disconnected once and primary nulled, so repeated calls do
     * nothing. Pending Binder commands are flushed after the disconnect.
     */
    public void release() {

        synchronized (secondary) {
            BaseClient client = (RemoteClient) primary;
            if (client != null) {
                client.disconnect();
                this.primary = null;
                Binder.flushPendingCommands();
            }
            return;
        }
    }


    /**
     * Does nothing unless flag is true. Clearing flag stops a second call from unregistering
     * again, which unregisterReceiver rejects with IllegalArgumentException.
     */
    public void unregister() {

        Context context = (Context) primary;
        EventReceiver receiver = (EventReceiver) secondary;
        if (flag) {
            context.unregisterReceiver(receiver);
            flag = false;
        }
    }

    public void removeListener(ActivityStateListener listener) {
        synchronized (primary) {
            ActivityTracker tracker = ((ActivityTracker) secondary);
            if (tracker != null) {
                tracker.removeListener(listener);
            }
        }
    }

    /**
     * Restores the buttons hidden during the download: from API 29 both download buttons, and
     * below it the original-image button, plus the download button only when flag is true. An
     * existing cached file is then deleted and a cancel toast is shown; any failure there is
     * logged.
     */
    @Override
    public void onCancel(DocumentFile cachedFile) {

        final PreviewImageActivity activity = (PreviewImageActivity) secondary;
        final FloatingActionButton originalImageButton = (FloatingActionButton) primary;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.originalDownloadButton.setVisibility(View.VISIBLE);
        } else {
            originalImageButton.setVisibility(View.VISIBLE);
            if (flag) {
                activity.downloadButton.setVisibility(View.VISIBLE);
            }
        }

        try {

            if (cachedFile != null && cachedFile.exists()) {
                cachedFile.delete();
            }

            CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
                    activity.getString(R.string.cancel), Toast.LENGTH_SHORT).show();

        } catch (Throwable t) {
            ExceptionLogger.log(t, t);
        }
    }

    /**
     * Same button restoration and cleanup as onCancel, but the toast shows the general error text.
     */
    @Override
    public void onError(DocumentFile cachedFile) {

        final PreviewImageActivity activity = (PreviewImageActivity) secondary;
        final FloatingActionButton originalImageButton = (FloatingActionButton) primary;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.originalDownloadButton.setVisibility(View.VISIBLE);
        } else {
            originalImageButton.setVisibility(View.VISIBLE);
            if (flag) {
                activity.downloadButton.setVisibility(View.VISIBLE);
            }
        }

        try {

            if (cachedFile != null && cachedFile.exists()) {
                cachedFile.delete();
            }

            CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
                    activity.getString(R.string.general_error), Toast.LENGTH_SHORT).show();

        } catch (Throwable t) {
            ExceptionLogger.log(t, t);
        }
    }

    /**
     * Unlike onError(Throwable), it does not check isPending before recording success. It flushes
     * only when flag is true.
     */
    @Override
    public void onResult(Object o) {

        OperationState state = (OperationState) secondary;
        state.setSuccessful(true);
        OperationTracker tracker = (OperationTracker) primary;

        tracker.record(state);

        if (flag) {
            tracker.flush();
        }
    }

    /**
     * Flag marks a drain in progress, so only one caller drains at a time and others return at
     * once. Each callback runs outside the lock, so it can enqueue more without deadlock, and
     * those are picked up by the same loop. Flag is cleared only under the lock when the queue is
     * found empty, so an enqueue cannot slip in unseen.
     */
    public void drainQueue(Task task) {

        synchronized (primary) {
            ArrayDeque<TaskCallback> queue = (ArrayDeque<TaskCallback>) secondary;
            if (queue == null || flag) {
                return;
            }
            flag = true;
        }

        while (true) {
            TaskCallback callback;
            synchronized (primary) {
                ArrayDeque<TaskCallback> queue = (ArrayDeque<TaskCallback>) secondary;
                callback = queue.poll();
                if (callback == null) {
                    flag = false;
                    return;
                }
            }
            callback.onComplete(task);
        }
    }

    /**
     * Kind 9 pairs a tracker with one operation state; flushAfter decides whether recording a
     * result also flushes the tracker.
     */
    public TaggedHolder2(OperationTracker tracker, OperationState state, boolean flushAfter) {

        this.kind = 9;

        this.primary = tracker;
        this.secondary = state;
        this.flag = flushAfter;

    }

    /**
     * Kind 1 keeps the application context and a receiver built around this holder; flag starts
     * false.
     */
    public TaggedHolder2(Context context, Handler handler, ReceiverListener listener) {

        this.kind = 1;

        this.primary = context.getApplicationContext();
        this.secondary = new EventReceiver(this, handler, listener);
    }

    /**
     * Kind 8 starts with flag false, so the first error report goes through.
     */
    public TaggedHolder2(ErrorFormatter formatter, ErrorSource source, SettableResult result) {

        this.kind = 8;

        this.primary = source;
        this.secondary = result;
        this.flag = false;
    }

    /**
     * getClass forces a NullPointerException on a null sequence before any work. The strategy's
     * iterator gets this holder for its options, and the collected strings are returned as an
     * unmodifiable list.
     */
    public List splitToList(final CharSequence sequence) {
        sequence.getClass();
        final Iterator iterator = ((SplitStrategy) secondary).iterator(this, sequence);
        final ArrayList list = new ArrayList();
        while (((SplitIterator) iterator).hasNext()) {
            list.add((String) ((SplitIterator) iterator).next());
        }

        return Collections.unmodifiableList(((List) list));
    }

    /**
     * Kind 10: the separator strategy is in secondary, omitEmptyStrings in flag and the trimmer in
     * primary.
     */
    public TaggedHolder2(SplitStrategy separator, boolean omitEmptyStrings, CharFilter trimmer) {

        this.kind = 10;

        this.secondary = separator;
        this.flag = omitEmptyStrings;
        this.primary = trimmer;
    }

    /**
     * Defaults keep empty strings and apply no trimming.
     */
    public TaggedHolder2(SplitStrategy separator) {
        this(separator, false, NoCharFilter.INSTANCE);
    }

    /**
     * Returns a new holder with the same separator and empty-string setting; this one is left
     * unchanged. A null trimmer fails at getClass.
     */
    public TaggedHolder2 withOptions(CharFilter trimmer) {
        trimmer.getClass();
        return new TaggedHolder2(((SplitStrategy) secondary), flag, trimmer);
    }

    public TaggedHolder2(int kind) {

        this.kind = kind;

        // Kind 5 gets a lock object with a null secondary and flag false. Kind 7 stores the
        // executor without dispatching anything, unlike the context constructor. Kind 11 gets a
        // list and a map. Kind 12 gets only a lock object.
        switch (kind) {

            case 5: {

                flag = false;
                primary = new Object();
                this.secondary = null;
                break;
            }
            case 7: {

                Executor executor = BackgroundExecutors.DEFAULT;
                this.secondary = executor;

                break;
            }
            case 11: {
                primary = new ArrayList<>();
                secondary = new HashMap<>();
                flag = false;
                break;
            }
            case 12: {
                primary = new Object();
                break;
            }
            default: {
                // The weak-keyed set lets requests held only here be garbage collected. The
                // HashSet holds strong references until clearAndRemove drops them.
                primary = Collections.newSetFromMap(new WeakHashMap<TrackedRequest, Boolean>());
                secondary = new HashSet<>();
                break;
            }
        }
    }


}
