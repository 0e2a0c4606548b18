/*
 * Supplies the preview pager's pages. getItem packs each position's image, the activity's request
 * parameters, the open type and the crop into a new PreviewFragment's arguments. getCount follows
 * activity.itemCount, so the pager grows as the activity raises it. getItemPosition lets a page
 * built before its image arrived be rebuilt, and setPrimaryItem restarts the 300 ms info timer
 * (scrollHandler message 0) whenever the shown page changes.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * One PreviewFragment per position. Types 1 and 2 (favourites, downloads) take the images from
 * sharedImages; type 0 from the pages of 100 in loadedPages. A page without its image asks for
 * it and is replaced once the page has arrived.
 */
public final class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    public final PreviewImageActivity activity;
    /**
     * This is the last page object handed to setPrimaryItem, compared by identity so that repeated
     * calls for the same page don't restart the timer.
     */
    public Object primaryItem;

    public PreviewPagerAdapter(PreviewImageActivity activity, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.activity = activity;
    }

    public ImgObj getImage(int position) {
        if (activity.openType != 0 && PreviewImageActivity.sharedImages != null) {
            return position < PreviewImageActivity.sharedImages.size()
                    ? (ImgObj) PreviewImageActivity.sharedImages.get(position) : null;
        }
        // Type 0 images sit in maps of PAGE_SIZE keyed by absolute position. For example, position
        // 250 reads map 2 and then key 250, and a map not yet loaded yields null.
        HashMap<Integer, ImgObj> page = (HashMap<Integer, ImgObj>) PreviewImageActivity.loadedPages.get(position / PreviewImageActivity.PAGE_SIZE);
        return page != null ? page.get(position) : null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ImgObj imgObj = getImage(position);
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("img_obj", imgObj);
        args.putParcelable("request_params", activity.requestParams);
        args.putInt("type", activity.openType);
        // A page whose image hasn't arrived gets crop 0.
        args.putInt("crop", imgObj != null ? imgObj.getCrop() : 0);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.itemCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        PreviewFragment fragment = (PreviewFragment) object;
        // Only a placeholder page (no image) whose image has since loaded returns POSITION_NONE,
        // so the pager drops it and calls getItem again. Every other page is kept.
        return fragment.imgObj == null && getImage(fragment.position) != null ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != primaryItem) {
            primaryItem = object;
            activity.scrollHandler.removeMessages(0);
            activity.scrollHandler.sendEmptyMessageDelayed(0, 300L);
        }
    }
}
