package unnamed;

// Supplies the values of a kind-4 TaggedHolder2 (unreached) and is finished after they are read.
public interface HolderSource {
    Object first();

    boolean isFlagged();

    Object second();

    void finish();
}
