package ru.pelvaFen.net.entities;

import java.io.Serializable;

import unnamed.Model;

/**
 * A section of the side menu: an item of the server's section list (Gson fills the fields named as
 * the JSON keys) and a row of the table Section. Types: 0 category, 1 favourites, 2 downloaded,
 * 3 new, 4 best, 5 premium, 6 pro offer. Icon and selection are the menu's own state.
 */
public class Section extends Model implements Serializable {
    public String rzr;
    public String title;
    public int nrzr;
    public int type;
    public int count;
    public transient int icon;
    public transient boolean select;

    public Section() {
    }

    public String getRzr() {
        return rzr;
    }

    public void setRzr(String rzr) {
        this.rzr = rzr;
    }

    /** The menu's fixed rows carry their label as the rzr only. */
    public String getTitle() {
        return title != null ? title : rzr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNrzr() {
        return nrzr;
    }

    public void setNrzr(int nrzr) {
        this.nrzr = nrzr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelection(boolean select) {
        this.select = select;
    }
}
