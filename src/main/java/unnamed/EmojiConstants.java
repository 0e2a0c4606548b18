package unnamed;

// Trace names of DispatchRunnable's unreached emoji-font role.
public final class EmojiConstants {

    public static String buildEmojiSectionName(String name) {
        return "EmojiCompat." + name;
    }
}
