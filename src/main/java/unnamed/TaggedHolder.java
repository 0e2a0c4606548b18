/*
 * Keeps one fixed tag and two untyped slots, first and second, and reuses them for unrelated
 * roles: a model and serializer registry, a billing event logger, a program-stream timestamp
 * searcher, a key-grouped linked pool, a WebVTT parser, a lock-guarded start-token table and a
 * network callback that fills an image preview screen. Each constructor sets the tag and puts into
 * the slots the objects one role needs. That role's methods cast the slots back, so a method works
 * only on an instance built by the matching constructor and otherwise fails with
 * ClassCastException. Among the methods, only toString reads the tag, and it does so only to
 * handle tag 7.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvik.system.DexFile;

import iphone.pelvaFen.R;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.Date;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

import kotlin.jvm.functions.Function2;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements several callback interfaces at once, but each callback only works when the slots hold
 * the objects its role expects.
 */
public final class TaggedHolder implements TimestampSeeker, PageLoadedListener, SubtitleReader, Callback {
    /**
     * Set exactly once by every constructor. The fixed values used here are 3, 5, 7, 8, 9, 11, 12,
     * 13, 14, 15, 18, 21 and 24, and the generic constructors take the tag from the caller.
     */
    public final int tag;
    /**
     * Second slot. Its type depends on the role, for example the serializer map, the billing
     * sender, the search buffer, the lock object or the hosting activity.
     */
    public Object second;
    /**
     * First slot. Its type depends on the role, for example the model table map, the billing
     * context, the timestamp converter, the sentinel list head or the WebVTT line buffer.
     */
    public Object first;

    /**
     * Four built-in serializers are registered first. A serializer loaded later whose
     * getSerializedType() returns the same key replaces the built-in one.
     */
    public TaggedHolder(ModelRegistryConfig configuration) {
        // Registry role: first maps model classes to tables and second maps value types to
        // serializers.
        tag = 9;
        // Keyed by model class. Putting the same class again replaces the earlier ModelTable.
        this.first = new HashMap<>();
        // Each built-in serializer is told apart only by its int argument. The map key is the type
        // it is registered for.
        AbstractMap serializers = new SerializerMap();
        serializers.put(Calendar.class, new FieldSerializer(0));
        serializers.put(Date.class, new FieldSerializer(2));
        serializers.put(java.util.Date.class, new FieldSerializer(3));
        serializers.put(File.class, new FieldSerializer(1));
        this.second = serializers;
        // The cast requires an ArrayList, so any other List implementation in the configuration
        // fails here.
        ArrayList modelClasses = (ArrayList) configuration.modelClasses;
        // Explicit model classes switch off package scanning. The serializer list from
        // configuration.serializerClasses is only read in this branch.
        if (modelClasses != null && modelClasses.size() > 0) {
            // Each listed class gets its own ModelTable. A class listed twice ends up with the
            // table built last.
            for (int i = 0; i < modelClasses.size(); i++) {
                Class modelClass = (Class) modelClasses.get(i);
                ((HashMap) this.first).put(modelClass, new ModelTable(modelClass));
            }
            ArrayList serializerClasses = (ArrayList) configuration.serializerClasses;
            if (serializerClasses != null) {
                for (int i = 0; i < serializerClasses.size(); i++) {
                    Class serializerClass = (Class) serializerClasses.get(i);
                    try {
                        // Needs an accessible no-argument constructor. Only the two reflective
                        // exceptions below are caught, so a ClassCastException from a class that
                        // is not a FieldSerializer leaves the constructor.
                        FieldSerializer serializer = (FieldSerializer) serializerClass.newInstance();
                        ((SerializerMap) this.second).put(serializer.getSerializedType(), serializer);
                    } catch (InstantiationException | IllegalAccessException e) {
                        // serializers that cannot be instantiated are skipped
                    }
                }
            }
        } else {
            try {
                // Package scanning fills both maps through scanFile. If it throws IOException, the
                // built-in serializers and whatever was registered before the failure stay in
                // place.
                registerFromPackage((Context) configuration.context);
            } catch (IOException e) {
                // scanning failures leave the registry as it is
            }
        }
    }

    private final void consume(Object object) {
    }

    /**
     * first and second are parallel arrays, so the track type at index i owns output i. An unknown
     * type is logged and gets a fresh DiscardingTrackWriter.
     */
    public TrackWriter getTrackOutput(int type) {
        // Type i in this array is matched with output i in the array held by second, so both
        // arrays must have the same order and length.
        int[] types = (int[]) this.first;
        for (int i = 0; i < types.length; i++) {
            if (type == types[i]) {
                // When a type appears more than once, the first matching index wins.
                return ((QueuedSampleWriter[]) this.second)[i];
            }
        }
        Log.w("BaseMediaChunkOutput", "Unmatched track of type: " + type);
        // For example, with types {1, 2}, a request for 3 logs a warning and gets a new writer.
        // Every unmatched call builds its own instance.
        return new DiscardingTrackWriter();
    }

    public void logPurchase(BillingEvent event) {
        try {
            // Uses the context stored at construction. logRecord already ignores a null event and
            // catches its own failures, so this outer catch only adds cover for the cast of first.
            this.logRecord(event, (BillingLogContext) this.first);
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
        }
    }

    /**
     * Each element whose field a equals 1 overwrites second, so the last such element decides the
     * final value. With no matching element, second keeps its previous value.
     */
    public void extractFirstPurchase(ArrayList payload) {
        for (int i = 0; i < payload.size(); ++i) {
            if (((o68) payload.get(i)).a == 1) {
                o68 entry = (o68) payload.get(i);
                d78 parsed = null;
                try {
                    // If construction throws b68, parsed stays null and that null is still written
                    // to second below.
                    parsed = new d78(entry);
                } catch (b68 e) {
                    // an unparsable entry clears the stored value
                }
                this.second = parsed;
            }
        }
    }

