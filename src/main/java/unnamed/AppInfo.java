package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The new-app check's answer: the promoted app's package and its icon as base64 PNG.
 */
public class AppInfo {

    @SerializedName("package")
    public String packageName;
    @SerializedName("icon")
    public String iconBase64;

    public final String getPackage() {
        return packageName;
    }
}
