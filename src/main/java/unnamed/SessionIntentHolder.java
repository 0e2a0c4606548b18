/*
 * One class plays many unrelated roles, chosen by the constructor that sets kind. Kind 0 builds a
 * Custom Tabs view intent, kinds 1 and 2 are cache editors, and kind 3 is an HTTP exchange. Kind 4
 * is a toString helper, kinds 6 and 7 are PreviewFragment download callbacks, kind 8 lazily builds
 * a Glide registry, kind 9 batches metadata writes, and kind 11 wraps a track sink. The fields
 * primary, secondary, extraState and flag mean something different for each kind. A method written
 * for one kind casts those fields to that kind's types, so calling it on an instance of another
 * kind generally fails at a cast.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SetWallActivity;

public final class SessionIntentHolder implements LoadCallback, DownloadCallback, LazySupplier, TrackInfoFactory, TrackSink {
    /**
     * Only toString and release branch on this value; every other method assumes its kind from the
     * way it casts the fields.
     */
    public final int kind;
    /**
     * Holds, by kind: the intent (0), cache entry (1, 2), call (3), name (4), lock (5), cached
     * file (6), wrapped callback (7), Glide (8), markable map reference (9), selector (10) or
     * wrapped sink (11).
     */
    public final Object primary;
    /**
     * Holds, by kind: the color scheme builder (0), the written-flags array or null (1, 2), the
     * route finder (3), the list head (4), a long array (5), the context (6), the target file (7),
     * the module list (8), the pending-task reference (9), the parameters (10) or the parser
     * factory (11).
     */
    public final Object secondary;

    /**
     * Means, by kind: the instant-apps setting (0), the closed-editor guard (1), a failure seen
     * (3), omit nulls (4), download-with-set (6), save to storage (7), the reentry guard (8),
     * split (9) or a non-text track seen (11).
     */
    public boolean flag;
    /**
     * Not final, so buildIntent can create activity options lazily and addEntry can move the list
     * tail forward.
     */
    public Object extraState;

    /**
     * With a session, the intent targets that session's package and carries its callback binder
     * under the session extra key; without one, buildIntent later puts a null binder there.
     */
    public SessionIntentHolder(TabsSession session) {
        kind = 0;
        Intent intent = new Intent("android.intent.action.VIEW");
        primary = intent;
        this.secondary = new ColorSchemeBuilder(7);
        flag = true;
        if (session != null) {
            intent.setPackage(((ComponentName) session.componentName).getPackageName());
            TabsCallbackBinder callback = (TabsCallbackBinder) session.callback;
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", callback);
            intent.putExtras(bundle);
        }
    }

    public SessionIntentHolder() {
        kind = 0;
        primary = new Intent("android.intent.action.VIEW");
        secondary = new ColorSchemeBuilder(7);
        flag = true;
    }

    /**
     * Editor over a DiskCache entry: a readable entry needs no written-flags; otherwise there is
     * one flag per value slot (valueCount), set as slots are opened for writing.
     */
    public SessionIntentHolder(DiskCache diskLruCache, DiskCacheEntry snapshot) {
        this.kind = 2;
        this.extraState = diskLruCache;
        this.primary = snapshot;
        this.secondary = snapshot.readable ? null : new boolean[diskLruCache.valueCount];
    }

    /**
     * Editor over a FileCache entry: a not-yet-readable entry gets a fixed two-slot written-flags
     * array, which newSource fills in.
     */
    public SessionIntentHolder(FileCache cache, CacheEntry entry) {
        this.kind = 1;
        this.extraState = cache;
        this.primary = entry;
        boolean[] written;
        if (entry.readable) {
            written = null;
        } else {
            cache.getClass();
            written = new boolean[2];
        }
        this.secondary = written;
    }

    public SessionIntentHolder(Object extraState, EventLogger logger) {
        this.kind = 12;
        this.primary = extraState;
        this.extraState = null;
        this.flag = false;
        this.secondary = logger;
    }

    public SessionIntentHolder(SourceHandle handle) {
        this.kind = 12;
        this.flag = false;
        this.primary = null;
        this.secondary = null;
        this.extraState = handle;
    }

    /**
     * Download wrapper used by onComplete and onAbort: the image is recorded only when
     * saveToStorage is set, and the file goes to the wrapped callback.
     */
    public SessionIntentHolder(PreviewFragment fragment, boolean saveToStorage, LoadCallback callback, DocumentFile file) {
        this.kind = 7;
        this.extraState = fragment;
        this.flag = saveToStorage;
        this.primary = callback;
        this.secondary = file;
    }

    /**
     * Handler used by onSuccess, onError and onCancel; the cached file is what they delete or hand
     * on.
     */
    public SessionIntentHolder(PreviewFragment fragment, DocumentFile cachedFile, boolean isDownloadWithSet, Context context) {
        this.kind = 6;
        this.extraState = fragment;
        this.primary = cachedFile;
        this.flag = isDownloadWithSet;
        this.secondary = context;
    }
    /**
     * The map starts unmarked and is sized 8192 when split, else 1024; the AtomicReference holds
     * the single flush task that has been submitted, or null.
     */
    public SessionIntentHolder(MetadataStore level, boolean split)
    {
        this.kind = 9;
        this.extraState = level;
        this.secondary = new AtomicReference<>();
        this.flag = split;
        KeyValueMap chunk = new KeyValueMap(split ? 8192 : 1024);
        this.primary =  new AtomicMarkableReference<KeyValueMap>(chunk, false);
    }

    /**
     * Allocates one long and one boolean per segment, so a negative segmentCount throws
     * NegativeArraySizeException.
     */
    public SessionIntentHolder(int segmentCount)
    {
        super();
        this.kind = 5;
        this.primary = new ReentrantLock();
        this.secondary = new long[segmentCount];
        this.extraState = new boolean[segmentCount];
    }

    public SessionIntentHolder(TrackSelectorImpl selector, SelectionParameters parameters, boolean flag, int[] mixedSupport) {
        this.kind = 10;
        this.primary = selector;
        this.secondary = parameters;
        this.flag = flag;
        this.extraState = mixedSupport;
    }

    /**
     * The SparseArray caches one TextTrackWriter per track id, so repeated track calls for a type
     * 3 id return the same writer.
     */
    public SessionIntentHolder(TrackSink sink, TextParserFactory parserFactory) {
        this.kind = 11;
        this.primary = sink;
        this.secondary = parserFactory;
        this.extraState = new SparseArray<>();
    }

    public SessionIntentHolder(Glide glide, List modules, GeneratedModule generatedModule) {
        this.kind = 8;
        this.primary = glide;
        this.secondary = modules;
        this.extraState = generatedModule;
    }


    public SessionIntentHolder(HttpCall connection, RouteFinder eventListener, StreamCodec exchangeFinder) {
        this.kind = 3;
        this.primary = connection;
        // getClass() here rejects a null listener with a NullPointerException before it is stored.
        eventListener.getClass();
        this.secondary = eventListener;
        this.extraState = exchangeFinder;
    }

    /**
     * secondary is a head sentinel that is never printed, and extraState is the tail that addEntry
     * appends to, so both start at the same holder.
     */
    public SessionIntentHolder(String url) {
        this.kind = 4;
        this.secondary = new ValueHolder();
        this.extraState = this.secondary;
        this.flag = false;
        this.primary = url;
    }


    /**
     * Puts the pair into the current map while holding this instance's lock and marks the map as
     * changed. When put refuses the pair it returns false and schedules nothing.
     */
    public boolean tryEnqueue(String key, String value) {
        synchronized (this) {
            if (!((KeyValueMap) ((AtomicMarkableReference) this.primary).getReference()).put(key, value))
                return false;
            AtomicMarkableReference amr = (AtomicMarkableReference) primary;
            amr.set((KeyValueMap) amr.getReference(), true);
        }
        HideAnimationEnd task = new HideAnimationEnd(5, this);
        AtomicReference clearanceToPush = (AtomicReference) this.secondary;
        // Only the first pending update is submitted; later ones are picked up by it.
        do {
            // If the CAS fails but the reference has gone back to null, the loop tries the CAS
            // again; it ends with true once some task is seen pending.
            if (clearanceToPush.compareAndSet(null, task)) {
                ((TaskQueue) ((ValueHolder) ((MetadataStore) this.extraState).queueHolder).value).submit(task);
                return true;
            }
        } while (clearanceToPush.get() == null);
        return true;
    }

    /**
     * The first argument becomes the printed value and the second the field name; toString walks
     * from the head, so entries print in insertion order.
     */
    public void addEntry(Object key, String value) {
        ValueHolder holder = new ValueHolder();
        ((ValueHolder) this.extraState).next = holder;
        this.extraState = holder;
        holder.value = key;
        holder.name = value;
    }

    /**
     * Sets the failure flag and reports the error, together with the call, to the codec's current
     * carrier.
     */
    public void trackFailure(IOException e) {
        this.flag = true;
        ((StreamCodec) this.extraState).getCarrier().trackFailure((HttpCall) this.primary, e);
    }

    @Override
    public void setCallback(SeekInfo callback) {
        ((TrackSink) this.primary).setCallback(callback);
    }

    @Override
    public TrackWriter track(int id, int type) {
        TrackSink sink = (TrackSink) this.primary;
        // Any type other than 3 or 5 sets flag, which later makes flushAll reset the text writers;
        // type 5 passes straight through without setting it.
        if (type != 3 && type != 5) {
            flag = true;
        }
        if (type != 3) {
            return sink.track(id, type);
        }
        // Type 3 tracks get a wrapping writer, cached per id.
        SparseArray tracks = (SparseArray) this.extraState;
        TextTrackWriter existing = (TextTrackWriter) tracks.get(id);
        if (existing != null) {
            return existing;
        }
        // On the first request for a type 3 id, the sink's own track is wrapped with the parser
        // factory, and the wrapper is cached for later calls.
        TextTrackWriter created = new TextTrackWriter(sink.track(id, 3), (TextParserFactory) secondary);
        tracks.put(id, created);
        return created;
    }

    /**
     * Ignores its argument and deletes the cached file stored at construction; a failed delete is
     * only logged and still lets the toast show. Fragment.getString throws IllegalStateException
     * when the fragment is detached; that is caught and sent to Crashlytics.
     */
    @Override
    public void onError(DocumentFile file) {
        DocumentFile cachedFile = (DocumentFile) this.primary;
        try {
            if (cachedFile.exists()) {
                cachedFile.delete();
            }
        } catch (Throwable ex) {
            ErrorLogger.log(ex, ex);
        }
        try {
            String message = ((PreviewFragment) this.extraState).getString(R.string.general_error);
            CustomToast.showMessage((Context) this.secondary, message, 0)
                    .show();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Same cleanup as onError, with the cancel message instead of the error text.
     */
    @Override
    public void onCancel(DocumentFile file) {
        DocumentFile cachedFile = (DocumentFile) this.primary;
        try {
            if (cachedFile.exists()) {
                cachedFile.delete();
            }
        } catch (Throwable ex) {
            ErrorLogger.log(ex, ex);
        }
        try {
            String message = ((PreviewFragment) this.extraState).getString(R.string.cancel);
            CustomToast.showMessage((Context) this.secondary, message, 0)
                    .show();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Sets the wallpaper at once when DeviceUtils.canSetWallpaperDirectly allows it. Otherwise
     * it opens SetWallActivity with the crop height and the downActivity extra. On
     * PreviewImageActivity both download buttons are then hidden.
     */
    @Override
    public void onSuccess(DocumentFile file) {
        PreviewFragment fragment = (PreviewFragment) this.extraState;
        FragmentActivity host = fragment.getActivity();
        DocumentFile cachedFile = (DocumentFile) this.primary;
        // host may be null here, since the activity check comes after; flag (download-with-set) is
        // passed to PathUtils.getUri.
        Uri uri = PathUtils.getUri(host, cachedFile, false, this.flag);
        if (fragment.getActivity() != null) {
            if (DeviceUtils.canSetWallpaperDirectly(fragment.requireContext())) {
                fragment.openImageUri(uri);
            } else {
                Context context = fragment.getActivity();
                int crop = fragment.crop;
                Intent intent = new Intent(context, SetWallActivity.class);
                intent.setData(uri);
                intent.putExtra("crop", crop);
                intent.putExtra("downActivity", true);
                context.startActivity(intent);
            }
            if (fragment.getActivity() instanceof PreviewImageActivity) {
                FloatingActionsMenu menu = ((PreviewImageActivity) fragment.getActivity()).actionsMenu;
                if (menu.isExpanded()) {
                    menu.collapseImmediately();
                }
                ((PreviewImageActivity) fragment.getActivity()).downloadButton.setVisibility(View.GONE);
                ((PreviewImageActivity) fragment.getActivity()).originalDownloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity. The image joins DownloadedCache only when the
     * flag given at construction is set, and the wrapped callback then receives the file.
     */
    @Override
    public void onComplete() {
        PreviewFragment fragment = (PreviewFragment) this.extraState;
        if (fragment.getActivity() != null) {
            // The fragment's crop is copied onto the image object before the object is cached or
            // handed on.
            fragment.imgObj.setCrop(fragment.crop);
            if (this.flag) {
                DownloadedCache.add(fragment.getActivity(), fragment.imgObj);
            }
            LoadCallback callback = (LoadCallback) this.primary;
            DocumentFile file = ((DocumentFile) this.secondary);
            callback.onSuccess(file);
            ProgressDialogFragment progressDialog = fragment.progressDialog;
            if (progressDialog != null) {
                // Dismisses only a resumed dialog. dismissAllowingStateLoss avoids the exception a
                // normal dismiss throws after state is saved, and IllegalArgumentException is
                // caught and reported.
                if (progressDialog.isResumed()) {
                    try {
                        progressDialog.dismissAllowingStateLoss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                }
            }

            // Count downloads
                int count = new PreferenceStore(fragment.getActivity()).getInt("count_down", 0) + 1;
                // count_down defaults to 0, so the first completed download stores 1.
                new PreferenceStore(fragment.getActivity()).putInt("count_down", count);

        }
    }

    /**
     * The partial file is deleted even when the fragment has no activity. When destroy is true the
     * error callback and toast are skipped; the dialog step runs either way.
     */
    @Override
    public void onAbort(boolean destroy) {
        PreviewFragment fragment = (PreviewFragment) this.extraState;
        DocumentFile file = (DocumentFile) this.secondary;
        // The file may be null for this kind. Any existing partial file is deleted, and a failed
        // delete is logged without stopping the abort.
        if (file != null) {
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Throwable ex) {
                    ErrorLogger.log(ex, ex);
                }
            }
        }
        if (fragment.getActivity() != null) {
            if (!destroy) {
                ((LoadCallback) this.primary).onError((DocumentFile) this.secondary);
                try {
                    String message = fragment.getString(R.string.general_error);
                    // The toast uses the application context instead of the fragment's, while the
                    // text still comes from fragment.getString.
                    CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
                            message, 0).show();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);

                }
            }
            ProgressDialogFragment progressDialog = fragment.progressDialog;
            if (progressDialog != null) {
                if (progressDialog.isResumed()) {
                    try {
                        progressDialog.dismissAllowingStateLoss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                }
            }
        }
    }

    @Override
    public Object get() {
        // flag is true only while create runs, so a nested get() during creation reaches
        // Checks.fail. The finally clears the flag even if create throws, so a later call can try
        // again, and it also closes the trace section.
        if (!this.flag) {
            Trace.beginSection(ScreenUtils.traceTag("Glide registry"));
            this.flag = true;
            try {
                return RegistryInitializer.create((Glide) this.primary, (List) this.secondary, (GeneratedModule) this.extraState);
            } finally {
                this.flag = false;
                Trace.endSection();
            }
        }
        Checks.fail("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        return null;
    }

    /**
     * Returns the codec's carrier only when it is a PooledConnection; any other carrier, null
     * included, reaches Checks.fail.
     */
    public PooledConnection getConnection() {
        ConnectionCarrier connection = ((StreamCodec) this.extraState).getCarrier();
        PooledConnection sink;
        if (connection instanceof PooledConnection) {
            sink = (PooledConnection) connection;
        } else {
            sink = null;
        }
        if (sink != null) {
            return sink;
        }
        Checks.fail("no connection for CONNECT tunnels");
        return null;
    }

    /**
     * A non-null error is recorded first through trackFailure, which sets flag. swapped decides
     * which two of messageDone's four booleans carry the request and response flags. Example:
     * flags = 4 and swapped = false give responseFlag 0 and requestFlag 1, so messageDone gets
     * (true, false, false, false, e).
     */
    public static IOException handleFailure(SessionIntentHolder holder, boolean swapped, IOException e, int flags) {
        // Flag bits 4 and 8 turn off the two sides that get reported.
        int responseFlag;
        if ((flags & 4) != 0) {
            responseFlag = 0;
        } else {
            responseFlag = 1;
        }
        int requestFlag;
        if ((flags & 8) != 0) {
            requestFlag = 0;
        } else {
            requestFlag = 1;
        }
        if (e != null) {
            holder.trackFailure(e);
        }
        if (requestFlag != 0) {
            CallEventListener listener = ((HttpCall) holder.primary).eventListener;
            if (e != null) {
                listener.getClass();
            } else {
                listener.getClass();
            }
        }
        if (responseFlag != 0) {
            CallEventListener listener = ((HttpCall) holder.primary).eventListener;
            if (e != null) {
                listener.getClass();
            } else {
                listener.getClass();
            }
        }
        return ((HttpCall) holder.primary).messageDone(holder, requestFlag != 0 && !swapped, responseFlag != 0 && !swapped, responseFlag != 0 && swapped, requestFlag != 0 && swapped, e);
    }

    @Override
    public String toString() {
        // Kind 4 prints as name{field=value, ...}; every other kind uses Object's form.
        switch (this.kind) {
            case 4: {
                boolean omitNullValues = this.flag;
                String name = (String) this.primary;
                StringBuilder buffer = new StringBuilder(32).append(name).append('{');
                String separator = "";
                ValueHolder temp = (ValueHolder) ((ValueHolder) this.secondary).next;
                while (true) {
                    ValueHolder holder = temp;
                    if (holder == null) {
                        break;
                    }
                    // With flag set, a null value is left out unless its holder is an
                    // UnconditionalValueHolder; entries without a field name print only the value.
                    // Example: "Point", x=1 and y=null with omission on print Point{x=1}.
                    boolean omitted = holder.value == null && omitNullValues;
                    if (!(holder instanceof UnconditionalValueHolder) && omitted) {
                    } else {
                        buffer.append(separator);
                        separator = ", ";
                        String fieldName = (String) holder.name;
                        if (fieldName != null) {
                            buffer.append(fieldName).append('=');
                        }
                        Object value = holder.value;
                        if (value == null || !value.getClass().isArray()) {
                            buffer.append(value);
                        } else {
                            // Wrapping the array lets deepToString handle both primitive and
                            // nested arrays, and the outer brackets are trimmed: int[]{1, 2} gives
                            // "[[1, 2]]" and then "[1, 2]".
                            String deepArray = Arrays.deepToString(new Object[] {value});
                            buffer.append(deepArray, 1, deepArray.length() - 1);
                        }
                    }
                    temp = (ValueHolder) holder.next;
                }
                return buffer
                        .append('}')
                        .toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public void flushAll() {
        ((TrackSink)this.primary).flushAll();
        // After the wrapped sink flushes, every cached TextTrackWriter gets pendingReset, but only
        // when a non-text track was seen; with no cached writers the loop ends at once.
        if (this.flag) {
            int index = 0;
            while (true) {
                int max = ((SparseArray) this.extraState).size();
                if (index >= max) {
                    return;
                }
                ((TextTrackWriter)((SparseArray) this.extraState).valueAt(index)).pendingReset = true;
                ++index;
            }
        }
    }

    /**
     * Holds the cache's monitor and completes the edit successfully only if this editor is still
     * the entry's current one. Either way the editor is then closed, so a second commit or release
     * throws IllegalStateException.
     */
    public void commit() {
        FileCache cacheRef = (FileCache)this.extraState;
        synchronized(cacheRef) {
            if(this.flag)
                throw new IllegalStateException("Check failed.");
            CacheEntry entry = ((CacheEntry)this.primary);
            if(Objects.equals(entry.currentEditor, this))
                cacheRef.completeEdit(this, true);
            this.flag = true;
        }
    }

    public void release() {
        switch (this.kind) {
            // Kind 1 aborts under the cache lock with the same one-shot guard as commit. Otherwise
            // extraState is used as a DiskCache and the edit is aborted with no guard checked
            // here.
            case 1: {
                FileCache cacheRef = (FileCache)this.extraState;
                synchronized(cacheRef) {
                    if(this.flag)
                        throw new IllegalStateException("Check failed.");
                    CacheEntry entry = ((CacheEntry)this.primary);
                    if(Objects.equals(entry.currentEditor, this))
                        cacheRef.completeEdit(this, false);
                    this.flag = true;
                }
                return;
            }
            default:
                ((DiskCache) this.extraState).completeEdit(this, false);
                return;
        }
    }

    /**
     * Takes no lock itself. A current editor has its edit aborted at once on a civilized file
     * system; otherwise the entry is only marked zombie.
     */
    public void detach() {
        CacheEntry entry = (CacheEntry) this.primary;
        if (Objects.equals(entry.currentEditor, this)) {
            FileCache cacheRef = (FileCache) this.extraState;
            if (cacheRef.civilizedFileSystem) {
                cacheRef.completeEdit(this, false);
                return;
            }
            entry.zombie = true;
        }
    }

    /**
     * A superseded editor, or a dirty file that can't be opened, gets a DiscardingSink, so its
     * writes are dropped without an error. For a not-yet-readable entry the index must be 0 or 1,
     * or the two-slot array throws ArrayIndexOutOfBoundsException.
     */
    public ByteSink newSource(int index) {
        FileCache cacheRef = (FileCache)this.extraState;
        synchronized(cacheRef) {
            if(this.flag)
                throw new IllegalStateException("Check failed.");
            CacheEntry entry = ((CacheEntry)this.primary);
            if(!Objects.equals(entry.currentEditor, this))
                return new DiscardingSink();
            if(!((CacheEntry)this.primary).readable)
                ((boolean[])this.secondary)[index] = true;
            FilePath dirtyFile = (FilePath)((CacheEntry)this.primary).dirtyFiles.get(index);
            ByteSink sink;
            try {
                FileSystemWrapper forwardingFileSystem = cacheRef.fileSystem;
                forwardingFileSystem.getClass();
                dirtyFile.getClass();
                sink = forwardingFileSystem.sink(dirtyFile);
            } catch(FileNotFoundException fnf) {
                return new DiscardingSink();
            }
            // The real sink is wrapped together with a CacheCallback that holds this editor and
            // the cache.
            return new ErrorCatchingSink(sink, new CacheCallback(cacheRef, 1, this));
        }
    }

    /**
     * A non-null builder is linked back to this exchange. On IOException the failure is recorded
     * (flag set, carrier told) before the exception is rethrown.
     */
    public ResponseBuilder readResponse(boolean expectContinue) throws IOException {
        try {
            ResponseBuilder response = ((StreamCodec) this.extraState).readResponseHeaders(expectContinue);
            if ((response != null)) {
                response.exchange = this;
            }
            return response;
        } catch (IOException ioe) {
            ((HttpCall) this.primary).eventListener.getClass();
            trackFailure(ioe);
            throw ioe;
        }
    }

    /**
     * Holds the DiskCache monitor and lets only the current editor proceed. For a non-readable
     * entry it marks slot 0 as written, makes sure the cache directory exists, and returns slot
     * 0's dirty file.
     */
    public File getFile() {
        synchronized (this.extraState) {
            DiskCacheEntry entry = (DiskCacheEntry)this.primary;
            if(entry.currentEditor != this)
                throw new IllegalStateException();
            if(!entry.readable)
                ((boolean[])this.secondary)[0] = true;
            File dirtyFile = entry.getDirtyFile(0);
            ((DiskCache)this.extraState).directory.mkdirs();
            return dirtyFile;
        }
    }

    public WebSocketStreams upgradeToWebSocket() throws SocketException {
        HttpCall connection = (HttpCall)this.primary;
        // Works once per call: the first use sets timeoutEarlyExit and exits the timeout, and any
        // later use reaches Checks.fail.
        if (!connection.timeoutEarlyExit) {
            connection.timeoutEarlyExit = true;
            connection.timeout.exit();
            // Requires an active exchange, both bodies closed, a call not yet released and more
            // exchanges still expected. It then marks both bodies open and permits no further
            // exchanges.
            synchronized (connection) {
                if (connection.exchange == null)
                    throw new IllegalStateException("Check failed.");
                if (connection.requestBodyOpen || connection.responseBodyOpen)
                    throw new IllegalStateException("Check failed.");
                if (connection.released)
                    throw new IllegalStateException("Check failed.");
                if (!connection.expectMoreExchanges)
                    throw new IllegalStateException("Check failed.");
                connection.expectMoreExchanges = false;
                connection.requestBodyOpen = true;
                connection.responseBodyOpen = true;
            }
            ConnectionCarrier exchangeFinder = ((StreamCodec) this.extraState).getCarrier();
            exchangeFinder.getClass();
            PooledConnection pooled = (PooledConnection) exchangeFinder;
            // A timeout of 0 removes the socket read timeout, and the connection takes no new
            // exchanges once the streams are handed out.
            pooled.socket.setSoTimeout(0);
            pooled.noNewExchanges();
            return new WebSocketStreams(this);
        }
        Checks.fail("Check failed.");
        return null;
    }
    /**
     * Makes sure the session extra exists (a null binder when no session was given), copies flag
     * into the instant-apps extra and sets share state 0.
     */
    public TabsIntent buildIntent() {
        Intent intent = (Intent) this.primary;
        if(!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.flag);
        ColorSchemeBuilder colorScheme = (ColorSchemeBuilder)this.secondary;
        colorScheme.getClass();
        intent.putExtras(new Bundle());
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        if(Build.VERSION.SDK_INT >= 24) {
            String localeList = LocaleHeaders.get();
            // On API 24 and later the locale list becomes an Accept-Language header; a header
            // already present wins, and the bundle is only put back when it changes.
            if (!TextUtils.isEmpty(localeList)) {
                Bundle headers;
                if (intent.hasExtra("com.android.browser.headers"))
                    headers = intent.getBundleExtra("com.android.browser.headers");
                else
                    headers = new Bundle();
                if(!headers.containsKey("Accept-Language")) {
                    headers.putString("Accept-Language", localeList);
                    intent.putExtra("com.android.browser.headers", headers);
                }
            }
        }
        if(Build.VERSION.SDK_INT >= 34) {
            ActivityOptions options = (ActivityOptions)this.extraState;
            // For kind 0 nothing else sets extraState, so the first call on API 34 and later
            // creates the options, later calls reuse them, and on lower APIs the options bundle
            // stays null.
            if(options == null) {
                options = BasicOptions.make();
                this.extraState = options;
            }
            ShareIdentity.setEnabled(options, false);
        }
        ActivityOptions options = (ActivityOptions)this.extraState;
        Bundle optionsBundle = (options == null ? null : options.toBundle());
        TabsIntent tabsIntent = new TabsIntent(intent, 4, optionsBundle);
        return tabsIntent;
    }
}
