package unnamed;

// Told when writing a cache file fails: the editor's edit is detached (SessionIntentHolder's
// unreached cache-editor role).
public class CacheCallback {

    public final FileCache cache;
    public final int kind;
    public final SessionIntentHolder editor;

    public CacheCallback(FileCache cache, int kind, SessionIntentHolder editor) {
        this.cache = cache;
        this.kind = kind;
        this.editor = editor;
    }

    public void onException() {
        synchronized (cache) {
            editor.detach();
        }
    }
}
