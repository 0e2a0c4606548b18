package unnamed;

/**
 * The update check's answer: the newest version code and where to get it (a URL or a package).
 */
public class UpdateInfo {

    public String url;
    public int version;

    public final String getUrl() {
        return url;
    }

    public final int getVersion() {
        return version;
    }
}
