package unnamed;

// Position and velocity after one spring step (DispatchRunnable's unreached kind 1).
public class SpringStep {

    public float position;
    public float velocity;
}
