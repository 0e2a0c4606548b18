package unnamed;

// The Google Play services version the unreached GCM role of ModeHolder was built for.
public final class GmsConstants {

    public static final int VERSION_CODE = 12451000;
}
