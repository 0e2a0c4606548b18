package unnamed;

// The last identifier and when it was made (DispatchHolder's unreached signals role).
public class CachedIdStore {

    public String id = "";
    public long madeMillis;

    /** The stored identifier when it was made at or after since, else "". */
    public String getCachedId(long since) {
        return madeMillis >= since ? id : "";
    }
}
