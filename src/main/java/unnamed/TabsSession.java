package unnamed;

// A browser session: its component and callback (SessionIntentHolder's unreached custom-tab role).
public class TabsSession {

    public Object componentName;
    public Object callback;
}
