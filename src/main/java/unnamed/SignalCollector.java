package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Collects the signals of an ad request and hands the built infos to its dispatcher
// (ModeHolder's unreached signal role, mode 17).
public class SignalCollector {

    public interface InfoBuilder {
        ArrayList build(Context context, String slotId, boolean test, String key, String signal, List adapters, RequestParams params, AdConfig config);
    }

    public interface Dispatcher {
        void dispatch(ArrayList infos, InfoListener listener);
    }

    public Context context;
    public String slotId;
    public RequestParams requestParams;
    public AdConfig adConfig;
    public InfoListener listener;
    public InfoBuilder infoBuilder;
    public Dispatcher dispatcher = (infos, l) -> {
        if (l != null) {
            l.onInfos(infos);
        }
    };
    public final List adapters = new ArrayList();

    public List getAdapters() {
        return adapters;
    }
}
