package unnamed;

import android.view.LayoutInflater;

/** The menu and the inflater that a MenuItemAdapter lists from (the part of AppCompat's ListMenuPresenter it uses). */
public final class MenuHolder {
    public final MenuModel menu;
    public final LayoutInflater inflater;

    public MenuHolder(MenuModel menu, LayoutInflater inflater) {
        this.menu = menu;
        this.inflater = inflater;
    }
}
