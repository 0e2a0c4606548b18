package unnamed;

/**
 * The server's details of one image (the info panel): JSON keys as the field names. The
 * favourite word ("yes"/"no", key "liked") is the state the panel heart toggles.
 */
public class ImageInfo {

    public int id;
    public String sid;
    public String title;
    // The download host the server prefers for this image.
    public String request;
    public String tags;
    public String tagsId;
    public String category;
    // The section's number (as Section.nrzr), sent beside its name.
    public String nrzr;
    public String author;
    public String licence;
    public int likes;
    public int downloads;
    // Each entry is "r,g,b" in decimal.
    public String[] colors;
    public float vote;
    public float top;
    public int crop;
    public String liked = "no";

    public final int getId() {
        return id;
    }

    public final String getSid() {
        return sid;
    }

    public final String getTags() {
        return tags;
    }

    public final String getCategory() {
        return category;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getLicence() {
        return licence;
    }

    public final int getLikes() {
        return likes;
    }

    public final float getVote() {
        return vote;
    }

    public final void setVote(float vote) {
        this.vote = vote;
    }

    public final float getTop() {
        return top;
    }

    public final void setTop(float top) {
        this.top = top;
    }

    public final int getCrop() {
        return crop;
    }

    public final String getLiked() {
        return liked;
    }

    public final void setLiked(String liked) {
        this.liked = liked;
    }
}
