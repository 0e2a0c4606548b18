/*
 * Menu fragment showing a RecyclerView of Section entries, with two sort buttons,
 * swipe-to-refresh, login/logout boxes and badge updates. onCreateView builds the adapter and
 * restores the sort choice and menu position from saved state. It then applies the sort, starts a
 * BackgroundTask, and registers a badge receiver that onDestroyView unregisters. A ReloadEvent or
 * changeLanguage disables refresh and shows the progress layout, and hideProgress reverses that.
 * Section picks are forwarded to the host activity when the host implements SectionListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import iphone.pelvaFen.R;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.entities.Section;

public class MenuFragment extends Fragment implements SectionListener {

    /**
     * View id of the active sort button, either the alphabet or the count button. It is kept
     * across recreation under "state_active_sort_btn".
     */
    public int activeSortButtonId;
    /**
     * Starting position given to the adapter. It is 4, or 3 when no offer applies or proFlag is 1,
     * unless saved state replaces it.
     */
    public int menuPosition;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public SectionMenuAdapter adapter;
    public RelativeLayout progressLayout;
    public Button sortCountButton;
    public Button sortAlphabetButton;
    public PreferenceStore prefs;
    public LinearLayout boxLogin;
    public LinearLayout boxLogout;
    public LinearLayout rootLayout;
    public Toolbar toolbar;
    /**
     * Created once per fragment instance, but registered and unregistered with each view.
     */
    public final AppReceiver badgeReceiver;
    public SectionListener callback;
    public Section selectedSection;
    public Section previousSection;
    /**
     * One listener is shared by both sort buttons.
     */
    public final ClickAction sortClickListener;

    public MenuFragment() {
        activeSortButtonId = R.id.btn_sort_alphabet;
        menuPosition = 4;
        badgeReceiver = new AppReceiver(7, this);
        selectedSection = null;
        previousSection = null;
        sortClickListener = new ClickAction(12, this);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement SectionListener, callback stays null and
            // onSectionSelected drops every selection.
            this.callback = (SectionListener) context;
        } catch (ClassCastException ignored) {}
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        rootLayout = rootView.findViewById(R.id.root);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        boxLogin = rootView.findViewById(R.id.box_login);
        boxLogout = rootView.findViewById(R.id.box_logout);
        sortCountButton = rootView.findViewById(R.id.btn_sort_count);
        sortAlphabetButton = rootView.findViewById(R.id.btn_sort_alphabet);
        progressLayout = rootView.findViewById(R.id.rlProgress);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        prefs = new PreferenceStore(requireContext());
        // Java precedence groups this as (neither offer enabled) || proFlag == 1, and either case
        // lowers the position to 3.
        if (!Settings.isOfferEnabled() && !Settings.isAltOfferEnabled() || FonApplication.proFlag == 1) {
            menuPosition = 3;
        }

        if (savedInstanceState != null) {
            activeSortButtonId = savedInstanceState.getInt("state_active_sort_btn", activeSortButtonId);
            // menuPosition is 4 or 3 at this point, so the saved value replaces it, falling back
            // to 3 when the key is absent.
            if (menuPosition != 0) {
                menuPosition = savedInstanceState.getInt("state_position_menu", 3);
            }
        }

        // Without the full menu, both sort buttons are hidden; further down, swipe refresh is
        // disabled and no touch listener is set.
        if (!Settings.isFullMenuEnabled()) {
            rootView.findViewById(R.id.btn_sort_alphabet).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_sort_count).setVisibility(View.GONE);
            recyclerView.setScrollBarSize(0);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter must exist before updateSortButtons and applySort run, because applySort
        // reads and sorts adapter.sections.
        adapter = new SectionMenuAdapter(getActivity(), getActivity(), this, menuPosition, layoutManager, new MenuPresenter(this));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Turning off change animations only works for SimpleItemAnimator, so other animators are
        // left alone.
        final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        sortCountButton.setOnClickListener(sortClickListener);
        sortAlphabetButton.setOnClickListener(sortClickListener);
        updateSortButtons();
        applySort();

        new BackgroundTask(2, this).execute();

        IntentFilter filter = new IntentFilter("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE");
        filter.addAction("ru.pelvaFen.ACTION.UPDATED_DOWNLOADING_BADGE");
        // From Android O onward, the overload that takes flags is used, marking the receiver
        // exported. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(badgeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(badgeReceiver, filter);
        }

        // This is a second MenuPresenter instance, separate from the one given to the adapter.
        swipeRefresh.setOnRefreshListener(new MenuPresenter(this));

        if (Settings.isFullMenuEnabled()) {
            recyclerView.setOnTouchListener(new ScrollTouchListener(4, this));
        } else {
            swipeRefresh.setEnabled(false);
        }

        // отступы под статус-бар и панель навигации (edge to edge)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Example: at density 3.0 the toolbar gets a bottom padding of 30 pixels below a top
            // padding equal to the status bar height.
            float density = getActivity().getResources().getDisplayMetrics().density;
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, (int) (10 * density));
            Resources resources = getContext().getResources();
            // If the system navigation_bar_height dimension cannot be found, the identifier is 0
            // and the root gets no bottom padding.
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            rootLayout.setPadding(0, 0, 0, identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Catching Throwable keeps teardown going if the receiver is no longer registered with
            // the activity.
            getActivity().unregisterReceiver(badgeReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateLoginState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("state_active_sort_btn", activeSortButtonId);
        // The adapter's current selection is saved, so onCreateView restores the position the user
        // last had rather than the starting value.
        outState.putInt("state_position_menu", adapter.selectedPosition);
    }

    @Override
    public final void onStart() {
        // Event handlers below receive events only between onStart and onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onSectionSelected(Section section) {
        if (callback != null) {
            callback.onSectionSelected(section);
        }
    }

    public final void reloadSections() {

        try {
            // Runs a query on Section rows with count > -1. A SQLiteException is ignored here so
            // the reload below still starts.
            QueryBuilder query = new QueryBuilder(Section.class, new AppHelper(10));
            query.where("count > -1");
            query.execute();
        } catch (SQLiteException ignore) {
        }

        // Refresh stays disabled while the progress layout shows, until hideProgress runs.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);

        new BackgroundTask(2, this).execute();
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        // Swipe refresh comes back only in full-menu mode, matching onCreateView, which never
        // enables it otherwise.
        if (Settings.isFullMenuEnabled()) {
            swipeRefresh.setEnabled(true);
        }
    }

    public final void refreshFavoriteItem() {
        // When an offer is active, shown and not pro, and the full menu is on, the items sit one
        // position later: favorites at 2 instead of 1.
        if (!(!Settings.isOfferEnabled() && !Settings.isAltOfferEnabled()) && !getContext().getResources().getBoolean(R.bool.is_pro_version) && Settings.getOffer() != null && FonApplication.proFlag != 1 && Settings.isFullMenuEnabled()) {
            recyclerView.getAdapter().notifyItemChanged(2);
        } else {
            recyclerView.getAdapter().notifyItemChanged(1);
        }
    }

    public final void refreshCountItem() {
        // Uses the same condition as refreshFavoriteItem, so the count item is at 1 instead of 0
        // when the offer shifts items.
        if (!(!Settings.isOfferEnabled() && !Settings.isAltOfferEnabled()) && !getContext().getResources().getBoolean(R.bool.is_pro_version) && Settings.getOffer() != null && FonApplication.proFlag != 1 && Settings.isFullMenuEnabled()){
            recyclerView.getAdapter().notifyItemChanged(1);
        } else {
            recyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    public final void applySort() {

        if (activeSortButtonId == R.id.btn_sort_alphabet) {

            // Sorting is skipped when the list is empty or the saved selection index is out of
            // range, but the scroll to the top still happens.
            if (!adapter.sections.isEmpty() && adapter.selectedPosition < adapter.sections.size()) {
                // The selected section's getRzr value is kept, so its new index can be found after
                // the sort moves it.
                String rzr = adapter.sections.get(adapter.selectedPosition).getRzr();

                Collections.sort(adapter.sections, new SortComparator(19));

                // The match is case-insensitive and the last match wins. If nothing matches, pos
                // stays 0 even though no item is marked selected. Example: a selected "en" at
                // index 2 that sorts to index 0 makes selectedPosition 0.
                int pos = 0;
                for (int i = 0; i < adapter.sections.size(); i++) {

                    if (adapter.sections.get(i).getRzr().equalsIgnoreCase(rzr)) {
                        adapter.sections.get(i).setSelection(true);
                        pos = i;
                    } else {
                        adapter.sections.get(i).setSelection(false);
                    }
                }
                adapter.selectedPosition = pos;
                adapter.notifyDataSetChanged();
            }

        } else if (activeSortButtonId == R.id.btn_sort_count) {
            if (!adapter.sections.isEmpty() && adapter.selectedPosition < adapter.sections.size()) {
                String rzr = adapter.sections.get(adapter.selectedPosition).getRzr();

                // Same steps as the alphabet branch, using a different comparator.
                Collections.sort(adapter.sections, new SortComparator(18));

                int pos = 0;
                for (int i = 0; i < adapter.sections.size(); i++) {

                    if (adapter.sections.get(i).getRzr().equalsIgnoreCase(rzr)) {
                        adapter.sections.get(i).setSelection(true);
                        pos = i;
                    } else {
                        adapter.sections.get(i).setSelection(false);
                    }
                }
                adapter.selectedPosition = pos;
                adapter.notifyDataSetChanged();
            }
        }

        // The list always scrolls to the top, even when neither sort branch ran.
        recyclerView.scrollToPosition(0);
    }

    public final void updateLoginState() {

        // An empty or missing "auch" preference means the login box is shown.
        boolean notAuch = new PreferenceStore(getContext()).getString("auch", "").equals("");

        if (notAuch) {
            boxLogin.setVisibility(View.VISIBLE);
            boxLogout.setVisibility(View.GONE);
        } else {
            boxLogin.setVisibility(View.GONE);
            boxLogout.setVisibility(View.VISIBLE);
            // A logged-in state also starts a background task each time the fragment resumes.
            new BackgroundTask(2, this).execute();
        }
    }

    public final void changeLanguage(String rzr) {

        // Offline, this returns silently: nothing is saved and the UI does not change.
        if (!NetworkUtils.isConnected(getActivity())) return;

        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);

        // The chosen value is stored before the request, so it persists even if loading fails.
        prefs.putString("menu_last_lang", rzr);

        // The request is asynchronous, and LanguageCallback handles its result.
        HttpClientHolder.getInstance().api.loadSections(DeviceUtils.buildLanguageParams(rzr, FonApplication.localeTag)).enqueue(new LanguageCallback(11, this));
    }

    public final void updateSortButtons() {
        // The active button is tinted with the accent colour and the other with white.
        if (activeSortButtonId == R.id.btn_sort_alphabet) {
            ButtonStyler.apply(getActivity(), R.color.accentDarkTheme, sortAlphabetButton);
            ButtonStyler.apply(getActivity(), R.color.white, sortCountButton);
        } else {
            ButtonStyler.apply(getActivity(), R.color.accentDarkTheme, sortCountButton);
            ButtonStyler.apply(getActivity(), R.color.white, sortAlphabetButton);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onMessageEvent(VersionUpdatedEvent event) {
        // Only a false flag is copied to the adapter; a true event leaves the adapter's flag
        // unchanged. Either way the whole list is redrawn.
        if (!event.updated) {
            adapter.versionUpdated = event.updated;
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadEvent event) {
        // Runs on the main thread, as reloadSections touches views.
        reloadSections();
    }
}
