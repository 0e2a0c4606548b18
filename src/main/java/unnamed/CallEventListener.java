package unnamed;

// Told about the steps of a call (SessionIntentHolder's unreached exchange role, kind 3).
public class CallEventListener {
}
