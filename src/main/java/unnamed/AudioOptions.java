package unnamed;

// Audio attributes of DispatchHolder's unreached audio role (type 5).
public class AudioOptions {
}
