/*
 * Holds one object in `target` and a `type` tag, and uses them to act as one of several callbacks:
 * window insets, event, network, permission, timeline, image and error handlers. Each method casts
 * `target` to the class it needs, so an instance serves only the methods that match what it was
 * built with; any other method fails with a ClassCastException. The `int` constructor fills
 * `target` for six tags, and leaves it null for every other tag. `onEvent`, `onResponse` and
 * `onFailure` switch on `type` for the same reason. The signals methods share a factory future:
 * `loadAll` must set it before either identifier fetch runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import iphone.pelvaFen.R;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.responses.BaseResponse;
import ru.pelvaFen.ui.activities.FeedbackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The `type` tag picks both the object the constructors build and the branch taken in the
 * switching callbacks.
 */
final
public class DispatchHolder
	implements
		WindowInsetsHandler,
		EventSink,
		Callback,
		ResultCallback,
		ValueListener,
		CueTimeline,
		ImageViewCallback,
		ErrorHandler
{
	/**
	 * Created lazily by `getInstance`, with tag 0 and a null `target`.
	 */
	public static DispatchHolder instance;
	public static DispatchHolder altInstance;
	public static final DefaultValues defaults = new DefaultValues(0, 0, 0, false, false);
	public static final HelperToken sharedHelper = new HelperToken(1);
	public static final Object lock = new Object();
	/**
	 * Also used as the second stage of the converter built for tag 3.
	 */
	public static final IndexedConverter sharedConverter = new IndexedConverter(26);
	/**
	 * Fixed at construction. It is read again only by `onEvent`, `onResponse` and `onFailure`.
	 */
	public final int type;
	/**
	 * Its class depends on how the instance was built. Each method below casts it to the one class
	 * it expects.
	 */
	public Object target;

	/**
	 * Builds the target for tags 1, 3, 6, 13, 17 and 22. For any other tag `target` stays null
	 * until the field is set from outside.
	 */
	public DispatchHolder(int type)
	{
	 	this.type = type;

	 	switch (this.type)
	 	{
	 		case 1:
	 		{
	 			this.target = new HashMap();
	 		}
	 		break;
	 		case 3:
	 		{
	 			// For tag 3, the target is a composite of the default converter and the shared
	 			// converter, in that order.
	 			ValueConverter[] converters = new ValueConverter[2];
	 			converters[0] = Converters.DEFAULT;
	 			converters[1] = DispatchHolder.sharedConverter;
	 			CompositeConverter converter = new CompositeConverter(22, converters);
	 			this.target = converter;
	 		}
	 		break;
			case 6:
	 		{
	 			this.target = new ArrayDeque<>(0);
	 		}
	 		break;
	 		case 13:
	 		{
	 			this.target = new CapacityStore(10);
	 		}
	 		break;
			case 17:
	 		{
	 			this.target = new DelayTimer(500L, 0);
	 		}
	 		break;
	 		case 22:
	 		{
	 			this.target = new LinkedHashMap();
	 		}
	 		break;
	 	}
	}

	/**
	 * Synchronized on the class, so two threads racing on the first call still get one instance.
	 */
	public
	static
	synchronized
	DispatchHolder getInstance()
	{
		DispatchHolder current = DispatchHolder.instance;
		if (null == current)
		{
			current = new DispatchHolder(0);
			DispatchHolder.instance = current;
		}

		return current;
	}

	@Override
	public
	InsetsData applyWindowInsets(View v, InsetsData insets)
	{
		// Kept so that the insets are rebuilt at the end only if the top inset was changed.
		int originalTop = insets.getInsetTop();
		DecorDelegate delegate = (DecorDelegate)this.target;
		Context context = delegate.context;
		// Starts as the incoming top inset. It is set to 0 when a non-overlay action mode has a
		// status guard below it that takes the top space.
		int startMargin = insets.getInsetTop();
		boolean showGuard = false;

		// Margins are touched only when there is an action mode view whose layout params carry
		// margins. Otherwise only the guard visibility and the dispatch run.
		if ((null != delegate.actionModeView)
		&&
			(delegate.actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
		{
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)delegate.actionModeView.getLayoutParams();

			boolean actionModeShown = delegate.actionModeView.isShown();
			boolean relayoutWindow = true;

			if (actionModeShown)
			{
				// The two rects are allocated once and reused on every later insets pass.
				if (null == delegate.insetsRect)
				{
					delegate.insetsRect = new Rect();
					delegate.localInsetsRect = new Rect();
				}

				Rect baseContentInsets = delegate.insetsRect;
				Rect localInsets = delegate.localInsetsRect;
				baseContentInsets.set
				(
					insets.getInsetLeft(),
					insets.getInsetTop(),
					insets.getInsetRight(),
					insets.getInsetBottom()
				);

				ViewGroup subDecor = delegate.subDecor;

				// Since API 29 the fit is computed through an API helper. Earlier levels reach the
				// same method through reflection.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
					FitWindowsApi29.computeFitSystemWindows(subDecor, baseContentInsets, localInsets);
				}
				else
				{
					// Looked up once by reflection, the method is hidden on older platforms
					if (!FitWindowsHelper.lookupDone)
					{
						// Set before the lookup, so a method that is not found is not searched for
						// again on later passes.
						FitWindowsHelper.lookupDone = true;

						try
						{
							Method m = View.class.getDeclaredMethod
							(
								"computeFitSystemWindows",
								Rect.class,
								Rect.class
							);
							FitWindowsHelper.computeFitMethod = m;

							if (!m.isAccessible())
							{
								FitWindowsHelper.computeFitMethod.setAccessible(true);
							}
						}
						catch (NoSuchMethodException missing)
						{
							Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
						}
					}


					// When the lookup failed the method stays null, and `baseContentInsets` keeps
					// the raw window insets.
					if (null != FitWindowsHelper.computeFitMethod)
					{
						try
						{
							FitWindowsHelper.computeFitMethod.invoke(subDecor, baseContentInsets, localInsets);
						}
						catch (Exception failure)
						{
							Log.d
							(
								"ViewUtils",
								"Could not invoke computeFitSystemWindows",
								(Throwable) failure
							 );
						}
					}
				}

				// The fitted rect becomes the action mode margins. The root insets' left and right
				// give the guard's side margins, and they fall back to 0 when no root insets are
				// available.
				int newTopMargin = baseContentInsets.top;
				int newLeftMargin = baseContentInsets.left;
				int newRightMargin = baseContentInsets.right;

				ViewGroup rootView = delegate.subDecor;

				InsetsData rootInsets = RootInsetsApi23.getRootWindowInsets(rootView);

				int newStartMargin;

				if (rootInsets == null) {
					newStartMargin = 0;
				} else {
					newStartMargin = rootInsets.getInsetLeft();
				}

				int newEndMargin;

				if (rootInsets == null) {
					newEndMargin = 0;
				} else {
					newEndMargin = rootInsets.getInsetRight();
				}

				// The layout params are reapplied only when a margin actually changed, which
				// avoids an extra layout pass.
				if
				(
					mlp.topMargin == newTopMargin
				&&
					mlp.leftMargin == newLeftMargin
				&&
					mlp.rightMargin == newRightMargin
				)
				{
					relayoutWindow = false;
				}
				else
				{
					mlp.topMargin = newTopMargin;
					mlp.leftMargin = newLeftMargin;
					mlp.rightMargin = newRightMargin;
					relayoutWindow = true;
				}

				// The guard is created hidden and only once, the first time a positive top margin
				// appears. Later passes just resize it.
				if ((newTopMargin > 0) && (null == delegate.statusGuard))
				{
					delegate.statusGuard = new View(context);
					delegate.statusGuard.setVisibility(View.GONE);
					// The guard is as tall as the action mode's top margin, so it covers the strip
					// above the action mode.
					FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams
					(
						ViewGroup.LayoutParams.MATCH_PARENT,
						mlp.topMargin,
						51
					);
					lpParams.leftMargin = newStartMargin;
					lpParams.rightMargin = newEndMargin;
					delegate.subDecor.addView(delegate.statusGuard, -1, lpParams);
				}
				else if (null != delegate.statusGuard)
				{
					// An existing guard gets new params only when its height or side margins
					// differ.
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)delegate.statusGuard.getLayoutParams();

					if
					(
						(params.height != mlp.topMargin)
					||
						(params.leftMargin != newStartMargin)
					||
						(params.rightMargin != newEndMargin)
					)
					{
						params.height = mlp.topMargin;
						params.leftMargin = newStartMargin;
						params.rightMargin = newEndMargin;
						delegate.statusGuard.setLayoutParams(params);
					}
				}

				boolean hasGuard;

				if (null != delegate.statusGuard)
				{
					hasGuard = true;
				}
				else
				{
					hasGuard = false;
				}

				// The background colour is chosen only while the guard is not yet visible. A light
				// status bar gets the light guard colour, any other gets the default one.
				if
				(
					hasGuard
				&&
					(delegate.statusGuard.getVisibility() != View.VISIBLE)
				)
				{
					View guardView = delegate.statusGuard;
					final int lightStatusBar = guardView.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

					if (lightStatusBar != 0)
					{
						guardView.setBackgroundColor(context.getColor(R.color.abc_decor_view_status_guard_light));
					}
					else
					{
						guardView.setBackgroundColor(context.getColor(R.color.abc_decor_view_status_guard));
					}
				}

				// Example: top inset 63, action mode shown, not overlaid, guard present. The guard
				// takes the 63 pixels, so the child sees a top inset of 0.
				if (!delegate.overlayActionMode && hasGuard)
				{
					startMargin = 0;
				}

				showGuard = hasGuard;
			}
			else if (mlp.topMargin != 0)
			{
				// A hidden action mode drops a leftover top margin once. After that, further
				// passes skip the relayout.
				mlp.topMargin = 0;
			}
			else
			{
				relayoutWindow = false;
			}

			if (relayoutWindow)
			{
				delegate.actionModeView.setLayoutParams(mlp);
			}
		}

		// The guard is visible only when this pass found a shown action mode that has a guard. In
		// every other case it is hidden.
		if (null != delegate.statusGuard)
		{
			View guard = delegate.statusGuard;
			int guardVisibility;
			if (!(showGuard))
			{
				guardVisibility = View.GONE;

			}
			else
			{
				guardVisibility = View.VISIBLE;
			}
			guard.setVisibility(guardVisibility);

		}

		// Insets are rebuilt only when the top inset changed, and left, right and bottom are kept.
		if (originalTop != startMargin)
		{
			insets = insets.replaceInsets
			(
				insets.getInsetLeft(),
				startMargin,
				insets.getInsetRight(),
				insets.getInsetBottom()
			);
		}

		// The possibly reduced insets go on to the view's normal inset dispatch.
		return ViewInsetsHelper.dispatchApplyInsets(v, insets);
	}

	/**
	 * Tag 25 forwards the event. Every other tag treats the target as a blocking result: it clears
	 * the value and pending task under the lock, then wakes all waiters.
	 */
	@Override
	public
	void onEvent(ResultEvent event)
	{
		switch (this.type)
		{
			case 25:
			{
				((EventForwarder)this.target).onEvent(event);
			}
			break;
			default:
			{
				BlockingResult client = (BlockingResult)this.target;
				synchronized (client.lock)
				{
					client.value = null;
					if (null != (PendingTask) client.pendingTask)
					{
						client.pendingTask = null;
					}
					client.lock.notifyAll();
				}
			}
			break;
		}
	}

	/**
	 * Fixed positions come back unchanged. Any other slot is wrapped with the target's offset
	 * negated, so an offset of 250 gives an offset of -250.
	 */
	public
	Position wrapWithNegatedOffset(Position slot)
	{
		if(slot instanceof FixedPosition)
		{
			return slot;
		}

		else
		{
			return new OffsetPosition(-((OffsetSource)this.target).getOffset(), slot);
		}
	}

	/**
	 * Together with `getCount`, `eventTime` and `getList`, this describes a timeline with one
	 * event at time 0. A time of -5 gives index 0, the next event. Any time of 0 or later gives
	 * -1, meaning no later event.
	 */
	@Override
	public
	int nextEventIndex(long value)
	{
		int result = 0;

		if (value < 0)
		{
			result = 0;
		}
		else
		{
			result = -1;
		}

		return result;
	}

	/**
	 * Only settings version 3 has a matching transform. Any other version logs an error and falls
	 * back to default values. Both paths build the result from the target and the same JSON.
	 */
	public
	SettingsData parseSettings(JSONObject jsonData)
		throws JSONException
	{
		// `getInt` throws JSONException when `settings_version` is missing or not a number, before
		// any transform is chosen.
		int settingsVersion = jsonData.getInt("settings_version");

		SettingsTransform settingsJsonTransform = null;

		if (settingsVersion != 3)
		{
			Log.e
			(
				"FirebaseCrashlytics",
				"Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.",
				null
			);
			settingsJsonTransform = new FallbackTransform(9);
		}
		else
		{
			settingsJsonTransform = new CrashlyticsHelper(2);
		}

		return settingsJsonTransform.buildFromJson
		(
			(CrashlyticsHelper)this.target,
			jsonData
		);
	}

	/**
	 * Index 0 is the only valid index. Any other value fails the argument check.
	 */
	@Override
	public
	long eventTime(int value)
	{
		Checks.checkArgument(0 == value);

		return 0L;
	}

	/**
	 * Turns a permission-to-granted map into the parallel arrays that
	 * `Fragment.onRequestPermissionsResult` takes.
	 */
	@Override
	final
	public void onPermissionsResult(Object result)
	{
		Map<String, Boolean> permissionsGranted = (Map)result;
		PermissionHost host = (PermissionHost)this.target;
		// The keySet and values of one map iterate in the same order, so index i in both arrays
		// refers to the same permission. For example, {CAMERA=true, MIC=false} gives grant results
		// [0, -1].
		String[] permissions = (String[])permissionsGranted.keySet().toArray(new String[0]);
		ArrayList<Boolean> resultValues = new ArrayList(permissionsGranted.values());
		int[] grantResults = new int[resultValues.size()];

		for (int i = 0; i < resultValues.size(); ++i)
		{
			grantResults[i] = (Boolean)resultValues.get(i) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}

		// Results are paired with requests first in, first out: the oldest pending request
		// receives this result.
		PendingPermissionRequest pendingRequest = (PendingPermissionRequest)host.pendingRequests.pollFirst();
		if (null == pendingRequest) {
			Log.w("FragmentManager", "No permissions were requested for " + this);
		} else {
			String who = pendingRequest.who;
			// The fragment is looked up by its `who` key. A fragment that is gone is logged and
			// skipped, without an exception.
			Fragment fragment = (Fragment) host.fragmentStore.findByWho(who);
			if (fragment == null) {
				Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
			} else {
				fragment.onRequestPermissionsResult(pendingRequest.requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Synchronized on this holder, so concurrent recycles do not corrupt the unsynchronized
	 * ArrayDeque of tag 6.
	 */
	public
	void recycle(PooledEntry pool)
	{
		synchronized (this)
		{
			// Both references are cleared before the entry goes back to the pool, so a pooled
			// entry does not keep old objects alive.
			pool.first = null;
			pool.second = null;
			((ArrayDeque) this.target).offer(pool);
		}
	}

	public
	KeyedEntry removeEntry(CallbackKey key)
	{
		// `getClass()` makes a null key throw a NullPointerException at once.
		key.getClass();
		LinkedHashMap<CallbackKey, KeyedEntry> pendingCallbacks = (LinkedHashMap) this.target;

		return pendingCallbacks.remove(key);
	}

	/**
	 * Removes every entry whose key id equals `id` and returns those entries in insertion order.
	 * With no match, it returns an empty list.
	 */
	public
	List takeMatching(String id)
	{
		id.getClass();
		LinkedHashMap<CallbackKey, KeyedEntry> pendingCallbacks = (LinkedHashMap) this.target;
		LinkedHashMap<CallbackKey, KeyedEntry> matched = new LinkedHashMap();
		Set<Map.Entry<CallbackKey, KeyedEntry>> entries = pendingCallbacks.entrySet();

		// Matches are collected first and removed in a second loop, because removing while
		// iterating the entry set would throw ConcurrentModificationException.
		for (Map.Entry<CallbackKey, KeyedEntry> elem : entries)
		{
			if (Objects.equals(((CallbackKey)elem.getKey()).id, id))
			{
				matched.put(elem.getKey(), elem.getValue());
			}
		}
		for (CallbackKey key : matched.keySet())
		{
			pendingCallbacks.remove(key);
		}

		return CollectionUtils.toList(matched.values());
	}

	/**
	 * On a miss the entry is created and stored, so repeated calls with equal keys return the same
	 * entry.
	 */
	public
	KeyedEntry getOrCreate(CallbackKey key)
	{
		LinkedHashMap<CallbackKey, KeyedEntry> pendingCallbacks = (LinkedHashMap) this.target;
		KeyedEntry callback = pendingCallbacks.get(key);
		if (null == callback)
		{
			callback = new KeyedEntry(key);
			pendingCallbacks.put(key, callback);
		}

		return callback;
	}

	/**
	 * Returns the target list for any timestamp of 0 or later, and an empty list for negative
	 * times, matching the single event at time 0.
	 */
	@Override
	public
	List getList(long timestampUs)
	{
		if (timestampUs >= 0)
		{
			return (List) this.target;
		}

		else
		{
			return Collections.emptyList();
		}
	}

	/**
	 * Starts the signal sources at most once per factory. The factory lock and the null check on
	 * its future make later calls do nothing.
	 */
	public
	void loadAll()
	{
		SignalsClient client = (SignalsClient) this.target;
		SignalsFactory factory = client.factory;
		synchronized (factory)
		{
			if (null == factory.future)
			{
				Set<SignalSource> sources = (Set) factory.signalSources.get();
				ArrayList started = new ArrayList(sources.size());
				for (SignalSource source : sources)
				{
					started.add(source.start());
				}
				SignalsReporter reporter = (SignalsReporter) factory.reporterProvider.get();
				// One future is made from every started source. Its results are dropped through
				// the IGNORE function on the factory executor, and reporter code 2 tracks it.
				CombinedFuture allStarted = new CombinedFuture(ListCopies.copyOf(started), true);
				ExecutorService executor = factory.executor;

				PendingFuture future = FutureUtils.transform
				(
					allStarted,
					CommonFunctions.IGNORE,
					executor
				);
				reporter.trackFuture(2, future);
				factory.future = future;

				// Warmup sources are started after the future is stored, and their results are not
				// kept.
				for (SignalSource source : (Set<SignalSource>) factory.warmupSources.get())
				{
					source.start();
				}

				if (null == factory.future)
				{
					throw null;
				}
			}

		}
	}

	@Override
	public
	void onSelected(Object value)
	{
		String variableName = (String) value;
		CatalogFragment catalog = ((CatalogFragment) this.target);
		SelectionState selection = catalog.getHostScreen() != null
			? catalog.getHostScreen().selectionState
			: null;

		new SelectionDialog
		(
			catalog.getContext(),
			catalog.getSettings().sourceId,
			variableName,
			selection
		).open();
	}

	@Override
	public
	void showView()
	{
		QrCodeDialog dialog = (QrCodeDialog) this.target;
		dialog.titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public
	int getCount()
	{
		return 1;
	}

	@Override
	public void onError()
	{
		nop:
		{
			try
			{
				((QrCodeDialog) this.target).setLoadingState
				(
					false,
					false
				);
				break nop;
			}
			catch (Throwable error)
			{
				error.printStackTrace();
			}
		}
	}

	/**
	 * Waits for the shared future, then runs the id task on it inline, bounded by a timeout. Every
	 * failure path maps to a fixed string, and the scope and logger are always closed.
	 */
	public
	String fetchIdentifier(Context context)
	{
		SignalsClient client = (SignalsClient) this.target;
		SignalsLogger logger = client.sessionTracker;
		SignalsReporter reporter = client.errorReporter;
		long lastRefreshMillis = client.lastRefreshMillis;
		boolean canRefresh = client.canRefresh;
		// The cached path applies only when refresh is allowed and the last refresh is inside the
		// window. With a window of 1000 ms and a refresh 400 ms ago, the shorter cached timeout is
		// used.
		boolean useCached = canRefresh && System.currentTimeMillis() - lastRefreshMillis <= client.refreshWindowMillis;
		String id = "";

		final ReportScope scope = reporter.startScope(3);

		try
		{
			scope.begin();
			PendingFuture future = null;
			final SignalsFactory factory = client.factory;

			// `loadAll` must have set the future first. Otherwise the NullPointerException thrown
			// here is passed to `scope.fail` and rethrown.
			synchronized (factory)
			{
				future = factory.future;
				if (null == future)
				{
					throw null;
				}
			}

			id = (String) FutureUtils.chain
				(
					future,
					new IdTask(client, 15, context),
					InlineExecutor.INSTANCE
				)
				.get
				(
					useCached ? client.cachedTimeoutMillis : client.timeoutMillis,
					TimeUnit.MILLISECONDS
				);
		}
		catch (TimeoutException timeout)
		{
			// On timeout the cached path returns the stored id for the last refresh time.
			// Otherwise code 56 is reported and the string "17" is returned.
			if (useCached)
			{
				id = ((CachedIdStore)client.cachedIdProvider.get()).getCachedId(lastRefreshMillis);
			}
			else
			{
				reporter.reportCode(56);
				id = Integer.toString(17);
			}
		}
		catch (ExecutionException failure)
		{
			// The cause is reported when there is one, or the wrapper itself when there is none.
			// The caller gets the string "3".
			Throwable cause = failure.getCause();
			Object reported = cause;
			if (cause == null)
			{
				reported = failure;
			}

			scope.fail((Throwable)reported);
			id = Integer.toString(3);
		}
		catch (InterruptedException interrupted)
		{
			// The interrupt flag is restored so that code further up still sees the interruption.
			// The result is then empty.
			Thread.currentThread().interrupt();
			scope.fail((Throwable)interrupted);
			id = "";
		}
		catch (Throwable error)
		{
			scope.fail((Throwable)error);
			throw error;
		}
		finally
		{
			// Runs on every path, including the rethrow, so each scope started here is ended.
			scope.end();
			logger.finish();
		}

		return id;
	}

	/**
	 * Works like `fetchIdentifier` but has no cached fallback. It always uses the normal timeout,
	 * and on timeout it reports code 58 before returning "17".
	 */
	public
	String fetchIdentifierForView(Context context, String buildId, View view)
	{
		SignalsClient client = (SignalsClient) this.target;
		SignalsLogger logger = client.sessionTracker;
		SignalsReporter reporter = client.errorReporter;
		String id = "";
		ReportScope scope = reporter.startScope(5);

		try
		{
			scope.begin();
			PendingFuture future = null;
			SignalsFactory factory = client.factory;
			synchronized (factory)
			{
				future = factory.future;
				if (null == future)
				{
					throw null;
				}
			}

			id = (String) FutureUtils.chain
					(
						future,
						new ViewIdTask(client, context, buildId, view, 8),
						InlineExecutor.INSTANCE
					)
					.get
					(
						client.timeoutMillis,
						TimeUnit.MILLISECONDS
					);
		}
		catch (TimeoutException timeout)
		{
			reporter.reportCode(58);
			id = Integer.toString(17);
		}
		catch (ExecutionException failure)
		{
			Throwable cause = failure.getCause();
			Object reported = cause;
			if (cause == null)
			{
				reported = failure;
			}

			scope.fail((Throwable)reported);
			id = Integer.toString(3);
		}
		catch (InterruptedException interrupted)
		{
			Thread.currentThread().interrupt();
			scope.fail((Throwable)interrupted);
			id = "";
		}
		catch (Throwable error)
		{
			scope.fail((Throwable)error);
			throw error;
		}
		finally
		{
			scope.end();
			logger.finish();
		}

		return id;
	}

	/**
	 * Passes the event to the touch client held by the connection. When that reference is empty,
	 * code 54 goes to the connection's error reporter instead.
	 */
	public
	void forwardTouch(MotionEvent motionEvent)
	{
		SignalsClient client = (SignalsClient) this.target;
		ClientConnection connection = client.connection;
		TouchClient touchClient = (TouchClient) connection.clientRef.get();
		if (null == touchClient)
		{
			connection.errorReporter.reportCode(54);
		}
		else
		{
			touchClient.onTouch(motionEvent);
		}
	}

	/**
	 * Tag 11 handles a feedback send reply. Every other tag resumes the target continuation with
	 * the raw Retrofit response.
	 */
	@Override
	public void onResponse(Call call, Response response)
	{
		switch (this.type)
		{
			case 11:
			{
				FeedbackActivity activity = (FeedbackActivity) this.target;
				BaseResponse body = (BaseResponse) response.body();

				// Success needs a non-null body whose mass field equals "ok", ignoring case. A
				// null body, including a non-2xx reply, counts as an error.
				if ((null != body)
				&&
					(null != body.getMass())
				&&
					body.getMass().equalsIgnoreCase
					(
						"ok"
					)
				)
				{
					try
					{
						CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
								activity.getString(R.string.message_sent),
								Toast.LENGTH_SHORT).show();
					}
					catch (Throwable th)
					{
						th.printStackTrace();
					}

					// Clearing and finishing come after the toast's own try block, so a toast
					// failure still closes the screen. On error the activity stays open and the
					// text is kept.
					activity.messageInput.setText("");
					activity.finish();
				}
				else
				{
					try
					{
						CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
										activity.getString(R.string.error),
										Toast.LENGTH_SHORT).show();
					}
					catch (Throwable th)
					{
						th.printStackTrace();
					}
				}
			}
			break;
			default:
			{
				ContinuationHandle continuation = (ContinuationHandle)this.target;
				continuation.resumeWith(response);
			}
			break;
		}
	}

	/**
	 * Logs every error under one fixed tag through the shared runtime's error logger.
	 */
	@Override
	public
	void reportError(Throwable error)
	{
		AdsRuntime.instance.errorLogger.logException
		(
			"DefaultGmsgHandlers.attributionReportingManager",
			error
		);
	}

	/**
	 * Tag 11 only shows an error toast and leaves the activity as it is. Every other tag resumes
	 * the continuation with the failure wrapped in a result.
	 */
	@Override
	public
	void onFailure(Call call, Throwable error)
	{
		switch (this.type)
		{
			case 11:
			{
				try
				{
					CustomToast.showMessage(FonApplication.instance.getApplicationContext(),
							((FeedbackActivity) this.target).getString(R.string.error),
							Toast.LENGTH_SHORT).show();
				}
				catch (Throwable th)
				{
					th.printStackTrace();
				}
			}
			break;
			default:
			{
				((ContinuationHandle) this.target).resumeWith(
					new FailureResult(error)
				);
			}
			break;
		}
	}


	/**
	 * Tag 14 wraps the context in a store.
	 */
	public DispatchHolder(Context context)
	{
		this.type = 14;
		ContextStore store = new ContextStore(context, 0);

		this.target = store;
	}

	public DispatchHolder(AudioOptions options)
	{
		this.type = 5;
		// The options' own content type, flags and usage (by default CONTENT_TYPE_UNKNOWN, no
		// flags and USAGE_MEDIA).
		AudioAttributes.Builder builder = new AudioAttributes.Builder()
			.setContentType(options.contentType)
			.setFlags(options.flags)
			.setUsage(options.usage);

		int sdkInt = DeviceInfo.sdkInt;
		// Each setter is guarded by the API level that introduced it. By default the capture
		// policy is 1, ALLOW_CAPTURE_BY_ALL, and spatialization 0, SPATIALIZATION_BEHAVIOR_AUTO.
		if (sdkInt >= Build.VERSION_CODES.Q)
		{
			AudioAttributesApi29.setAllowedCapturePolicy(builder, options.allowedCapturePolicy);
		}
		if (sdkInt >= Build.VERSION_CODES.S_V2)
		{
			AudioAttributesApi32.setSpatializationBehavior(builder, options.spatializationBehavior);
		}

		this.target = builder.build();
	}

	/**
	 * The caller supplies the tag and the target. The caller must pair them so that the methods
	 * used later can cast `target` to the class they expect.
	 */
	public DispatchHolder(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}
}
