/*
 * A general-purpose holder whose two untyped slots, payload and owner, take different types
 * depending on which constructor built it and on the mode number it stores. Callback methods for
 * Retrofit responses, mediation errors, URL load errors, pipeline actions and latch signals read
 * those slots back through casts, so an instance works only through the methods that match how it
 * was built. One group treats owner as a Context and payload as a SmallArrayMap of per-tag key
 * maps. It checks that a service is available and resolves a scheduler before scheduling or
 * cancelling tasks. Another group keeps report attributes in owner and hands them to the
 * ReportScheduler in payload, and a seek bar group rebuilds its drawables with rounded corners.
 */
package unnamed;

import android.animation.Animator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.AbsSeekBar;

import com.evernote.android.job.gcm.PlatformGcmService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each interface method assumes one particular pairing of payload and owner, so calling it on an
 * instance built for another purpose fails at the cast.
 */
public class ModeHolder implements Callback, StreamPair, CompletionListener, UrlLoadListener, FutureListener, SetupListener, StatusListener {
	/**
	 * Lazily created by getInstance with mode 0, so it always holds an application Context and an
	 * empty SmallArrayMap.
	 */
	public static ModeHolder instance;
	/**
	 * Real type depends on the constructor: for example a long[] in mode 22, a SmallArrayMap in
	 * the Context default path, or a ReportScheduler in mode 18.
	 */
	public Object payload;
	public int mode;
	public Object owner;
	/**
	 * The order matters: applyDrawables reads index 0 as the indeterminate drawable and index 1 as
	 * the progress drawable.
	 */
	public static final int[] drawableAttrs = new int[]{
			android.R.attr.indeterminateDrawable, // 0
			android.R.attr.progressDrawable, // 1
	};
	/**
	 * Mode 22 gets a PointCoords(20) owner and a ten-slot long array, mode 23 only a HashMap
	 * owner, and mode 16 leaves both slots null; any other mode gets the HashMap owner and
	 * ArrayList payload that storeValue expects.
	 */
	public ModeHolder(int mode) {
		switch((this.mode = mode)) {
			case 22:
				this.owner = new PointCoords(20);
				this.payload = new long[10];
				break;
			case 23:		this.owner = new HashMap<>(); break;
			case 16:		break;
			default:
				this.owner = new HashMap();
				this.payload = new ArrayList();
				break;
		}
	}

	/**
	 * Any mode other than 3 produces the Context plus SmallArrayMap layout used by the task
	 * scheduling, tag and flag methods.
	 */
	public ModeHolder(Context context, int mode) {
		this.mode = mode;
		switch(mode) {
			case 3: {
				// Resolves the materialCalendarStyle theme attribute to a style resource, then
				// reads the CALENDAR styleable from that style.
				TypedArray array = context.obtainStyledAttributes(PlatformUtils.resolveTypedValue(context, MaterialCalendar.class.getCanonicalName(),
						R.attr.materialCalendarStyle).data, Styleables.CALENDAR);
				ItemStyle.create(context, array.getResourceId(4, 0));
				ItemStyle.create(context, array.getResourceId(2, 0));
				ItemStyle.create(context, array.getResourceId(3, 0));
				ItemStyle.create(context, array.getResourceId(5, 0));
				ColorStateList colors = ResourceUtils.getColorStateList(context, array, 7);
				// Only the styles built from indexes 9 and 10 are kept, in owner and payload.
				this.owner = ItemStyle.create(context, array.getResourceId(9, 0));
				ItemStyle.create(context, array.getResourceId(8, 0));
				this.payload = ItemStyle.create(context, array.getResourceId(10, 0));
				new Paint().setColor(colors.getDefaultColor());
				// Recycling has to come after every read, because a TypedArray must not be read
				// once it is recycled.
				array.recycle();
				return;
			}
			default:
				this.payload = new SmallArrayMap(0);
				this.owner = context;
				return;
		}
	}

	/**
	 * TextUtils.isEmpty treats null as empty, so null, empty and over-long tags are all passed to
	 * Logger.report; a tag of exactly 100 characters passes, while 101 is reported.
	 */
	public static void validateTag(String tag) {
		if(TextUtils.isEmpty(tag)) {
			Logger.report("Must provide a valid tag.");
		} else if(100 < tag.length()) {
			Logger.report("Tag is larger than max permissible tag length (100)");
		}
	}



