/*
 * Adapts a menu's visible items for a list, leaving out the item that is the menu's selectedItem.
 * The adapter stores that item's index and shifts every position at or past it by one, so the list
 * shows one row fewer. notifyDataSetChanged recomputes the index before the views refresh.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;

import iphone.pelvaFen.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final MenuHolder menuHolder;
    public int hiddenIndex = -1;

    public MenuItemAdapter(MenuHolder menuHolder) {
        this.menuHolder = menuHolder;
        syncHiddenIndex();
    }

    /**
     * hiddenIndex stays -1 when there is no selected item or it is not among the visible items.
     */
    public final void syncHiddenIndex() {
        MenuModel menu = menuHolder.menu;
        MenuItemImpl expanded = menu.selectedItem;
        hiddenIndex = -1;
        if (expanded != null) {
            menu.ensureItems();
            ArrayList<MenuItemImpl> items = menu.visibleItems;
            for (int i = 0, n = items.size(); i < n; i++) {
                if (items.get(i) == expanded) {
                    hiddenIndex = i;
                    return;
                }
            }
        }
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        MenuModel menu = menuHolder.menu;
        menu.ensureItems();
        ArrayList<MenuItemImpl> items = menu.visibleItems;
        // With visible items A, B, C, D and C selected, hiddenIndex is 2 and getCount gives 3, so
        // position 2 maps to index 3 and returns D.
        if (hiddenIndex >= 0 && position >= hiddenIndex) {
            position++;
        }
        return items.get(position);
    }

    @Override
    public final int getCount() {
        MenuModel menu = menuHolder.menu;
        menu.ensureItems();
        int count = menu.visibleItems.size();
        if (hiddenIndex < 0) {
            return count;
        }

        return count - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; only a missing one is inflated.
            convertView = menuHolder.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((ListMenuItemView) convertView).initialize(getItem(position), 0);
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        syncHiddenIndex();
        super.notifyDataSetChanged();
    }
}