    public void logEventWithTimestamp(BillingEvent payload, long timestamp, boolean flag) {
        BillingEvent updated;
        Throwable t;
        try {
            // Rebuilds the event so that only its details flag changes. Both builders call
            // copyOnWrite before a static setter writes into builder.message, and the other log
            // methods follow the same order.
            LogMessageBuilder builder = (BillingEventBuilder) payload.toBuilder();
            LogMessageBuilder innerBuilder = (BillingEventDetailsBuilder) payload.getDetails().toBuilder();
            innerBuilder.copyOnWrite();
            BillingEventDetails.setFlag((BillingEventDetails) innerBuilder.message, flag);
            builder.copyOnWrite();
            BillingEvent.setDetails((BillingEvent) builder.message, (BillingEventDetails) innerBuilder.build());
            updated = (BillingEvent) builder.build();
        }
        catch (Throwable t2) {
            // If the event cannot be rebuilt, nothing is sent and the method returns at once.
            Log.w("BillingLogger", "Unable to log.", t2);
            return;
        }
        BillingLogContext context = (BillingLogContext) this.first;
        try {
            // A timestamp of 0 keeps the stored context as it is. Any other value builds a changed
            // copy for this one record, and this.first itself is never replaced.
            if (timestamp != 0L) {
                LogMessageBuilder contextBuilder = (BillingLogContextBuilder) context.toBuilder();
                contextBuilder.copyOnWrite();
                BillingLogContext.setTimestamp((BillingLogContext) contextBuilder.message, timestamp);
                context = (BillingLogContext) contextBuilder.build();
            }
            // logRecord catches its own failures, so the catch below mainly covers building the
            // timestamped context.
            this.logRecord(updated, context);
            return;
        }
        catch (Throwable t2) {
            t = t2;
        }
        Log.w("BillingLogger", "Unable to log.", t);
    }


    /**
     * Each log method builds a new record that holds the context and exactly one payload field,
     * here the API call entry, and hands it to the sender in second.
     */
    public void logEvent(BillingApiCallEntry event) {
        try {
            BillingLogRecordBuilder builder = BillingLogRecord.newBuilder();
            builder.setContext((BillingLogContext) this.first);
            builder.copyOnWrite();
            BillingLogRecord.setApiCall((BillingLogRecord) builder.message, event);
            ((BillingLogSender) this.second).send((BillingLogRecord) builder.build());
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
        }
    }


    /**
     * Same record shape as logEvent, with the result entry as the payload. The sender is read
     * before the builder is made, but both happen inside the try.
     */
    public void logResult(BillingResultEntry result) {
        try {
            BillingLogSender logger = (BillingLogSender) this.second;
            BillingLogRecordBuilder builder = BillingLogRecord.newBuilder();
            builder.setContext((BillingLogContext) this.first);
            builder.copyOnWrite();
            BillingLogRecord.setResult((BillingLogRecord) builder.message, result);
            logger.send((BillingLogRecord) builder.build());
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
        }
    }

    /**
     * A null summary returns before any builder is created, so nothing is sent.
     */
    public void logSummary(BillingSummaryEntry summary) {
        if (summary == null) {
            return;
        }
        try {
            BillingLogRecordBuilder builder = BillingLogRecord.newBuilder();
            builder.setContext((BillingLogContext) this.first);
            builder.copyOnWrite();
            BillingLogRecord.setSummary((BillingLogRecord) builder.message, summary);
            ((BillingLogSender) this.second).send((BillingLogRecord) builder.build());
            return;
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
            return;
        }
    }


    /**
     * Unlike the other log methods, this one uses the context passed in rather than the stored
     * one. A null alert sends nothing.
     */
    public void logAlert(BillingAlertEntry alert, BillingLogContext context) {
        if (alert == null) {
            return;
        }
        try {
            BillingLogRecordBuilder builder = BillingLogRecord.newBuilder();
            builder.setContext(context);
            builder.copyOnWrite();
            BillingLogRecord.setAlert((BillingLogRecord) builder.message, alert);
            ((BillingLogSender) this.second).send((BillingLogRecord) builder.build());
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
        }
    }

