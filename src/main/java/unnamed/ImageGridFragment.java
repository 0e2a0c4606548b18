/*
 * Base fragment for an image grid. onCreateView inflates the layout and builds the progress, empty
 * and error state views. It then lets the subclass attach its adapter through setupAdapter and
 * installs a grid layout manager, scroll and touch listeners, pull-to-refresh and a right-edge
 * fast scroller with a section bubble, before starting or delaying the first loadContent. The
 * adapter must exist before the bubble is attached, since that step throws unless the adapter
 * implements CustomIndicatorAdapter. A broadcast receiver registered at the end of onCreateView is
 * removed in onDestroyView, and the EventBus subscription for settings changes lasts from onStart
 * to onStop. loadPage groups item positions into pages of 100 and records each page it requests,
 * so a recorded page is not requested again.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.layoutmanager.PreCachingLayoutManager;
import ru.pelvaFen.ui.widgets.FixedRecyclerView;
import ru.pelvaFen.ui.widgets.FixedSwipeRefreshLayout;

public abstract class ImageGridFragment extends Fragment implements PageChangeListener, SwipeRefreshLayout.OnRefreshListener {
	public FixedRecyclerView recyclerView;
	public FastScroller fastScroller;
	public FixedSwipeRefreshLayout swipeRefresh;
	public LinearLayout errorBox;
	public PreCachingLayoutManager layoutManager;
	public StateViewHolder stateViews;
	/**
	 * Read from the "scrollbar" preference, default true, in onCreateView and again on each
	 * settings event.
	 */
	public boolean scrollbarEnabled;
	/**
	 * Page indexes (position / 100) already handed to loadHandler; loadPage checks it to skip
	 * repeats.
	 */
	public final SparseArray loadedPages = new SparseArray();
	/**
	 * Receives the delayed what=1 page messages sent by loadPage.
	 */
	public final LoadHandler loadHandler = new LoadHandler(this, 0);
	/**
	 * Registered for the UPDATED_ITEM broadcast in onCreateView and unregistered in onDestroyView.
	 */
	public final AppReceiver updateReceiver = new AppReceiver(0, this);

	public ImageGridFragment() {
		// A second handler is created here but not kept.
		new LoadHandler(this, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_grid, container, false);

		recyclerView = view.findViewById(R.id.recycler_view);
		swipeRefresh = view.findViewById(R.id.swipe_refresh);
		errorBox = view.findViewById(R.id.box_error);

		ViewBundle viewBundle;
		StateViewHolder stateViewHolder;

		scrollbarEnabled = new PreferenceStore(getActivity()).getBoolean("scrollbar", true);

		Context context = getActivity();


		final View emptyView = View.inflate(getActivity(), R.layout.empty, null);
		final View errorView = View.inflate(getActivity(), R.layout.error, null);

		ViewGroup loadedBox = view.findViewById(R.id.loaded_box);

		viewBundle = new ViewBundle();
		viewBundle.container = loadedBox;
		viewBundle.activity = getActivity();
		viewBundle.contentView = loadedBox.findViewById(R.id.recycler_view);
		viewBundle.emptyView = emptyView;
		viewBundle.errorView = errorView;
		viewBundle.fragment = this;

		stateViewHolder = new StateViewHolder();

		stateViewHolder.container = viewBundle.container;
		stateViewHolder.progressView = null;
		stateViewHolder.contentView = viewBundle.contentView;
		stateViewHolder.emptyView = viewBundle.emptyView;
		stateViewHolder.errorView = viewBundle.errorView;
		FragmentActivity host = viewBundle.activity;

		stateViewHolder.fragment = viewBundle.fragment;

		// The progress view is always a plain ProgressBar created here; each state view is
		// registered with the holder and then set to GONE, so none of them shows at start.
		ProgressBar progressBar = new ProgressBar(host);
		stateViewHolder.progressView = progressBar;
		stateViewHolder.addStateView(progressBar);
		stateViewHolder.progressView.setVisibility(View.GONE);

		// A missing empty or error view is replaced by a TextView with placeholder text.
		if (stateViewHolder.emptyView == null) {
			TextView textView = new TextView(host);
			stateViewHolder.emptyView = textView;
			textView.setText("0 record");
		}

		stateViewHolder.addStateView(stateViewHolder.emptyView);
		stateViewHolder.emptyView.setVisibility(View.GONE);

		if (stateViewHolder.errorView == null) {
			TextView textView = new TextView(host);
			stateViewHolder.errorView = textView;
			textView.setText("Error");
		}

		stateViewHolder.addStateView(stateViewHolder.errorView);
		stateViewHolder.errorView.setVisibility(View.GONE);

		stateViews = stateViewHolder;
		recyclerView.setHasFixedSize(true);

		// No item animator, so changes to items are not animated.
		recyclerView.setItemAnimator(null);

		// Must run before the fast scroller is wired, because the bubble step below throws a
		// ConfigException unless the adapter implements CustomIndicatorAdapter.
		setupAdapter();

		int columns = getResources().getInteger(R.integer.count_column);

		this.layoutManager = new PreCachingLayoutManager(columns);

		// The -1 is overwritten at once by the screen height that ScreenUtils reports, e.g. 1920
		// on a 1080 by 1920 screen.
		this.layoutManager.extraLayoutSpace = -1;

		this.layoutManager.extraLayoutSpace = ScreenUtils.getScreenSize(getActivity()).y;

		recyclerView.setLayoutManager(this.layoutManager);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(this));

		recyclerView.addOnScrollListener(new ScrollPageListener(0, this));

		recyclerView.setOnTouchListener(new ScrollTouchListener(0, this));
		swipeRefresh.setOnRefreshListener(this);

		int value;

		// The column count is read again for the fast scroller, which keeps it in columnCount.
		columns = getContext().getResources().getInteger(R.integer.count_column);

		FastScroller fastScroller;
		IndicatorScrollListener listener;

		fastScroller = new FastScroller(context);

		fastScroller.fixedHandleColor = Color.parseColor("#9c9c9c");
		fastScroller.autoHide = true;
		fastScroller.hidden = true;
		fastScroller.textColor = fastScroller.getContext().getColor(android.R.color.white);
		fastScroller.touching = false;
		fastScroller.savedHandlePosition = -1;
		fastScroller.isInEditMode();
		fastScroller.columnCount = columns;

		View track = new View(context);
		fastScroller.trackView = track;

		// The track is 8 dp wide, full height and right-aligned. Its 0.4 alpha goes through
		// ViewAlphaHelper when needsProxy is set, which stores the alpha and invalidates the view
		// if it is still referenced, and through View.setAlpha otherwise.
		value = DimensionUtils.dpToPx(8, fastScroller);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(value, ViewGroup.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		track.setLayoutParams(param);
		track.setBackgroundColor(fastScroller.getResources().getColor(android.R.color.darker_gray));

		if (ViewAlphaHelper.needsProxy) {

			ViewAlphaHelper viewAlphaHelper = ViewAlphaHelper.wrap(track);

			if (viewAlphaHelper.alpha != 0.4f) {
				viewAlphaHelper.alpha = 0.4f;

				View trackView = viewAlphaHelper.viewRef.get();
				if (trackView != null) {
					trackView.invalidate();
				}
			}
		} else {

			track.setAlpha(0.4f);


		}

		View handle = new View(context);
		fastScroller.handleView = handle;
		value = DimensionUtils.dpToPx(8, fastScroller);

		// The handle is 8 by 48 dp and right-aligned.
		int handleHeight = DimensionUtils.dpToPx(48, fastScroller);
		param = new RelativeLayout.LayoutParams(value, handleHeight);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		handle.setLayoutParams(param);
		fastScroller.useFixedHandleColor = true;
		TypedValue ta = new TypedValue();
		int[] colouredAttributes = {android.R.attr.colorAccent};
		// Reads colorAccent into handleColor, which the bubble background takes below; the handle
		// itself gets the fixed grey because useFixedHandleColor is true.
		TypedArray arr = context.obtainStyledAttributes(ta.data, colouredAttributes);
		value = arr.getColor(0, 0);
		arr.recycle();
		fastScroller.handleColor = value;
		handle.setBackgroundColor(Color.parseColor("#9c9c9c"));
		fastScroller.addView(track);
		fastScroller.addView(handle);
		fastScroller.setId(R.id.reservedNamedId);
		// The status bar height is looked up by its platform dimen name and stays 0 if the
		// resource is not found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		FastScroller.statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
		value = DimensionUtils.dpToPx(20, fastScroller);
		// The scroller itself is 20 dp wide and is added to the recycler view's parent, aligned to
		// the right.
		param = new RelativeLayout.LayoutParams(value, ViewGroup.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((ViewGroup) recyclerView.getParent()).addView(fastScroller, param);

		// The same listener is stored on the scroller and added to the recycler view, so the
		// scroller receives the list's scroll events.
		listener = new IndicatorScrollListener(fastScroller, 1, fastScroller);
		fastScroller.scrollListener = listener;

		recyclerView.addOnScrollListener(listener);
		fastScroller.recyclerView = recyclerView;


		fastScroller.setOnTouchListener(new IndicatorTouchListener(0, fastScroller));

		// Starts off-screen to the right.
		Animation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		// Fill-after keeps the view at the animation's end position once it finishes;
		// applyScrollbar replaces it with a show animation when the scrollbar is enabled.
		hideAnimation.setFillAfter(true);
		fastScroller.startAnimation(hideAnimation);
		this.fastScroller = fastScroller;

		FragmentActivity bubbleActivity = getActivity();
		SectionBubble bubble = new SectionBubble(bubbleActivity);
		bubble.textSize = 25;
		bubble.activity = bubbleActivity;

		FastScroller scroller = this.fastScroller;
		// Throws if the adapter set by setupAdapter does not implement CustomIndicatorAdapter;
		// nothing after this line runs in that case.
		if (!(scroller.recyclerView.getAdapter() instanceof CustomIndicatorAdapter)) {
			throw new ConfigException("In order to add this indicator, the adapter for your recyclerView MUST implement ICustomAdapter.",
					14);
		}
		scroller.bubble = bubble;
		bubble.setBackground(bubbleActivity.getDrawable(R.drawable.indicator));
		// The bubble is sized from its indicator dimensions in dp and right-aligned to the
		// scroller's id with an 8 dp right margin. It starts INVISIBLE and holds a centered
		// TextView in the scroller's text color.
		int indicatorWidth = DimensionUtils.dpToPx(bubble.getIndicatorWidth(), bubble);
		int indicatorHeight = DimensionUtils.dpToPx(bubble.getIndicatorHeight(), bubble);
		RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
		bubbleParams.setMargins(0, 0, DimensionUtils.dpToPx(8, bubble), 0);
		bubble.setVisibility(View.INVISIBLE);
		(bubble.textView = new TextView(bubbleActivity)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, bubble.getTextSize());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		bubble.addView(bubble.textView, textParams);
		((GradientDrawable) bubble.getBackground()).setColor(scroller.handleColor);
		bubbleParams.addRule(RelativeLayout.ALIGN_RIGHT, scroller.getId());
		((ViewGroup) scroller.getParent()).addView(bubble, bubbleParams);
		bubble.setTextColour(scroller.textColor);

		// The scroll callback and the track callback each get their own ScrollTrackListener on
		// this fragment.
		this.fastScroller.setIOnScrollListener(new ScrollTrackListener(this));

		this.fastScroller.setOnTrackListener(new ScrollTrackListener(this));

		// The colors are then replaced with the app's own. The handle color is applied to the
		// bubble background, the text color to the bubble, the fixed handle color to the handle,
		// and a new color to the track.
		fastScroller.handleColor = fastScroller.getContext().getColor(R.color.bar_indicatorDark);


		if (fastScroller.bubble != null) {

			((GradientDrawable) fastScroller.bubble.getBackground()).setColor(fastScroller.handleColor);
		}
		if (!fastScroller.useFixedHandleColor) {
			fastScroller.handleView.setBackgroundColor(fastScroller.handleColor);
		}

		fastScroller.textColor = fastScroller.getContext().getColor(R.color.white);

		if (fastScroller.bubble != null) {

			fastScroller.bubble.setTextColour(fastScroller.textColor);
		}

		fastScroller.fixedHandleColor = fastScroller.getContext().getColor(R.color.bar_indicatorDark);

		if (fastScroller.useFixedHandleColor) {
			fastScroller.handleView.setBackgroundColor(fastScroller.fixedHandleColor);
		}
		fastScroller.trackView.setBackgroundColor(fastScroller.getContext().getColor(R.color.bg_color_scroll));


		// Decides from scrollbarEnabled and the language whether the scroller is shown.
		applyScrollbar();

		// A PagedGridFragment may delay its first load. Mode 3 loads after 3.5 s only when
		// delayedLoad is set, and not here otherwise. Other nonzero modes that differ from
		// MainActivity.currentLoadMode, before any first load is done, wait 1.5 s for mode 2 and
		// 2.5 s otherwise. Every other case loads at once.
		if ((this instanceof PagedGridFragment)) {

			int loadMode = ((PagedGridFragment) this).loadMode;

			if (loadMode != 3) {
				if ((MainActivity.currentLoadMode != loadMode && loadMode != 0)
						&& !PagedGridFragment.firstLoadDone) {
					this.recyclerView.postDelayed(new DelayedLoadTask(this, 0),
							loadMode == 2 ? 1500
									: 2500);
				} else {
					this.loadContent(0);
				}
			} else if (((PagedGridFragment) this).delayedLoad) {
				this.recyclerView.postDelayed(new DelayedLoadTask(this, 1),
						3500);
			}
		}else {
			loadContent(0);
		}
			// On Android 8 and later the receiver is registered with the RECEIVER_EXPORTED flag;
			// earlier versions use the form without flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				getActivity().registerReceiver(updateReceiver, new IntentFilter("ru.pelvaFen.ACTION.UPDATED_ITEM"), Context.RECEIVER_EXPORTED);
			} else
				getActivity().registerReceiver(updateReceiver, new IntentFilter("ru.pelvaFen.ACTION.UPDATED_ITEM"));

		return view;
	}

	/** Shows or hides the fast scroller by the "scrollbar" setting (scrollbarEnabled). */
	public void applyScrollbar() {
		// The scrollbar stays hidden for right-to-left languages.
	if(scrollbarEnabled && !FonApplication.language.equals("ar") && !FonApplication.language.equals("fa") && !FonApplication.language.equals("iw") && !FonApplication.language.equals("ur") && !FonApplication.language.equals("he") && !FonApplication.language.equals("fa-AF") && !FonApplication.language.equals("ps"))

		{
			// Makes the scroller visible and slides it to zero offset with fill-after, which
			// undoes the off-screen start from onCreateView, then clears hidden.
			this.fastScroller.setVisibility(View.VISIBLE);
			this.fastScroller.setScrollBarHidden(false);

			Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
			showAnimation.setFillAfter(true);
			fastScroller.startAnimation(showAnimation);
			fastScroller.hidden = false;

		}else{
			// Hidden with GONE and no animation.
			this.fastScroller.setVisibility(View.GONE);
			this.fastScroller.setScrollBarHidden(true);
		}
	}

	/** The settings screen changed something the grid shows: the scroller and the tiles follow it. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SettingsChangedEvent event) {
		scrollbarEnabled = new PreferenceStore(getActivity()).getBoolean("scrollbar", true);
		applyScrollbar();
		// Every bound item rebinds, so the list reflects the new settings.
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	public abstract void setupAdapter();

	public abstract void loadContent(int refreshKind);

	public abstract void onContentLoaded(int refreshKind);

	public abstract void showEmptyState();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering a receiver that is not registered throws, so any failure here is ignored.
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so settings events arrive only while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the handle's vertical position in pixels, truncated to int; onViewStateRestored
		// hands it back to the scroller as savedHandlePosition, or -1 when absent.
		FastScroller scroller = fastScroller;
		View handle = scroller.handleView;
		Log.d("StateSave", "saveState save " + (int) handle.getY() + " " + scroller);
		outState.putInt("handle_pos_state",
				(int) handle.getY());
	}

	@Override
	public final void onLowMemory() {
	}

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		FastScroller fs = fastScroller;
		if (savedInstanceState != null) {
			fs.savedHandlePosition = savedInstanceState.getInt("handle_pos_state", -1);
			Log.d("StateSave", "saveState restore " + fs.savedHandlePosition + " " + fs);
		}
	}

	@Override
	public void loadPage(int pageNumber) {
		// Position 250 gives page 2. If page 2 is not recorded and 250 is below the adapter's item
		// count, it is recorded and a what=1 message carrying 2 is sent after 150 ms; positions at
		// or past the count request nothing.
		int pageSize = 100;
		int page = pageNumber / pageSize;
		LoadHandler h = loadHandler;
		Message msg = h.obtainMessage();
		SparseArray pages = loadedPages;
		if (pages.get(page) == null) {
			int itemCount = recyclerView.getAdapter().getItemCount();
			if (pageNumber < itemCount) {
				pages.put(page, page);
				msg.what = 1;
				msg.obj = page;
				h.sendMessageDelayed(msg, 150L);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only disables the gesture here; refreshState enables it again when
		// allowed.
		swipeRefresh.setEnabled(false);
	}

	public void refreshState() {
		// Does nothing until the views exist and the fragment is attached. Refresh is enabled only
		// when the first visible item is position 0 and the MainActivity host allows it, and the
		// spinner is stopped either way.
		if (swipeRefresh != null && layoutManager != null && getActivity() != null) {
			FixedSwipeRefreshLayout swipeRefresh = this.swipeRefresh;
			int firstVisibleItem = layoutManager.getFirstVisiblePosition();
			boolean isEnable = (firstVisibleItem == 0) && ((MainActivity) getActivity()).isRefreshAllowed();
			swipeRefresh.setEnabled(isEnable);
			swipeRefresh.setRefreshing(false);
		}
	}
}
