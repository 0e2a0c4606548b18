package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import java.util.ArrayList;

/**
 * An AppCompat menu that keeps its expanded item (selectedItem) and, after ensureItems, the items that
 * are not shown as actions (visibleItems), as MenuItemAdapter reads them.
 */
public class MenuModel extends MenuBuilder {
    public MenuItemImpl selectedItem;
    public ArrayList<MenuItemImpl> visibleItems = new ArrayList<>();

    public MenuModel(Context context) {
        super(context);
    }

    public final void ensureItems() {
        flagActionItems();
        visibleItems = getNonActionItems();
    }

    @Override
    public boolean expandItemActionView(MenuItemImpl item) {
        boolean expanded = super.expandItemActionView(item);
        selectedItem = getExpandedItem();
        return expanded;
    }

    @Override
    public boolean collapseItemActionView(MenuItemImpl item) {
        boolean collapsed = super.collapseItemActionView(item);
        selectedItem = getExpandedItem();
        return collapsed;
    }
}
