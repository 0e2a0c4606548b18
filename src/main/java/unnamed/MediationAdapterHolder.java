package unnamed;

// The mediation adapter that served an ad (ModeHolder's unreached mediation role).
public class MediationAdapterHolder {

    public final Object adapter;

    public MediationAdapterHolder(Object adapter) {
        this.adapter = adapter;
    }
}
