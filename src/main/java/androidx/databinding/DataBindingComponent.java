package androidx.databinding;

/**
 * The data-binding compiler generates this interface in an Android build, with a getter for each
 * class holding instance binding adapters; this app has none, so it is empty.
 */
public interface DataBindingComponent {
}
