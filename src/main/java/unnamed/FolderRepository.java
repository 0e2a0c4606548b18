package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The resolution folders that images can be picked from ("resolution_folders", comma separated, e.g. "1080x1920"). */
public final class FolderRepository {
    public final List<String> folders;

    public FolderRepository(List<String> folders) {
        this.folders = folders;
    }

    public static FolderRepository get(Context context) {
        String stored = new PreferenceStore(context).getString("resolution_folders", "");
        return new FolderRepository(TextUtils.isEmpty(stored) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(","))));
    }
}