	/**
	 * Expects payload to hold the adapter holder and owner the listener, and it notifies the
	 * listener through three failure callbacks in order. A RemoteException from any of them skips
	 * the remaining ones and is only logged.
	 */
	@Override
	public void mediationBannerListener(MediationError error) {
		try {
			String adapterName = ((MediationAdapterHolder)this.payload).adapter.getClass().getCanonicalName();
			int code = error.code;
			String message = (String)error.message;
			String domain = (String)error.domain;
			// The fixed numbers 43, 17 and 16 are the lengths of the three literal pieces, and
			// String.valueOf counts a null value as the four characters of "null". The result only
			// sizes the builder, so a wrong sum would not change the text.
			int capacity = String.valueOf(adapterName).length() + 43 + String.valueOf(code).length() + 17
					+ String.valueOf(message).length() + 16 + String.valueOf(domain).length();
			AdLog.warn(new StringBuilder(capacity).append(adapterName).append("failed to loaded mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain).toString());
			MediationListener listener = (MediationListener)this.owner;
			listener.onAdFailedToLoadWithError(error.toParcelable());
			listener.onAdFailedToLoadWithMessage(code, message);
			listener.onAdFailedToLoad(code);
		} catch(RemoteException e) {
			AdLog.error("", e);
		}
	}

	/**
	 * The value comes first and the key second. A null value throws before the map changes;
	 * otherwise the key is stored in the owner map and dropped from the payload list.
	 */
	public void storeValue(Object value, String key) {
		HashMap values = (HashMap)this.owner;
		Objects.requireNonNull(value);
		values.put(key, value);
		((ArrayList)this.payload).remove(key);
	}

	/**
	 * Returns the sink created by the StreamSession constructor.
	 */
	@Override
	public WritableStream getResult() {
		return (SessionSink)this.payload;
	}

	/**
	 * Rebuilds a drawable tree with rounded corners. LayerDrawables are walked recursively, and
	 * only layers with the progress or secondaryProgress id are clipped. BitmapDrawables become
	 * rounded ShapeDrawables, and any other drawable is returned unchanged.
	 */
	public Drawable roundDrawable(Drawable drawable, boolean clip) {
		if(drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable)drawable;
			int numberOfLayers = layerDrawable.getNumberOfLayers();
			Drawable[] drawableArr = new Drawable[numberOfLayers];

			for(int i = 0; i < numberOfLayers; i++) {
				int id = layerDrawable.getId(i);
				drawableArr[i] = this.roundDrawable(layerDrawable.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);
			}
			LayerDrawable rounded = new LayerDrawable(drawableArr);
			// A new LayerDrawable takes only the drawables, so each layer's id, gravity, size and
			// insets are copied onto it by index afterwards.
			for(int i = 0; i < numberOfLayers; i++) {
				rounded.setId(i, layerDrawable.getId(i));
				rounded.setLayerGravity(i, layerDrawable.getLayerGravity(i));
				rounded.setLayerWidth(i, layerDrawable.getLayerWidth(i));
				rounded.setLayerHeight(i, layerDrawable.getLayerHeight(i));
				rounded.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
				rounded.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
				rounded.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
				rounded.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
				rounded.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
				rounded.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
			}
			return rounded;
		} else if(drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			final Bitmap bitmap = bitmapDrawable.getBitmap();
			// Only the first bitmap seen is kept; later bitmaps do not replace it.
			if((Bitmap)this.payload == null) this.payload = bitmap;
			// Four corners, each given as an x and y radius pair, all set to 5 pixels.
			float[] radius = {5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
			RoundRectShape shape = new RoundRectShape(radius, null, null);
			ShapeDrawable shapedrawable = new ShapeDrawable(shape);
			// The bitmap repeats horizontally and stretches its edge pixels vertically, so a
			// narrow tile fills a wide bar.
			BitmapShader bitmapshader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapedrawable.getPaint().setShader(bitmapshader);
			shapedrawable.getPaint().setColorFilter((bitmapDrawable.getPaint()).getColorFilter());
			// A left-anchored horizontal clip shows a share of the width set by the level, out of
			// 10000; level 5000 shows the left half.
			if(clip) return new ClipDrawable(shapedrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			else return shapedrawable;
		} else return drawable;
	}

	/**
	 * Owner holds the URL and payload the future. The capacity 21 covers the 20-character prefix
	 * plus the newline, and completing with null releases anyone waiting on the future.
	 */
	@Override
	public void onModeLoadError(LoadError error) {
		String url = (String)this.owner;
		String details = error.toString();
		int urlLength = String.valueOf(url).length();
		int detailsLength = String.valueOf(details).length();
		String message = Strings.appendAll(new StringBuilder(urlLength + 21 + detailsLength), "Failed to load URL: ", url, "\n", details);
		AdLog.info(message);
		((LoadFuture)this.payload).complete(null);
	}

	/**
	 * The flag is written before countDown, so a thread returning from await on the same latch
	 * sees true; onDone uses the same order to report false.
	 */
	@Override
	public void onManagerFlagged() {
		((AtomicBoolean)this.owner).set(true);
		((CountDownLatch)this.payload).countDown();
	}

	/**
	 * In mode 17 the signal is built into request infos and dispatched with the collector's
	 * listener. In every other mode, the queued request in owner goes back to the front of the
	 * pipeline queue.
	 */
	@Override
	public void onAction(Object object) {
		switch(this.mode) {
			case 17: {
				String key = (String)this.owner;
				String signal = (String)object;
				SignalCollector collector = (SignalCollector)this.payload;
				List adapters = collector.getAdapters();
				RequestParams params = collector.requestParams;
				AdConfig config = collector.adConfig;
				ArrayList infos = collector.infoBuilder.build(collector.context, collector.slotId, false, key, signal, adapters, params, config);
				InfoListener listener = collector.listener;
				collector.dispatcher.dispatch(infos, listener);
				return;
			}
			default: {
				RequestPipeline pipeline = (RequestPipeline)this.payload;
				// Locking the pipeline makes clearing pending, requeueing and possibly processing
				// the next request one step with respect to other code that locks it.
				synchronized(pipeline) {
					pipeline.pending = null;
					((ArrayDeque)pipeline.queue).addFirst((QueuedRequest)this.owner);
					// Processing resumes only when the pipeline is in state 1; otherwise the
					// request waits at the head of the queue.
					if(pipeline.state == 1) pipeline.processNext();
				}
				return;
			}
		}
	}

	/**
	 * Builds the snapshot once from the owner map and caches it in payload. Later changes to owner
	 * are not reflected, and synchronization keeps two threads from building separate copies.
	 */
	public synchronized Map getUnmodifiableMap() {
		Map map = (Map)this.payload;
		if(map == null) {
			map = Collections.unmodifiableMap(new HashMap((HashMap)this.owner));
			this.payload = map;
		}
		return map;
	}

	@Override
	public void onDone(boolean flag) {
		((AtomicBoolean)this.owner).set(false);
		((CountDownLatch)this.payload).countDown();
	}



	/**
	 * The boolean is ignored.
	 */
	public ModeHolder(int mode, Object payload, Object owner, boolean unused) {
		super();
		this.mode = mode;
		this.payload = payload;
		this.owner = owner;
	}

	/**
	 * Returns payload as the AdInfo supplied at construction.
	 */
	@Override
	public AdInfo getResponse() {
		return (AdInfo)this.payload;
	}

	/**
	 * Payload is the activity and owner the category. The preview opens only for a live activity,
	 * a successful response and a non-empty image id, and any throwable is recorded to Crashlytics
	 * instead of escaping the callback.
	 */
	@Override
	public void onResponse(Call call, Response response) {
		switch(this.mode) {
			default: {
				Integer zero = 0;
				MainActivity activity = (MainActivity)this.payload;
				try {
					if(!activity.isFinishing() && !activity.isDestroyed() && response.isSuccessful()) {
						ImageResponse body = (ImageResponse)response.body();
						if(body != null && body.getImage() != null) {
							String id = body.getImage().getId();
							if(!TextUtils.isEmpty(id)) {
								ImgObj obj = new ImgObj();
								obj.setId(id);
								HashMap map = new HashMap<>();
								HashMap positions = new HashMap<>();
								positions.put(zero, obj);
								map.put(zero, positions);
								// Set before the preview starts so it finds the single image at
								// page 0, position 0, matching the position 0 and max 1 extras.
								PreviewImageActivity.loadedPages = map;
								activity.getApplicationContext().getApplicationContext();
								Context applicationContext = activity.getApplicationContext();
								String category = (String)this.owner;
								// remember the last shown image per category
								if(id != null) {
									// The key depends on the category: "best" gives "BestLastID"
									// and "bestWeek" gives "WeekLastID"; any other category, such
									// as "new", gives "newLastID".
									new PreferenceStore(applicationContext)
											.put(Objects.equals(category, "best") ? "BestLastID"
											: Objects.equals(category, "bestWeek") ? "WeekLastID"
											: Objects.equals(category, "bestMonth") ? "MonthLastID" : category + "LastID", id,
											String.class);
								}
								Intent intent = new Intent(activity, PreviewImageActivity.class);
								intent.putExtra("position", 0);
								intent.putExtra("max", 1);
								intent.putExtra("sid", obj);
								activity.startActivity(intent);
							}
						}
					}
				} catch(Throwable e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				return;
			}
		}
	}

	/**
	 * The owner comes first here, the payload last.
	 */
	public ModeHolder(Object owner, int mode, Object payload) {
		super();
		this.mode = mode;
		this.owner = owner;
		this.payload = payload;
	}

	/**
	 * putAttribute skips null or empty values, so absent fields are omitted rather than sent
	 * empty.
	 */
	public void addAdInfo(AdInfo adInfo) {
		this.putAttribute("aai", adInfo.adapterInfo);
		this.putAttribute("request_id", adInfo.requestId);
		this.putAttribute("ad_format", AdInfo.formatName(adInfo.format));
	}

	/**
	 * ConcurrentHashMap rejects null keys and values, and putAttribute filters those out before
	 * writing.
	 */
	public ModeHolder(ReportScheduler scheduler) {
		this.mode = 18;
		this.payload = scheduler;
		this.owner = new ConcurrentHashMap<>();
	}

	/**
	 * Both streams come from the same session connection; getAdResponse returns the source and
	 * getResult returns the sink.
	 */
	public ModeHolder(StreamSession session) {
		this.mode = 6;
		SessionConnection connection;
		this.owner = new SessionSource(session, (connection = (SessionConnection)session.connection).streams().source(), -1L, true);
		this.payload = new SessionSink(session, connection.streams().sink(), -1L, true);
	}

	/**
	 * In mode 17 the infos are built with a null signal and dispatched with no listener; in every
	 * other mode only pending is cleared, and unlike onAction nothing is requeued.
	 */
	@Override
	public void onError(Throwable e) {
		switch(this.mode) {
			case 17: {
				SignalCollector collector = (SignalCollector)this.payload;
				ArrayList infos = collector.infoBuilder.build(collector.context, collector.slotId, false, (String)this.owner, null, collector.getAdapters(), collector.requestParams, collector.adConfig);
				collector.dispatcher.dispatch(infos, null);
				return;
			}
			default: {
				RequestPipeline pipeline = (RequestPipeline)this.payload;
				synchronized(pipeline) {
					pipeline.pending = null;
				}
				return;
			}
		}
	}


	/**
	 * The second argument is not stored; the third goes to owner and the fourth to payload.
	 */
	public ModeHolder(int mode, Object unused, Object owner, Object extra) {
		super();
		this.mode = mode;
		this.owner = owner;
		this.payload = extra;
	}

	/**
	 * Cancelled calls are not reported; only real failures reach Crashlytics.
	 */
	@Override
	public void onFailure(Call call, Throwable throwable) {
		switch(this.mode) {
			default:
				if(!call.isCanceled()) {
					FirebaseCrashlytics.getInstance().recordException(throwable);
				}
				return;
		}
	}

	@Override
	public ReadableStream getAdResponse() {
		return (SessionSource)this.owner;
	}

	public ModeHolder(PointCoords coords) {
		this.mode = 21;
		this.payload = coords;
	}

	/**
	 * applyDrawables requires an instance built this way, because it casts owner to the seek bar.
	 */
	public ModeHolder(AbsSeekBar seekBar) {
		this.mode = 1;
		this.owner = seekBar;
	}

	/**
	 * Each animation frame of the indeterminate drawable is rounded with clipping and set to level
	 * 10000, the full width, so the clip hides nothing. The progress drawable is rounded without
	 * an outer clip, because its progress layers get clipped by id inside roundDrawable.
	 */
	public void applyDrawables(AttributeSet attrs, int defStyle) {
		AbsSeekBar seekBar = (AbsSeekBar)this.owner;
		StyledAttributes styled = StyledAttributes.obtain(seekBar.getContext(), attrs, ModeHolder.drawableAttrs, defStyle);
		Drawable drawable = styled.getDrawable(0);
		if (drawable != null) {
			if (drawable instanceof AnimationDrawable) {
				AnimationDrawable animation = ((AnimationDrawable) drawable);
				int frameCount = animation.getNumberOfFrames();
				AnimationDrawable roundedAnimation = new AnimationDrawable();
				roundedAnimation.setOneShot(animation.isOneShot());
				for (int j = 0; j < frameCount; j++) {
					drawable = roundDrawable(animation.getFrame(j), true);
					drawable.setLevel(10000);
					roundedAnimation.addFrame(drawable, animation.getDuration(j));
				}
				roundedAnimation.setLevel(10000);
				drawable = roundedAnimation;
			}
			seekBar.setIndeterminateDrawable(drawable);
		}
		drawable = styled.getDrawable(1);
		if (drawable != null) {
			drawable = roundDrawable(drawable, false);
			seekBar.setProgressDrawable(drawable);
		}
		styled.recycle();
	}

	/**
	 * Queues a SendTask built with 0 on the scheduler's executor; runInBackground does the same
	 * with 1.
	 */
	public void run() {
		SendTask task = new SendTask(this, 0);
		((ReportScheduler)this.payload).executor.execute(task);
	}

	public synchronized String getToken() {
		return (String)this.payload;
	}


	/**
	 * Checks the tag and the service before cancelling. Whichever way the method exits, the trace
	 * section is closed, and a close failure during an error is added as suppressed to the
	 * original throwable, which is rethrown.
	 */
	public void cancelTask(String tag) {
		ComponentName comp = new ComponentName((Context) this.owner, PlatformGcmService.class);
		String tagText = String.valueOf(tag);
		// String.valueOf turns a null tag into "null", so the bare prefix is used only for an
		// empty tag.
		TraceSection guard = new TraceSection(tagText.length() != 0 ? "nts:client:cancel:".concat(tagText) : new String("nts:client:cancel:"));

		try {
			validateTag(tag);
			this.checkServiceAvailable(comp.getClassName());
			resolveService().cancel(comp, tag);
		}catch (Throwable e) {
			try {
				guard.close();
			}catch (Throwable closeError) {
				ThrowableCompat.INSTANCE.addSuppressed(e, closeError);
			}
			throw e;
		}

		guard.close();
	}

	/**
	 * After a successful schedule, the task.c entry in the map stored under task.b is set to true
	 * only if registerKey added it earlier; unknown keys are not inserted.
	 */
	public synchronized void schedule(com.google.android.gms.gcm.Task task) {
		String tag = String.valueOf(task.c);
		TraceSection guard = new TraceSection(tag.length() != 0 ? "nts:client:schedule:".concat(tag) : new String("nts:client:schedule:"));

		try {
			this.checkServiceAvailable(task.b);
			TaskScheduler scheduler = this.resolveService();
			if(scheduler.schedule(task)) {
				Map map = (Map)((SmallArrayMap)this.payload).get(task.b);
				if(map != null && map.containsKey(task.c)) map.put(task.c, true);
			}
		}catch (Throwable e) {
			try {
				guard.close();
			}catch (Throwable closeError) {
				ThrowableCompat.INSTANCE.addSuppressed(e, closeError);
			}
			throw e;
		}

		guard.close();
	}

	/**
	 * Looks up services in this package that handle ACTION_TASK_READY for the given class. An
	 * enabled match returns at once, while matches that are all disabled throw. When nothing
	 * matches, or there is no PackageManager, the method only logs an error and returns.
	 */
	public void checkServiceAvailable(String className) {
		Checks.notNull(className, "GcmTaskService must not be null.");
		Context context = (Context)this.owner;
		PackageManager packageManager = context.getPackageManager();
		List list;
		if(packageManager == null) {
			list = Collections.EMPTY_LIST;
		} else {
			list = packageManager.queryIntentServices(new Intent("com.google.android.gms.gcm.ACTION_TASK_READY")
					.setClassName(context, className), 0);
		}
		if(list != null && !list.isEmpty()) {
			for(ResolveInfo info : (List<ResolveInfo>) list) {
				ServiceInfo serviceInfo = info.serviceInfo;
				if(serviceInfo != null && serviceInfo.enabled) {
					return;
				}
			}
			// 118 is the combined length of the two fixed pieces of the message, 38 and 80
			// characters.
			int capacity = className.length() + 118;
			String message = new StringBuilder(capacity).append("The GcmTaskService class you provided ").append(className)
					.append(" does not seem to support receiving com.google.android.gms.gcm.ACTION_TASK_READY")
					.toString();
			throw new IllegalArgumentException(message);
		}
		Log.e("GcmNetworkManager", className.concat(" is not available. This may cause the task to be lost."));
	}

	/**
	 * When the last key of a tag is removed, the tag itself is dropped, so containsTag then
	 * returns false.
	 */
	public synchronized void removeKey(String key, String tag) {
		Map map = (Map)((SmallArrayMap)this.payload).get(tag);
		if(map != null) {
			boolean removed = map.remove(key) != null;
			if(removed && map.isEmpty()) ((SmallArrayMap)this.payload).remove(tag);
		}
	}

	public synchronized boolean containsTag(String tag) {
		return ((SmallArrayMap)this.payload).containsKey(tag);
	}

	public void putAttribute(String key, String value) {
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) ((ConcurrentHashMap)this.owner).put(key, value);
	}

	/**
	 * Locks on the class so only one instance is created, and keeps the application Context so no
	 * activity is retained.
	 */
	public static ModeHolder getInstance(Context context) {
		synchronized(ModeHolder.class) {
			if(ModeHolder.instance == null) ModeHolder.instance = new ModeHolder(context.getApplicationContext(), 0);
			return ModeHolder.instance;
		}
	}

	/**
	 * Drops the owner key from the tracker's pending map once the task completes.
	 */
	public void onComplete(Task task) {
		Map map = (Map)((TaskTracker)this.payload).pending;
		TrackedKey key = (TrackedKey) this.owner;
		map.remove(key);
	}



	/**
	 * Uses the cached package when present. Otherwise it tries REGISTER services on older
	 * platforms, then TOKEN_REQUEST receivers, and finally the Google Play services package,
	 * caching it. A missing package or a version code below 5000000 yields a no-op scheduler;
	 * anything else gets a GcmScheduler.
	 */
	public TaskScheduler resolveService() {
		Context context = (Context)this.owner;
		String packageName = IidPackageResolver.cachedPackage;
		if(packageName == null) {
			android.os.Process.myUid();
			PackageManager packageManager = context.getPackageManager();
			boolean resolved = false;
			if(!PlatformUtils.isNewPlatform()) {
				for(ResolveInfo info : packageManager.queryIntentServices(new Intent("com.google.android.c2dm.intent.REGISTER"), 0)) {
					if(IidPackageResolver.verifyPackage(packageManager, info.serviceInfo.packageName,
							"com.google.android.c2dm.intent.REGISTER")) {
						resolved = true;
						break;
					}
				}
			}
			if(!resolved) {
				for(ResolveInfo info : packageManager.queryBroadcastReceivers(new Intent("com.google.iid.TOKEN_REQUEST"), 0)) {
					if(IidPackageResolver.verifyPackage(packageManager, info.activityInfo.packageName,
							"com.google.iid.TOKEN_REQUEST")) {
						resolved = true;
						break;
					}
				}
			}
			if(resolved) {
				packageName = IidPackageResolver.cachedPackage;
			} else {
				Log.w("InstanceID", "Failed to resolve IID implementation package, falling back");
				try {
					packageName = packageManager.getApplicationInfo("com.google.android.gms", 0).packageName;
					IidPackageResolver.cachedPackage = packageName;
				} catch(PackageManager.NameNotFoundException e) {
					Log.w("InstanceID", "Google Play services is missing, unable to get tokens");
					packageName = null;
				}
			}
		}
		int versionCode;
		if(packageName != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				if(packageInfo != null) {
					versionCode = packageInfo.versionCode;
				} else {
					// The -1 used whenever the package or its info is missing is always below the
					// threshold, so all of these cases end in the no-op scheduler.
					versionCode = -1;
				}
			} catch(PackageManager.NameNotFoundException e) {
				versionCode = -1;
			}
		} else {
			versionCode = -1;
		}
		if(versionCode < 5000000) {
			Log.e("GcmNetworkManager", "Google Play services is not available, dropping all GcmNetworkManager requests");
			return new NoOpScheduler(17);
		}
		return new GcmScheduler(context, 27);
	}

	public void runInBackground() {
		SendTask task = new SendTask(this, 1);
		((ReportScheduler)this.payload).executor.execute(task);
	}

	/**
	 * With the flag on, an empty attribute map only logs a warning and returns SUCCESS; otherwise
	 * a URL is built from the attributes and the send result is returned. With the flag off, the
	 * send is queued through runInBackground and SUCCESS is returned at once.
	 */
	public SyncResult runTask() {
		FeatureFlag flag = Flags.REPORTING_SYNC;
		boolean enabled = (Boolean) FlagRegistry.INSTANCE.values.get(flag);
		SyncResult result = SyncResult.SUCCESS;
		if(enabled) {
			ReportScheduler scheduler = (ReportScheduler)this.payload;
			ConcurrentHashMap attributes = (ConcurrentHashMap)this.owner;
			ReportSender sender = scheduler.sender;
			if(attributes.isEmpty()) {
				AdLog.warn("Empty paramMap.");
				return result;
			}
			String url = sender.urlBuilder.build(attributes);
			AdLog.verbose(url);
			return sender.client.send(url, null);
		}
		this.runInBackground();
		return result;
	}

	/**
	 * Returns false for an unknown tag, an unknown key, or a key that is registered but not yet
	 * scheduled.
	 */
	public synchronized boolean getFlag(String key, String tag) {
		Map map = (Map)((SmallArrayMap)this.payload).get(tag);
		if(map != null) {
			Boolean bool = (Boolean)map.get(key);
			return bool != null ? bool : false;
		}
		return false;
	}

	/**
	 * Creates the tag's map on demand and stores false, resetting a key that schedule had set to
	 * true. It returns true only for a new key, so a second registerKey("k", "t") returns false.
	 */
	public synchronized boolean registerKey(String key, String tag) {
		Map hashMap = (Map)((SmallArrayMap)this.payload).get(tag);
		if(hashMap == null) {
			hashMap = new SmallArrayMap(0);
			((SmallArrayMap)this.payload).put(tag, hashMap);
		}
		return hashMap.put(key, false) == null;
	}

	public void postCallback(PendingEvent event) {
		// takes the event's monitor once before posting
		synchronized(event) {}
		// With no handler, the event is dropped; otherwise a DispatchRunnable built with 16
		// carries it to the handler's thread.
		Handler handler = (Handler)this.owner;
		if(handler != null) {
			handler.post(new DispatchRunnable(this, 16, event));
		}
	}

	/**
	 * In mode 7 either an Animation sits in owner or an Animator in payload, and the other slot
	 * stays null.
	 */
	public ModeHolder(Animation animation) {
		this.mode = 7;
		this.owner = animation;
		this.payload = null;
	}

	public ModeHolder(Animator animator) {
		this.mode = 7;
		this.owner = null;
		this.payload = animator;
	}

}
