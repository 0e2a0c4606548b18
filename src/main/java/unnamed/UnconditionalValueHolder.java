package unnamed;

// A value printed even when null (SessionIntentHolder's unreached kind 4).
public class UnconditionalValueHolder extends ValueHolder {
}
