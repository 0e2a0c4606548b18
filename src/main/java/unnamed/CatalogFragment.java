package unnamed;

import androidx.fragment.app.Fragment;

// A catalog screen (DispatchHolder's unreached catalog role): its host screen and settings.
public class CatalogFragment extends Fragment {

    public static class HostScreen {
        public SelectionState selectionState;
    }

    public static class CatalogSettings {
        public Object sourceId;
    }

    public HostScreen hostScreen;
    public final CatalogSettings settings = new CatalogSettings();

    public HostScreen getHostScreen() {
        return hostScreen;
    }

    public CatalogSettings getSettings() {
        return settings;
    }
}
