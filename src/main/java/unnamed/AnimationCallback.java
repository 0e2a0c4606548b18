package unnamed;

import java.util.ArrayList;

// A spring animation stepped frame by frame by DispatchRunnable's unreached kind 1: value and
// velocity move toward spring.finalPosition; pendingTarget (Float.MAX_VALUE for none) and
// pendingJump change the target between frames.
public class AnimationCallback {

    /** A damped spring (stiffness 1500, damping ratio 0.5) around finalPosition. */
    public static class Spring {
        public double finalPosition;
        public double stiffness = 1500.0;
        public double dampingRatio = 0.5;
        public float valueThreshold = 0.001f;
        public float velocityThreshold = 0.0625f;

        /** Value and velocity after deltaMs from the given state. */
        public SpringStep computeOffset(float value, float velocity, long deltaMs) {
            double t = deltaMs / 1000.0;
            double omega = Math.sqrt(stiffness);
            double x0 = value - finalPosition;
            double x;
            double v;
            if (dampingRatio < 1) {
                double omegaD = omega * Math.sqrt(1 - dampingRatio * dampingRatio);
                double a = x0;
                double b = (dampingRatio * omega * x0 + velocity) / omegaD;
                double decay = Math.exp(-dampingRatio * omega * t);
                x = decay * (a * Math.cos(omegaD * t) + b * Math.sin(omegaD * t));
                v = x * -dampingRatio * omega + decay * (-omegaD * a * Math.sin(omegaD * t) + omegaD * b * Math.cos(omegaD * t));
            } else {
                double a = x0;
                double b = velocity + omega * x0;
                double decay = Math.exp(-omega * t);
                x = (a + b * t) * decay;
                v = (b - omega * (a + b * t)) * decay;
            }
            SpringStep step = new SpringStep();
            step.position = (float) (x + finalPosition);
            step.velocity = (float) v;
            return step;
        }
    }

    public static FrameScheduler scheduler;

    public long lastTime;
    public float value;
    public float velocity;
    public boolean pendingJump;
    public float pendingTarget = Float.MAX_VALUE;
    public boolean running;
    public final Spring spring = new Spring();
    public final ArrayList endListeners = new ArrayList();

    public static synchronized FrameScheduler getInstance() {
        if (scheduler == null) {
            scheduler = new FrameScheduler();
        }
        return scheduler;
    }

    /** Publishes the animated value. */
    public void setValue(float value) {
        this.value = value;
    }
}
