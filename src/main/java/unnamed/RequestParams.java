/*
 * Parcelable set of list-query fields handed to the preview screen. writeToParcel and the Parcel
 * constructor must keep the same order (query, category, tag, color, filter, page), since a Parcel
 * is read back by position. A new field has to go in at the same place in both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The list request a grid hands to the preview screen: search text, section, tag, colour, filter
 * and the page (100 items each) of the tapped position.
 */
public class RequestParams implements Parcelable {

    public String query;
    public int category;
    public String tag;
    public String color;
    public String filter;
    public int page;

    public RequestParams() {
    }

    /**
     * page stays 0 with this constructor and is set separately.
     */
    public RequestParams(String query, int category, String tag, String color, String filter) {
        this.query = query;
        this.category = category;
        this.tag = tag;
        this.color = color;
        this.filter = filter;
    }

    protected RequestParams(Parcel in) {
        query = in.readString();
        category = in.readInt();
        tag = in.readString();
        color = in.readString();
        filter = in.readString();
        page = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeInt(category);
        dest.writeString(tag);
        dest.writeString(color);
        dest.writeString(filter);
        dest.writeInt(page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a RequestParams from a Parcel.
     */
    public static final Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };
}