    /**
     * Searches a window of at most 20000 bytes from the current position for pack headers and
     * compares each adjusted timestamp with targetTimestamp. A -1 result means the first timestamp
     * found is already past the target. A 0 result carries the byte position to resume from. A -2
     * result means every timestamp in the window was below the target. SyncSearchResult.NOT_FOUND means no timestamp was
     * found at all.
     */
    @Override
    public SyncSearchResult findSyncPosition(SeekableInput input, long targetTimestamp) throws IOException {
        long position = input.getPosition();
        // The window is the smaller of 20000 and the bytes left. For example, position 990000 in a
        // 1000000-byte input gives a 10000-byte window.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
        ByteReader packetBuffer = (ByteReader) this.second;
        // Offsets inside packetBuffer count from position, which is why every byte position
        // returned adds position back.
        packetBuffer.reset(bytesToSearch);
        input.peekFully(packetBuffer.data, 0, bytesToSearch);
        int endOfLastPacket = -1;
        int startOfLastPacket = -1;
        // This value is Long.MIN_VALUE + 1. It is compared against throughout as the marker for no
        // timestamp seen yet.
        long lastTimestamp = -9223372036854775807L;
        // At least four bytes are needed to compare a start code.
        while (packetBuffer.bytesLeft() >= 4) {
            // 442 is the pack header start code
            if (BigEndian.readInt(packetBuffer.position, packetBuffer.data) != 442) {
                // Not at a pack header, so the scan moves one byte and tries again. This lets it
                // resynchronise from any offset.
                packetBuffer.skipBytes(1);
                continue;
            }
            packetBuffer.skipBytes(4);
            // readClockReference returns the no-timestamp marker when it finds no usable clock. In
            // that case the pack is skipped without affecting the search result.
            long scr = PackHeaders.readClockReference(packetBuffer);
            if (scr != -9223372036854775807L) {
                long adjusted = ((StreamTimeConverter) this.first).toPlaybackTimeUs(scr);
                // The first timestamp past the target decides the result. If no earlier timestamp
                // was seen, -1 reports that the whole window starts after the target.
                if (adjusted > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return new SyncSearchResult(-1, 1, adjusted, position);
                    }
                    // Otherwise the search resumes at the buffer position recorded just after the
                    // previous below-target clock reference.
                    return new SyncSearchResult(0, 1, -9223372036854775807L, position + startOfLastPacket);
                }
                startOfLastPacket = packetBuffer.position;
                // A timestamp within 100000 of the target is close enough. For example, with
                // target 5000000, adjusted 4950000 returns here, while 4800000 is stored as
                // lastTimestamp and the scan goes on.
                if (adjusted + 100000L > targetTimestamp) {
                    return new SyncSearchResult(0, 1, -9223372036854775807L, position + startOfLastPacket);
                }
                lastTimestamp = adjusted;
            }
            // Every truncated case below jumps to the window limit, which ends the outer loop.
            int limit = packetBuffer.limit;
            skipPack: {
                // The rest of the pack header needs ten bytes: nine that are skipped plus the byte
                // whose low three bits give the stuffing length.
                if (packetBuffer.bytesLeft() < 10) {
                    packetBuffer.setPosition(limit);
                } else {
                    packetBuffer.skipBytes(9);
                    // The mask limits the stuffing to 0 to 7 bytes.
                    int stuffingLength = packetBuffer.readUnsignedByte() & 7;
                    if (packetBuffer.bytesLeft() < stuffingLength) {
                        packetBuffer.setPosition(limit);
                    } else {
                        packetBuffer.skipBytes(stuffingLength);
                        if (packetBuffer.bytesLeft() >= 4) {
                            // 443 is the system header start code
                            if (BigEndian.readInt(packetBuffer.position, packetBuffer.data) == 443) {
                                packetBuffer.skipBytes(4);
                                // A 16-bit length follows the system header start code, giving 0
                                // to 65535 bytes to skip.
                                int headerLength = packetBuffer.readUnsignedShort();
                                if (packetBuffer.bytesLeft() < headerLength) {
                                    packetBuffer.setPosition(limit);
                                    break skipPack;
                                }
                                packetBuffer.skipBytes(headerLength);
                            }
                            // Skips the packets that follow, one length-prefixed block at a time.
                            // It stops at another pack header, at code 441, or at anything without
                            // the 00 00 01 prefix, so the outer loop can examine it.
                            while (packetBuffer.bytesLeft() >= 4) {
                                int startCode = BigEndian.readInt(packetBuffer.position, packetBuffer.data);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                packetBuffer.skipBytes(4);
                                if (packetBuffer.bytesLeft() < 2) {
                                    packetBuffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = packetBuffer.readUnsignedShort();
                                // A length that runs past the window is clamped to the limit,
                                // which ends both loops.
                                packetBuffer.setPosition(Math.min(packetBuffer.limit, packetBuffer.position + packetLength));
                            }
                        } else {
                            packetBuffer.setPosition(limit);
                        }
                    }
                }
            }
            // Marks where this pack's data ended. This offset is used only for the -2 result.
            endOfLastPacket = packetBuffer.position;
        }
        // Every timestamp in the window was below the target, so -2 returns the largest one found
        // and the offset after the last pack, letting the caller continue past this window.
        if (lastTimestamp != -9223372036854775807L) {
            return new SyncSearchResult(-2, 1, lastTimestamp, position + endOfLastPacket);
        }
        return SyncSearchResult.NOT_FOUND;
    }



