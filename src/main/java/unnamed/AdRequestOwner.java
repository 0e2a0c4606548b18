package unnamed;

// Owner of a remote ad request (TaggedHolder's unreached request role, tag 21).
public class AdRequestOwner {
}
