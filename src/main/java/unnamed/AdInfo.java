package unnamed;

// Facts about a loaded ad that reports carry (ModeHolder's unreached report role, mode 18).
public class AdInfo {

    public String adapterInfo;
    public String requestId;
    public int format;

    public static String formatName(int format) {
        switch (format) {
            case 1:
                return "banner";
            case 2:
                return "interstitial";
            case 3:
                return "native";
            case 4:
                return "rewarded";
            default:
                return "unknown";
        }
    }
}
