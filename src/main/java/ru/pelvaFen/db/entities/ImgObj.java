package ru.pelvaFen.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.pelvaFen.FonApplication;
import unnamed.Bootstrap;
import unnamed.Model;
import unnamed.QueryBuilder;
import unnamed.QueryOptions;

/**
 * A wallpaper: an item of the server's image lists (Gson fills the fields named as the JSON keys) and
 * the table ImgObj, one row per sid, for the favourites and downloads kept on the device.
 * Sync statuses: 2 = changed here and not yet sent to the server, 1 = sent.
 */
public class ImgObj extends Model implements Parcelable {
    public String sid;
    public String blurhash;
    public int down;
    public float vote;
    public float top;
    /** JSON "like"; the column is "likes", as LIKE is an SQL word. */
    @SerializedName("like")
    public int likes;
    public boolean is_liked;
    public int like_sync_status;
    public boolean is_downloaded;
    public int down_sync_status;
    public String user;
    public int crop;
    public boolean fullSize;

    public ImgObj() {
    }

    @Override
    protected String keyColumn() {
        return "sid";
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /** The server's image id is the sid. */
    public String getId() {
        return sid;
    }

    public void setId(String id) {
        this.sid = id;
    }

    public String getBlurhash() {
        return blurhash;
    }

    public int getDown() {
        return down;
    }

    public float getVote() {
        return vote;
    }

    public void setVote(float vote) {
        this.vote = vote;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public int getLike() {
        return likes;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean liked) {
        this.is_liked = liked;
    }

    public int getLike_sync_status() {
        return like_sync_status;
    }

    public void setLike_sync_status(int status) {
        this.like_sync_status = status;
    }

    public boolean is_downloaded() {
        return is_downloaded;
    }

    public void setIs_downloaded(boolean downloaded) {
        this.is_downloaded = downloaded;
    }

    public int getDown_sync_status() {
        return down_sync_status;
    }

    public void setDown_sync_status(int status) {
        this.down_sync_status = status;
    }

    /** Marks the row as the signed-in user's, or this installation's when nobody is signed in. */
    public void setUser() {
        FonApplication app = FonApplication.instance;
        this.user = app == null ? null : app.userInfo != null ? app.userInfo.userId : app.installId;
    }

    public int getCrop() {
        return crop;
    }

    public void setCrop(int crop) {
        this.crop = crop;
    }

    public boolean isFullSize() {
        return fullSize;
    }

    public void setFullSize(boolean fullSize) {
        this.fullSize = fullSize;
    }

    /** Leaving the favourites may drop the row when the image is not kept as a download. */
    public boolean canDeleteFromFav() {
        return !is_downloaded;
    }

    /** Removing the download may drop the row when the image is not a favourite. */
    public boolean canDelete() {
        return !is_liked;
    }

    /** Runs "UPDATE ImgObj SET <set> WHERE sid = ?" with the set clause's values, then this sid. */
    public void updateDb(String set, Object... values) {
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = sid;
        Bootstrap.getDatabase().execSQL("UPDATE ImgObj SET " + set + " WHERE sid = ?", args);
    }

    public void deleteFromDb() {
        delete();
    }

    public static List<ImgObj> getDownloadImages() {
        return new QueryBuilder(ImgObj.class, new QueryOptions()).where("is_downloaded = 1").list();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sid);
        out.writeString(blurhash);
        out.writeString(user);
        out.writeIntArray(new int[]{down, likes, like_sync_status, down_sync_status, crop,
                is_liked ? 1 : 0, is_downloaded ? 1 : 0, fullSize ? 1 : 0});
        out.writeFloat(vote);
        out.writeFloat(top);
    }

    public static final Creator<ImgObj> CREATOR = new Creator<ImgObj>() {
        @Override
        public ImgObj createFromParcel(Parcel in) {
            ImgObj obj = new ImgObj();
            obj.sid = in.readString();
            obj.blurhash = in.readString();
            obj.user = in.readString();
            int[] ints = in.createIntArray();
            obj.down = ints[0];
            obj.likes = ints[1];
            obj.like_sync_status = ints[2];
            obj.down_sync_status = ints[3];
            obj.crop = ints[4];
            obj.is_liked = ints[5] != 0;
            obj.is_downloaded = ints[6] != 0;
            obj.fullSize = ints[7] != 0;
            obj.vote = in.readFloat();
            obj.top = in.readFloat();
            return obj;
        }

        @Override
        public ImgObj[] newArray(int size) {
            return new ImgObj[size];
        }
    };
}
