package unnamed;

// The remote service answering an ad request (TaggedHolder's unreached request role, tag 21).
public class AdRequestService {
}
