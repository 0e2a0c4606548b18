package unnamed;

/** The signed-in account: the values kept under the preference keys user, auch and email. */
public class UserProfile {
    public String name;
    public String authToken;
    public String email;
    public String userId;

    public UserProfile(int flags, boolean unused) {
    }
}
