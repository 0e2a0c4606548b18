package unnamed;

import ru.pelvaFen.ui.activities.MainActivity;

// Carries the main screen to DispatchRunnable's unreached kind 24 (the Yandex banner load).
public class MainActivityHolder {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
