package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The app's base for the fragments it shows in the main screen's container.
 */
public class BaseFragment extends Fragment {
}
