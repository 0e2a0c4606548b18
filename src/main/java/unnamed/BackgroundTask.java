/*
 * Runs one of four jobs off the main thread, chosen by taskType, with target cast to the type that
 * job needs. Type 0 saves a search color for a MainActivity. Type 1 drains a WorkQueueService's
 * queue and reports back when done or cancelled. Type 2 loads Section rows and rebuilds a
 * MenuFragment's menu list. Type 3 reads a SetWallActivity's image size, then lays out the preview
 * and crop frame on the UI thread. A target of the wrong class fails with ClassCastException at
 * the first cast.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import iphone.pelvaFen.R;

import java.util.List;
import java.util.TreeMap;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.entities.Section;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SetWallActivity;

public final class BackgroundTask extends AsyncTask {

  public final int taskType;
  public final Object target;

  public BackgroundTask(int taskType, Object target) {
    this.taskType = taskType;
    this.target = target;
  }

  @Override
  public void onCancelled(Object obj) {
    // Type 1 reports processorFinished on cancellation just as on normal completion, so the
    // service hears the drain ended either way.
    switch (taskType) {
      case 1:
        ((WorkQueueService) target).processorFinished();
        return;
      default:
        super.onCancelled(obj);
        return;
    }
  }

  @Override
  public void onPostExecute(Object obj) {
    switch (taskType) {
      case 1:
        ((WorkQueueService) target).processorFinished();
        return;
      case 2:
        // This is the raw list returned by QueryBuilder.execute in doInBackground.
        List list = (List) obj;
        super.onPostExecute(list);
        MenuFragment menuFragment = (MenuFragment) target;
        // getActivity is null once the fragment is detached; in that case the loaded list is
        // dropped and the menu is left untouched.
        if (menuFragment.getActivity() != null) {
          int size = list.size();
          for (int i = 0; i < size; i++) {
            // Sections of types 4 and 3 get icons resolved from theme attributes, so they follow
            // the current theme.
            if (((Section) list.get(i)).getType() == 4) {
              ((Section) list.get(i)).setIcon(
                  ColorResolver.resolveAttr(menuFragment.getActivity(), R.attr.menu_icon_best));
            }
            if (((Section) list.get(i)).getType() == 3) {
              if (!Settings.isPromoEnabled()) {
                ((Section) list.get(i)).setIcon(
                    ColorResolver.resolveAttr(menuFragment.getActivity(), R.attr.menu_icon_new));
              } else {
                ((Section) list.get(i)).setIcon(
                    ColorResolver.resolveAttr(menuFragment.getActivity(), R.attr.menu_icon_new));
              }
            }
          }

          // The menu is rebuilt from scratch in this order: pro (type 6) if allowed, then premium
          // (type 5), favorite (type 1), downloaded (type 2), and finally the loaded sections.
          menuFragment.adapter.sections.clear();

          Section section = new Section();
          section.setCount(0);
          // drawable resource id
          section.setIcon(R.drawable.ic_menu_pro);
          section.setType(6);
          section.setRzr(menuFragment.getString(R.string.menu_pro));
          // The pro entry appears only in a non-pro build, for a user without premium, while the
          // promo is both enabled and available.
          if (!menuFragment.requireContext().getResources().getBoolean(R.bool.is_pro_version)
              && !Settings.hasPremium() && Settings.isPromoEnabled() && Settings.isPromoAvailable()) {
            menuFragment.adapter.sections.add(section);
            menuFragment.adapter.notifyDataSetChanged();
          }

          Section section2 = new Section();
          section2.setCount(0);
          section2.setIcon(
              ColorResolver.resolveAttr(menuFragment.getActivity(), R.attr.menu_icon_premium));
          section2.setType(5);
          section2.setRzr(menuFragment.getString(R.string.section_premium));

          // The premium entry needs premium and a proFlag other than 1.
          if (Settings.hasPremium() && FonApplication.proFlag != 1) {
            menuFragment.adapter.sections.add(section2);
            menuFragment.adapter.notifyDataSetChanged();
          }

          Section section3 = new Section();
          section3.setCount(0);
          section3.setIcon(
              ColorResolver.resolveAttr(menuFragment.getActivity(), R.attr.menu_icon_favorite));
          section3.setType(1);
          section3.setRzr(menuFragment.getString(R.string.section_favorite));
          menuFragment.adapter.sections.add(section3);
          menuFragment.adapter.notifyDataSetChanged();
          Section section4 = new Section();
          section4.setCount(1);
          section4.setIcon(
              ColorResolver.resolveAttr(menuFragment.requireContext(), R.attr.menu_icon_downloaded));
          section4.setType(2);
          section4.setRzr(menuFragment.getString(R.string.section_downloaded));
          menuFragment.adapter.sections.add(section4);
          menuFragment.adapter.notifyDataSetChanged();
          // When the query returned nothing, no loaded sections are added; changeLanguage is
          // called instead.
          if (list.isEmpty()) {
            menuFragment.changeLanguage(FonApplication.language);
          } else {
            menuFragment.hideProgress();
            // Reload the menu when it is older than a minute or the language has changed
            long lastUpdated = menuFragment.prefs.getLong("menu_last_updated", 0);
            // A missing timestamp reads as 0, which makes the age equal to the current time. So
            // the first run always counts as outdated.
            boolean outdated = System.currentTimeMillis() - lastUpdated > 60000;

            // A missing saved language reads as "en". Case is ignored, so "EN" against "en" is no
            // change.
            boolean languageChanged = !FonApplication.language.equalsIgnoreCase(
                menuFragment.prefs.getString("menu_last_lang", "en"));

            if (outdated || languageChanged) {
              menuFragment.changeLanguage(FonApplication.language);
            }

            menuFragment.hideProgress();
            // Loaded sections go after the fixed entries, and applySort then reorders the list.
            menuFragment.adapter.sections.addAll(list);
            menuFragment.adapter.notifyDataSetChanged();
            menuFragment.applySort();
          }

          menuFragment.adapter.notifyDataSetChanged();
          return;
        }
        return;
      case 3:
        super.onPostExecute(obj);
        SetWallActivity activity = (SetWallActivity) target;
        // imageWidth and imageHeight were stored by doInBackground type 3. AsyncTask makes those
        // writes visible here on the UI thread.
        activity.frameView.setVisibility(View.VISIBLE);
        // Fit the preview to the screen width, then size the crop frame and the shaded areas beside it
        int imageWidth = activity.imageWidth;
        int imageHeight = activity.imageHeight;
        int screenWidth = SetWallActivity.realScreenWidth;
        float width = screenWidth;
        // Example: a 2000x1000 image on a 1000-wide screen gives 2000/1000.0 = 2.0 and a
        // previewHeight of 500. With realScreenHeight 2000, frameWidth = 500*1000/2000 = 250, so
        // the frame view is 500 wide.
        int previewHeight = (int) (imageHeight / (imageWidth / width));
        int frameWidth = (int) (previewHeight * width / SetWallActivity.realScreenHeight);
        // -1 is MATCH_PARENT, so the preview spans the full width.
        activity.imageScrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, previewHeight));
        activity.frameView.setLayoutParams(
            new RelativeLayout.LayoutParams(frameWidth * 2, previewHeight));
        activity.frameView.setOnTouchListener(new FrameTouchListener(this));
        RelativeLayout.LayoutParams frameParams =
            (RelativeLayout.LayoutParams) activity.frameView.getLayoutParams();
        RelativeLayout.LayoutParams leftParams =
            (RelativeLayout.LayoutParams) activity.leftFrameView.getLayoutParams();
        RelativeLayout.LayoutParams rightParams =
            (RelativeLayout.LayoutParams) activity.rightFrameView.getLayoutParams();
        // The frame's fresh params have zero margins. With the numbers above, the left shade is 0
        // wide with a rightMargin of 1000-0-500 = 500. The right shade is 1000-0-500 = 500 wide
        // and starts at leftMargin 500.
        leftParams.leftMargin = 0;
        leftParams.rightMargin = screenWidth - frameParams.rightMargin - frameParams.width;
        leftParams.height = frameParams.height;
        leftParams.width = frameParams.leftMargin;
        activity.leftFrameView.setLayoutParams(leftParams);
        rightParams.rightMargin = 0;
        rightParams.height = frameParams.height;
        rightParams.width = screenWidth - frameParams.leftMargin - frameParams.width;
        rightParams.leftMargin = screenWidth - rightParams.width;
        activity.rightFrameView.setLayoutParams(rightParams);
        return;
      default:
        super.onPostExecute(obj);
        return;
    }
  }

  @Override
  public final Object doInBackground(Object[] objArr) {
    switch (taskType) {
      case 1:
        // Each item is handled and then completed, one at a time, until no work is left. The
        // engine queue is used when jobEngine exists; otherwise the pendingWork list is used.
        while (true) {
          WorkItem work;
          try {
            if (((WorkQueueService) target).jobEngine != null) {
              work = ((WorkQueueService) target).jobEngine.dequeueWork();
            } else {
              // Holding the list's lock makes the size check and the removal one step, so two
              // threads cannot both take the last item.
              synchronized (((WorkQueueService) target).pendingWork) {
                if (((WorkQueueService) target).pendingWork.size() > 0) {
                  work = (WorkItem) ((WorkQueueService) target).pendingWork.remove(0);
                } else {
                  work = null;
                }
              }
            }
          } catch (SecurityException e) {
            // A SecurityException while dequeuing counts as an empty queue and ends the loop.
            e.printStackTrace();
            work = null;
          }
          if (work == null) {
            // Returning null ends the task, and onPostExecute then calls processorFinished.
            return null;
          }
          ((WorkQueueService) target).handleWork(work.getIntent());
          // complete runs only after handleWork returns. If handleWork throws, the item is never
          // completed.
          work.complete();
        }
      case 2:
        // The returned list arrives in onPostExecute as obj for type 2.
        return new QueryBuilder(Section.class, new QueryOptions()).execute();
      case 3:
        BitmapFactory.Options readImageBounds = ((SetWallActivity) target).readImageBounds();
        int width = readImageBounds.outWidth;
        int height = readImageBounds.outHeight;
        ((SetWallActivity) target).imageWidth = width;
        ((SetWallActivity) target).imageHeight = height;
        return null;
      case 0:
        // objArr[0] is the first argument passed to execute and must be an Integer, or the cast
        // throws.
        new PreferenceStore((MainActivity) target).put("search_last_color", (Integer) objArr[0],
            Integer.class);
        return null;
    }
    // Any taskType outside 0 to 3 does nothing and yields null.
    return null;
  }
}
