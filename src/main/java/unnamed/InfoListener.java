package unnamed;

import java.util.List;

// Receives the ad infos built for a signal request (ModeHolder's unreached signal role).
public interface InfoListener {
    void onInfos(List infos);
}