    @Override
    public String toString() {
        // Only tag 7, the grouped pool, has its own format. Every other tag uses the default
        // Object format.
        switch (this.tag) {
            case 7: {
                StringBuilder stringBuilder = new StringBuilder("GroupedLinkedMap( ");
                GroupedEntry head = (GroupedEntry) this.first;
                // Walks forward from head.next, so entries that takeMostRecent moved to the front
                // are printed first. For example, key A with two values and key B with none gives
                // "GroupedLinkedMap( {A:2}, {B:0} )".
                GroupedEntry entry = head.next;
                boolean hasEntries = false;
                while (!entry.equals(head)) {
                    stringBuilder.append('{');
                    stringBuilder.append(entry.key);
                    stringBuilder.append(':');
                    ArrayList values = entry.values;
                    stringBuilder.append(values != null ? values.size() : 0);
                    stringBuilder.append("}, ");
                    entry = entry.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    // Removes the trailing ", " left by the last entry. With no entries, nothing
                    // is removed and the result is "GroupedLinkedMap(  )".
                    stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
                }
                return stringBuilder.append(" )").toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public void registerFromPackage(Context context) throws IOException {
        String packageName = context.getPackageName();
        String sourceDir = context.getApplicationInfo().sourceDir;
        ArrayList paths = new ArrayList<>();
        // A sourceDir that is a file is read as a dex archive, which yields class names. Otherwise
        // the class loader's root resources are used, keeping only paths that contain "bin" or
        // "classes".
        if (sourceDir != null && !new File(sourceDir).isDirectory()) {
            DexFile dexFile = new DexFile(sourceDir);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                paths.add(entries.nextElement());
            }
            // All entry names are copied into paths before the DexFile is closed, so closing does
            // not affect the scan.
            dexFile.close();
        } else {
            Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources("");
            while (resources.hasMoreElements()) {
                String file = resources.nextElement().getFile();
                if (!file.contains("bin") && !file.contains("classes")) {
                    continue;
                }
                paths.add(file);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            // Every path goes through scanFile with the application class loader. Dex entries are
            // bare class names, while directory resources are walked recursively.
            this.scanFile(new File(path), packageName, context.getClassLoader());
        }
    }

    public void scanFile(File file, String packageName, ClassLoader classLoader) {
        // Directories are walked depth-first, and only plain files reach the class-name logic
        // below.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.scanFile(files[i], packageName, classLoader);
            }
            return;
        }
        String className = file.getName();
        // A dex entry such as "ru.x.Model" has no separator, so its path equals its name and is
        // used directly as the class name without any package check.
        if (!file.getPath().equals(className)) {
            String path = file.getPath();
            if (!path.endsWith(".class")) {
                return;
            }
            // For example, "/tmp/classes/ru/x/Model.class" loses its six-character ".class" suffix
            // and becomes ".tmp.classes.ru.x.Model". The package "ru.x" then cuts this down to
            // "ru.x.Model".
            String dottedPath = path.substring(0, path.length() - 6).replace(System.getProperty("file.separator"), ".");
            // lastIndexOf picks the last occurrence of the package name, and files whose path
            // never contains it are skipped.
            int packageStart = dottedPath.lastIndexOf(packageName);
            if (packageStart < 0) {
                return;
            }
            className = dottedPath.substring(packageStart);
        }
        try {
            // The false argument loads the class without running its static initialiser.
            Class type = Class.forName(className, false, classLoader);
            if (ModelClasses.isModel(type)) {
                ((HashMap) this.first).put(type, new ModelTable(type));
                return;
            }
            // Model classes are checked first. A class accepted by ModelClasses.isModel is never also
            // registered as a serializer.
            if (ModelClasses.isSubclassOf(type, FieldSerializer.class)) {
                // Needs an accessible no-argument constructor. A serializer whose
                // getSerializedType matches a built-in key replaces that built-in entry.
                FieldSerializer serializer = (FieldSerializer) type.newInstance();
                ((SerializerMap) this.second).put(serializer.getSerializedType(), serializer);
            }
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // classes that cannot be loaded or instantiated are skipped
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // first may be null, in which case the crop id is neither set on the fragment nor stored.
        // second must be the hosting activity.
        PreviewFragment target = (PreviewFragment) this.first;
        PreviewImageActivity activity = (PreviewImageActivity) this.second;
        // Both callbacks set this flag, so the activity sees the request as answered whether it
        // succeeded or failed.
        activity.infoPending = true;
        ImageSource body = (ImageSource) response.body();
        // A missing body or missing info only disables the panel. The progress and data box
        // updates at the end still run.
        if (body != null && body.getInfo() != null) {
            activity.imageInfoHolder = body;
            if (target != null) {
                target.crop = body.getInfo().getId();
                int id = activity.imageInfoHolder.getInfo().getId();
                String sid = activity.imageInfoHolder.getInfo().getSid();
                // The preference key is "CropID" followed by the last two characters of sid. For
                // example, sid "abc123" gives "CropID23". sid must have at least two characters,
                // or substring throws.
                new PreferenceStore(activity).putInt("CropID".concat(sid.substring(sid.length() - 2)), id);
            }
            activity.downloadHost = body.getInfo().request;
            ImageInfo info = body.getInfo();
            activity.infoPanel.setEnabled(true);
            activity.infoPanel.setVisibility(View.VISIBLE);
            // Both icons are resolved from theme attributes, so their look follows the activity
            // theme.
            activity.favoriteIcon.setImageResource(ColorResolver.resolveAttr(activity, R.attr.menu_icon_favorite));
            activity.downloadIcon.setImageResource(ColorResolver.resolveAttr(activity, R.attr.menu_icon_downloaded));
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            // A boolean resource switches the whole tags section on or off. When it is off, both
            // the tags row and the name box are hidden.
            if (FonApplication.instance.getApplicationContext().getResources().getBoolean(R.bool.is_show_tags_info)) {
                if (!TextUtils.isEmpty(info.getTags())) {
                    String tags = info.getTags();
                    String tagsId = String.valueOf(info.tagsId);
                    // A comma decides the layout. For example, "sea, sky" becomes two trimmed
                    // chips, "sea" and "sky", while "sea" alone is shown as plain text in the name
                    // box.
                    boolean multiple = tags.contains(",");
                    View tagsBox = activity.tagsScrollView;
                    if (multiple) {
                        tagsBox.setVisibility(View.VISIBLE);
                        activity.nameBox.setVisibility(View.GONE);
                        String[] tagList = tags.split(",");
                        // Clearing first stops chips from piling up when another response arrives
                        // for the same screen.
                        activity.tagsLayout.removeAllViews();
                        for (int i = 0; i < tagList.length; i++) {
                            String tagText = tagList[i].trim();
                            LinearLayout tagView = (LinearLayout) inflater.inflate(R.layout.view_tag, null, false);
                            TextView textView = tagView.findViewById(R.id.tag_text);
                            textView.setText(tagText);
                            // The chip's index is stored as its view tag and matches its position
                            // in the tagList passed to the listener.
                            textView.setTag(Integer.valueOf(i));
                            textView.setOnClickListener(new TagClickListener(activity, tagList, tagsId));
                            activity.tagsLayout.addView(tagView, i);
                        }
                    } else {
                        tagsBox.setVisibility(View.GONE);
                        activity.nameBox.setVisibility(View.VISIBLE);
                        activity.nameView.setText(info.getTags());
                    }
                } else {
                    activity.nameBox.setVisibility(View.GONE);
                    activity.tagsScrollView.setVisibility(View.GONE);
                }
            } else {
                activity.nameBox.setVisibility(View.GONE);
                activity.tagsScrollView.setVisibility(View.GONE);
            }
            if (FonApplication.instance.getApplicationContext().getResources().getBoolean(R.bool.is_show_category_info)) {
                boolean empty = TextUtils.isEmpty(info.getCategory());
                View razdelBox = activity.razdelBox;
                if (!empty) {
                    razdelBox.setVisibility(View.VISIBLE);
                    String category = info.getCategory();
                    // The whole category text carries the click span and a white colour span, both
                    // covering characters 0 to its length.
                    SpannableString spannable = new SpannableString(category);
                    spannable.setSpan(new CategoryClickSpan(activity, category, info), 0, category.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(activity.getColor(R.color.white)), 0, category.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The movement method lets the TextView route taps to the span set above.
                    activity.razdelView.setMovementMethod(LinkMovementMethod.getInstance());
                    activity.razdelView.setText(spannable);
                } else {
                    razdelBox.setVisibility(View.GONE);
                }
            } else {
                activity.razdelBox.setVisibility(View.GONE);
            }
            boolean bl = TextUtils.isEmpty(info.getAuthor());
            if (!bl) {
                activity.authorBox.setVisibility(View.VISIBLE);
                activity.authorView.setText(info.getAuthor());
            } else {
                activity.authorBox.setVisibility(View.GONE);
            }
            bl = TextUtils.isEmpty(info.getLicence());
            if (!bl) {
                activity.licenceBox.setVisibility(View.VISIBLE);
                activity.licenceView.setText(info.getLicence());
            } else {
                activity.licenceBox.setVisibility(View.GONE);
            }
            activity.likesView.setVisibility(View.VISIBLE);
            activity.likesView.setText(String.valueOf(info.getLikes()));
            activity.downloadsView.setText(String.valueOf(info.downloads));
            // A boolean resource switches the colour swatches on or off.
            bl = FonApplication.instance.getApplicationContext().getResources().getBoolean(R.bool.is_show_color_icon_info);
            LinearLayout colorsBox = activity.colorsBox;
            if (!bl) {
                colorsBox.setVisibility(View.GONE);
            } else {
                String[] colors = info.colors;
                // Cleared before refilling, for the same reason as the tag chips.
                colorsBox.removeAllViews();
                if (colors != null && colors.length > 0) {
                    activity.colorsBox.setVisibility(View.VISIBLE);
                    for (String color : colors) {
                        LinearLayout colorView = (LinearLayout) View.inflate(activity, R.layout.color_icon, null);
                        ImageView imageView = colorView.findViewById(R.id.icon);
                        try {
                            // Each entry is expected as "r,g,b". For example, "255,128,0" gives
                            // Color.rgb(255, 128, 0). A malformed entry throws, is logged, and
                            // only its swatch is left out.
                            String[] components = color.split(",");
                            // mutate gives this swatch its own drawable state, so setting its
                            // colour does not change other views inflated from the same
                            // background.
                            GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground().mutate();
                            int rgb = Color.rgb(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]));
                            gradientDrawable.setColor(rgb);
                            // The packed colour is stored as the view tag so the shared
                            // fabListener can read which swatch was tapped.
                            imageView.setTag(Integer.valueOf(rgb));
                            imageView.setOnClickListener(activity.fabListener);
                        }
                        catch (Throwable throwable) {
                            ErrorLogger.log(throwable, throwable);
                            colorView = null;
                        }
                        if (colorView != null) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            activity.colorsBox.addView(colorView, params);
                        }
                    }
                    activity.colorsBox.invalidate();
                } else {
                    activity.colorsBox.setVisibility(View.GONE);
                }
            }
            // The current image is rebuilt from the response with only vote, top and sid set.
            ImgObj imgObj = new ImgObj();
            imgObj.setVote(info.getVote());
            imgObj.setTop(info.getTop());
            imgObj.setSid(info.getSid());
            activity.setCurrentImage(imgObj);
            // The item counts as a favourite if it is stored locally or the server's liked field
            // equals "yes" in any letter case. In that case a fixed drawable is shown, and
            // otherwise the theme's icon is used.
            if (FavoriteManager.isFavorite(imgObj.getSid()) || !TextUtils.isEmpty(info.getLiked()) && info.getLiked().equalsIgnoreCase("yes")) {
                activity.favoriteIcon.setImageResource(2131230992);
            } else {
                activity.favoriteIcon.setImageResource(ColorResolver.resolveAttr(activity, R.attr.panel_icon_favorite));
            }
            activity.favoriteIcon.setOnClickListener(new ActionClickListener(activity, 5, info));
        } else {
            activity.infoPanel.setEnabled(false);
        }
        // Runs for every response, including an empty body, so the spinner never stays visible
        // after an answer.
        activity.infoProgress.setVisibility(View.INVISIBLE);
        activity.dataInfoBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeekFinished() {
        ((ByteReader) this.second).reset(0, ByteArrays.EMPTY);
    }

    /**
     * Looks up and removes the token for id under the shared lock.
     */
    public StartToken removeToken(GenerationalWorkId id) {
        // Every access to the StartTokenTable goes through the lock object created by the
        // constructor, so these readers never run concurrently with each other.
        Object lock = this.second;
        synchronized (lock) {
            return ((StartTokenTable) this.first).remove(id);
        }
    }

    @Override
    public void reset() {
    }

    /**
     * The sentinel head links the entries into a circular list: next points forward and previous backward. A
     * new key is spliced in just before the head, at the tail end, and its values are kept in a
     * per-key list.
     */
    public void addToList(PoolableKey key, Object value) {
        // Maps each key to its entry in the circular list, so a lookup does not have to walk the
        // list.
        HashMap entries = (HashMap) this.second;
        GroupedEntry entry = (GroupedEntry) entries.get(key);
        if (entry == null) {
            entry = new GroupedEntry(key);
            entry.previous = entry;
            GroupedEntry head = (GroupedEntry) this.first;
            // The links are set in this order so that, when entry.previous.next is written last,
            // entry.previous already points to the old tail. For example, head and A become the
            // circle head, A, B, head.
            entry.previous = head.previous;
            entry.next = head;
            head.previous = entry;
            entry.previous.next = entry;
            entries.put(key, entry);
        } else {
            // When the key is already mapped, the map keeps the key it first stored, and offer() is
            // called on the duplicate that was passed in.
            key.offer();
        }
        // The value list is created only when the first value arrives. Values for one key are kept
        // in the order they were added.
        ArrayList values = entry.values;
        if (values == null) {
            values = new ArrayList<>();
            entry.values = values;
        }
        values.add(value);
    }

    /**
     * Walks backward from the tail. It takes the last value of the first entry that still has one.
     * Entries found empty are unlinked, removed from the map and have offer() called on their key.
     * Returns null once only the head is left.
     */
    public Object evictOldest() {
        GroupedEntry head = (GroupedEntry) this.first;
        GroupedEntry last = head.previous;
        while (!last.equals(head)) {
            Object key = last.key;
            ArrayList values = last.values;
            int size = values != null ? values.size() : 0;
            Object removed = null;
            if (size > 0) {
                // Values come off the end of the list, so within one key the value added last is
                // returned first.
                removed = last.values.remove(size - 1);
            }
            if (removed != null) {
                return removed;
            }
            // An entry found empty is cut out by joining its neighbours. Its own previous link is
            // left intact, so the walk can step to it below.
            GroupedEntry previous = last.previous;
            previous.next = last.next;
            last.next.previous = previous;
            ((HashMap) this.second).remove(key);
            ((PoolableKey) key).offer();
            // Continues toward the head, since entries nearer the tail were checked first.
            last = last.previous;
        }
        return null;
    }

    public Object takeMostRecent(PoolableKey key) {
        HashMap entries = (HashMap) this.second;
        // A key seen for the first time gets a new entry. For a known key, the lookup key passed
        // in has offer() called and the stored entry is used.
        GroupedEntry entry = (GroupedEntry) entries.get(key);
        if (entry == null) {
            entry = new GroupedEntry(key);
            entries.put(key, entry);
        } else {
            key.offer();
        }
        // unlink the entry and move it right after the head
        GroupedEntry previous = entry.previous;
        previous.next = entry.next;
        entry.next.previous = previous;
        GroupedEntry head = (GroupedEntry) this.first;
        entry.previous = head;
        entry.next = head.next;
        entry.next.previous = entry;
        entry.previous.next = entry;
        ArrayList values = entry.values;
        int size = values != null ? values.size() : 0;
        // Returns the value added most recently for this key, or null if the key has none. Either
        // way the entry stays in the list.
        if (size > 0) {
            return entry.values.remove(size - 1);
        }
        return null;
    }


    /**
     * Uses the same lock object as removeToken and containsToken, so none of these run at the same
     * time on one instance.
     */
    public StartToken tokenFor(GenerationalWorkId id) {
        Object lock = this.second;
        synchronized (lock) {
            return ((StartTokenTable) this.first).tokenFor(id);
        }
    }

    /**
     * Only checks for the key in the table's map without creating a token.
     */
    public boolean containsToken(GenerationalWorkId id) {
        Object lock = this.second;
        synchronized (lock) {
            return ((StartTokenTable) this.first).tokens.containsKey(id);
        }
    }

    public void logRecord(BillingEvent event, BillingLogContext context) {
        // A null event sends nothing. Any failure while building or sending is logged as a warning
        // and not thrown.
        if (event == null) {
            return;
        }
        try {
            BillingLogRecordBuilder builder = BillingLogRecord.newBuilder();
            builder.setContext(context);
            builder.copyOnWrite();
            BillingLogRecord.setEvent((BillingLogRecord) builder.message, event);
            ((BillingLogSender) this.second).send((BillingLogRecord) builder.build());
        }
        catch (Throwable throwable) {
            Log.w("BillingLogger", "Unable to log.", throwable);
        }
    }


    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Only the activity in second is used. The panel is disabled and the spinner hidden, but
        // the data box is not shown.
        PreviewImageActivity activity = (PreviewImageActivity) this.second;
        activity.infoPending = true;
        activity.infoPanel.setEnabled(false);
        activity.infoProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageLoaded(int status, String url, String message, boolean handled) {
        // All four callback arguments are ignored. The message is built only from the stored page
        // and the id in the parameter map.
        MessagingWebPage page = (MessagingWebPage) this.first;
        Map params = (Map) this.second;
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("messageType", "validatorHtmlLoaded");
        // The id value must be a String or null, or the cast throws.
        event.put("id", (String) params.get("id"));
        page.messageSink.send(event);
    }

    @Override
    public DecodedCues decode(byte[] data, int offset, int length) {
        // Decodes the whole payload in one call, with this instance as the reader.
        return SubtitleDecoding.decodeWhole(this, data, length);
    }



    /**
     * The header must pass WebVttHeader.validate, and the lines up to the first blank line are skipped. After
     * that, each block is classified by peeking its first line and rewinding, so the block's
     * handler reads it from its start.
     */
    @Override
    public void parseWebVtt(byte[] data, int offset, int length, CueOutputOptions outputOptions, Consumer output) {
        ByteReader parsable = (ByteReader) this.first;
        // The buffer limit is offset + length, so lines past the given slice are never read.
        parsable.reset(offset + length, data);
        parsable.setPosition(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            WebVttHeader.validate(parsable);
        }
        catch (WebVttFormatException e) {
            // A header that fails validation ends the parse with IllegalArgumentException, and
            // nothing is emitted.
            throw new IllegalArgumentException(e);
        }
        while (!TextUtils.isEmpty(parsable.readLine(StandardCharsets.UTF_8))) {
        }
        ArrayList cueInfos = new ArrayList<>();
        while (true) {
            // The line start is saved so the chosen handler can rewind and read the block from its
            // first line.
            int position = 0;
            int eventType = -1;
            // Each branch sets eventType to a value other than -1, so this loop runs exactly once
            // per block.
            while (eventType == -1) {
                position = parsable.position;
                String line = parsable.readLine(StandardCharsets.UTF_8);
                // A null line means the data is used up (type 0). "STYLE" must match the whole
                // line, "NOTE" need only be a prefix, and anything else is read as a cue.
                if (line == null) {
                    eventType = 0;
                } else if ("STYLE".equals(line)) {
                    eventType = 2;
                } else if (line.startsWith("NOTE")) {
                    eventType = 1;
                } else {
                    eventType = 3;
                }
            }
            parsable.setPosition(position);
            if (eventType == 0) {
                // Reaching the end of data is the only path that emits the collected cues.
                SubtitleOutput.emit(new WebVttSubtitle(cueInfos), outputOptions, output);
                return;
            }
            if (eventType == 1) {
                // A note block is skipped up to and including its first blank line.
                while (!TextUtils.isEmpty(parsable.readLine(StandardCharsets.UTF_8))) {
                }
                continue;
            }
            if (eventType == 2) {
                // Style blocks are read only before the first cue. A later one logs a warning and
                // ends the parse without emitting anything.
                if (cueInfos.isEmpty()) {
                    // Consumes the "STYLE" line so the block body starts at blockStart.
                    parsable.readLine(StandardCharsets.UTF_8);
                    WebVttCssReader cssParser = (WebVttCssReader) this.second;
                    ByteReader styleInput = cssParser.input;
                    StringBuilder builder = cssParser.builder;
                    builder.setLength(0);
                    int blockStart = parsable.position;
                    while (!TextUtils.isEmpty(parsable.readLine(StandardCharsets.UTF_8))) {
                    }
                    // styleInput shares the parser's data but is limited to the style block,
                    // including its ending blank line, so the CSS reader cannot run into the cues.
                    styleInput.reset(parsable.position, parsable.data);
                    styleInput.setPosition(blockStart);
                    ArrayList styles = new ArrayList<>();
                    while (true) {
                        WebVttCssReader.skipWhitespaceAndComments(styleInput);
                        String selector;
                        // Every rule must start with "::cue". Anything else ends style reading for
                        // this block.
                        if (styleInput.bytesLeft() >= 5 && "::cue".equals(styleInput.readString(5, StandardCharsets.UTF_8))) {
                            int selectorStart = styleInput.position;
                            String token = WebVttCssReader.readNextToken(styleInput, builder);
                            if (token != null) {
                                if ("{".equals(token)) {
                                    // A bare "::cue {" gives an empty selector and rewinds, so the
                                    // brace is read again by the check below.
                                    styleInput.setPosition(selectorStart);
                                    selector = "";
                                } else {
                                    if ("(".equals(token)) {
                                        int index = styleInput.position;
                                        int limit = styleInput.limit;
                                        boolean found = false;
                                        // Finds the closing ')' for a form like "::cue(c.loud)".
                                        // The decrement leaves index on that character, so the
                                        // selector read becomes "c.loud" and ')' is read next as a
                                        // token.
                                        while (index < limit && !found) {
                                            found = (char) styleInput.data[index++] == ')';
                                        }
                                        index--;
                                        selector = styleInput.readString(index - styleInput.position, StandardCharsets.UTF_8).trim();
                                    } else {
                                        selector = null;
                                    }
                                    if (!")".equals(WebVttCssReader.readNextToken(styleInput, builder))) {
                                        selector = null;
                                    }
                                }
                            } else {
                                selector = null;
                            }
                        } else {
                            selector = null;
                        }
                        // A bad selector or a missing '{' ends the rule loop and stops all style
                        // parsing for this block.
                        if (selector == null || !"{".equals(WebVttCssReader.readNextToken(styleInput, builder))) {
                            break;
                        }
                        // -1, null and empty strings mark each style field as unset before
                        // declarations are applied.
                        WebVttCueStyle style = new WebVttCueStyle();
                        style.targetId = "";
                        style.targetTag = "";
                        style.targetClasses = Collections.EMPTY_SET;
                        style.targetVoice = "";
                        style.fontFamily = null;
                        style.hasFontColor = false;
                        style.hasBackgroundColor = false;
                        style.linethrough = -1;
                        style.underline = -1;
                        style.bold = -1;
                        style.italic = -1;
                        style.fontSizeUnit = -1;
                        style.rubyPosition = -1;
                        style.combineUpright = false;
                        if (!"".equals(selector)) {
                            // 91 is '['. A trailing [...] part goes through WebVttCssReader.VOICE_PATTERN for the voice,
                            // and the rest is the selector. For example, "c.loud" yields tag "c"
                            // and class set {"loud"}.
                            int voiceStart = selector.indexOf(91);
                            if (voiceStart != -1) {
                                Matcher matcher = WebVttCssReader.VOICE_PATTERN.matcher(selector.substring(voiceStart));
                                if (matcher.matches()) {
                                    style.targetVoice = matcher.group(1);
                                }
                                selector = selector.substring(0, voiceStart);
                            }
                            // The -1 limit keeps trailing empty parts, so "c." yields tag "c" and
                            // the class set {""}.
                            String[] classes = selector.split("\\.", -1);
                            String tagAndId = classes[0];
                            // 35 is '#'. For example, "p#intro.a.b" yields tag "p", id "intro" and
                            // classes {"a", "b"}.
                            int idStart = tagAndId.indexOf(35);
                            if (idStart != -1) {
                                style.targetTag = tagAndId.substring(0, idStart);
                                style.targetId = tagAndId.substring(idStart + 1);
                            } else {
                                style.targetTag = tagAndId;
                            }
                            if (classes.length > 1) {
                                int count = classes.length;
                                Checks.checkArgument(count <= classes.length);
                                String[] classNames = Arrays.copyOfRange(classes, 1, count);
                                style.targetClasses = new HashSet<>(Arrays.asList(classNames));
                            }
                        }
                        boolean blockEnded = false;
                        String token = null;
                        while (!blockEnded) {
                            // The next token is peeked to detect '}' or the end of data, then the
                            // buffer rewinds so the declaration is read from its start.
                            int declarationStart = styleInput.position;
                            token = WebVttCssReader.readNextToken(styleInput, builder);
                            blockEnded = token == null || "}".equals(token);
                            if (blockEnded) {
                                continue;
                            }
                            styleInput.setPosition(declarationStart);
                            WebVttCssReader.skipWhitespaceAndComments(styleInput);
                            String property = WebVttCssReader.readIdentifier(styleInput, builder);
                            // A declaration without an identifier followed by ':' is dropped, and
                            // the loop carries on from the current position.
                            if ("".equals(property) || !":".equals(WebVttCssReader.readNextToken(styleInput, builder))) {
                                continue;
                            }
                            WebVttCssReader.skipWhitespaceAndComments(styleInput);
                            StringBuilder valueBuilder = new StringBuilder();
                            String value;
                            // Value tokens are joined until ';' or '}'. The buffer rewinds to that
                            // token so the check below reads it again. Running out of data gives a
                            // null value.
                            while (true) {
                                int valueStart = styleInput.position;
                                String part = WebVttCssReader.readNextToken(styleInput, builder);
                                if (part == null) {
                                    value = null;
                                    break;
                                }
                                if ("}".equals(part) || ";".equals(part)) {
                                    styleInput.setPosition(valueStart);
                                    value = valueBuilder.toString();
                                    break;
                                }
                                valueBuilder.append(part);
                            }
                            if (value == null || "".equals(value)) {
                                continue;
                            }
                            int terminatorStart = styleInput.position;
                            String terminator = WebVttCssReader.readNextToken(styleInput, builder);
                            // A ';' is consumed. A '}' is rewound so the loop above sees it and
                            // closes the block. Any other token drops the declaration.
                            if (!";".equals(terminator)) {
                                if (!"}".equals(terminator)) {
                                    continue;
                                }
                                styleInput.setPosition(terminatorStart);
                            }
                            if ("color".equals(property)) {
                                style.fontColor = CssColors.parse(value, true);
                                style.hasFontColor = true;
                            } else if ("background-color".equals(property)) {
                                style.backgroundColor = CssColors.parse(value, true);
                                style.hasBackgroundColor = true;
                            } else if ("ruby-position".equals(property)) {
                                if ("over".equals(value)) {
                                    style.rubyPosition = 1;
                                } else if ("under".equals(value)) {
                                    style.rubyPosition = 2;
                                }
                            } else if ("text-combine-upright".equals(property)) {
                                // Both "all" and any value starting with "digits" turn on upright
                                // combining.
                                style.combineUpright = "all".equals(value) || value.startsWith("digits");
                            } else if ("text-decoration".equals(property)) {
                                if ("underline".equals(value)) {
                                    style.underline = 1;
                                }
                            } else if ("font-family".equals(property)) {
                                style.fontFamily = TextCase.toLowerInvariant(value);
                            } else if ("font-weight".equals(property)) {
                                if ("bold".equals(value)) {
                                    style.bold = 1;
                                }
                            } else if ("font-style".equals(property)) {
                                if ("italic".equals(value)) {
                                    style.italic = 1;
                                }
                            } else if ("font-size".equals(property)) {
                                // For example, "1.5em" gives unit 2 and size 1.5, "50%" gives unit
                                // 3, and "12px" gives unit 1.
                                Matcher matcher = WebVttCssReader.FONT_SIZE_PATTERN.matcher(TextCase.toLowerInvariant(value));
                                if (!matcher.matches()) {
                                    Log.w("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                } else {
                                    String unit = matcher.group(2);
                                    switch (unit) {
                                        case "%":
                                            style.fontSizeUnit = 3;
                                            break;
                                        case "em":
                                            style.fontSizeUnit = 2;
                                            break;
                                        case "px":
                                            style.fontSizeUnit = 1;
                                            break;
                                        default:
                                            // Any other unit calls Checks.fail and then returns
                                            // from parseWebVtt entirely, without emitting.
                                            Checks.fail(null);
                                            return;
                                    }
                                    style.fontSize = Float.parseFloat(matcher.group(1));
                                }
                            }
                        }
                        // A rule is kept only when its block closed with '}'. A block cut off by
                        // the end of data is dropped.
                        if ("}".equals(token)) {
                            styles.add(style);
                        }
                    }
                    definedStyles.addAll(styles);
                    continue;
                }
                Log.w("WebvttParser", "A style block was found after the first cue.");
                return;
            }
            if (eventType == 3) {
                // A cue starts either with its timing line or with an id line followed by the
                // timing line. For example, "intro" then "00:00.000 --> 00:01.000" gives a cue
                // with id "intro".
                Pattern cuePattern = WebVttCueReader.TIMING_LINE;
                Charset charset = StandardCharsets.UTF_8;
                String firstLine = parsable.readLine(charset);
                WebVttCue cue;
                if (firstLine == null) {
                    cue = null;
                } else {
                    Matcher matcher = cuePattern.matcher(firstLine);
                    if (matcher.matches()) {
                        cue = WebVttCueReader.readCue(null, matcher, parsable, definedStyles);
                    } else {
                        cue = null;
                        // If neither line matches the timing pattern, both lines have already been
                        // read, no cue is added, and the next pass starts after them.
                        String secondLine = parsable.readLine(charset);
                        if (secondLine != null) {
                            Matcher idMatcher = cuePattern.matcher(secondLine);
                            if (idMatcher.matches()) {
                                cue = WebVttCueReader.readCue(firstLine.trim(), idMatcher, parsable, definedStyles);
                            }
                        }
                    }
                }
                if (cue != null) {
                    cueInfos.add(cue);
                }
            }
        }
    }

    @Override
    public int getType() {
        // Returns 1 for every instance, whatever the tag.
        return 1;
    }


    /**
     * Generic constructor. The caller picks the tag and both slots.
     */
    public TaggedHolder(Object first, int tag, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    public TaggedHolder(Context context, BillingLogContext loggingContext) {
        tag = 18;
        BillingLogSender logger = new BillingLogSender();
        try {
            LogTransportRuntime.initialize(context);
            // Failures in the transport setup are caught below, so the logger is always built and
            // stored.
            logger.transport = LogTransportRuntime.getInstance().withDestination(LogDestinations.CCT).getTransport("PLAY_BILLING_LIBRARY", new LogEncoding("proto"), new LogRecordEncoder(24));
        } catch (Throwable e) {
            // A failed transport setup is recorded in logger.setupFailed instead of failing construction.
            logger.setupFailed = true;
        }
        // The sender goes in second and the shared context in first. All the billing log methods
        // read them from there.
        this.second = logger;
        this.first = loggingContext;
    }

    /**
     * owner is accepted but not kept. Only the request and the service are stored.
     */
    public TaggedHolder(AdRequestOwner owner, RemoteAdRequest request, AdRequestService service) {
        tag = 21;
        this.first = request;
        this.second = service;
    }

    public TaggedHolder(StreamTimeConverter timestampAdjuster) {
        tag = 15;
        this.first = timestampAdjuster;
        // This one buffer is reused by every findSyncPosition call and emptied by onSeekFinished.
        this.second = new ByteReader();
    }

    public TaggedHolder(s88 source, int[] values) {
        tag = 24;
        // first holds the result of w78.s(source), and second holds the given array itself.
        this.first = w78.s(source);
        this.second = values;
    }

    public TaggedHolder(Context context) {
        tag = 5;
        this.first = context;
        // Only the context is kept, and second stays null.
        this.second = null;
    }

    public TaggedHolder(List formats) {
        tag = 11;
        this.first = formats;
        // The array has one slot per format, and all slots are null until filled.
        this.second = new TrackWriter[formats.size()];
    }

    /**
     * Like the three-argument constructor, but it takes second before first. The boolean is not
     * read.
     */
    public TaggedHolder(int tag, Object second, Object first, boolean unused) {
        this.tag = tag;
        this.second = second;
        this.first = first;
    }

    public TaggedHolder(j49 source) {
        tag = 8;
        this.first = (po2) source.c;
        // A new HashSet built from the source collection, so duplicates in it are merged into one.
        this.second = new HashSet<>((Collection) source.d);
    }

    public TaggedHolder(StartTokenTable tokens) {
        tag = 12;
        this.first = tokens;
        // This private Object is the lock shared by removeToken, tokenFor and containsToken.
        this.second = new Object();
    }

    public TaggedHolder(Function2 factory) {
        tag = 3;
        this.first = factory;
        // The map is created empty, and the factory is kept in first.
        this.second = new ConcurrentHashMap<>();
    }

    public TaggedHolder(int tag) {
        this.tag = tag;
        // Tag 7 builds the grouped pool with a key-less sentinel head, tag 13 the WebVTT line
        // buffer and CSS reader, and tag 14 a 500-byte direct buffer with second left null.
        switch (tag) {
            case 7:
                this.first = new GroupedEntry(null);
                this.second = new HashMap<>();
                return;
            case 13:
                this.first = new ByteReader();
                this.second = new WebVttCssReader();
                return;
            case 14:
                this.first = ByteBuffer.allocateDirect(500);
                return;
            default:
                // Choreographer.getInstance is per thread and needs a Looper, so this default
                // branch must run on a Looper thread. Looper.myLooper returns null on any other
                // thread.
                this.first = Choreographer.getInstance();
                this.second = Looper.myLooper();
                return;
        }
    }
}
