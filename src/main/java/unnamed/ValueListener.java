package unnamed;

// Told which value was selected (DispatchHolder's unreached catalog role).
public interface ValueListener {
    void onSelected(Object value);
}
