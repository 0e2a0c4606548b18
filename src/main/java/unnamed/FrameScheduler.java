package unnamed;

import java.util.ArrayList;

// Steps the running AnimationCallbacks once per display frame (DispatchRunnable's unreached
// kind 1 runs frameRunnable from a Choreographer frame callback).
public class FrameScheduler {

    public interface FrameListener {
        void onEmpty();
    }

    public final OwnerReference scheduler = new OwnerReference(this);
    public final ArrayList<AnimationCallback> callbacks = new ArrayList<>();
    public final LongSparseMap<AnimationCallback> callbackTimes = new LongSparseMap<>();
    public boolean needsClean;
    public float frameRate = 1.0f;
    public FrameListener frameListener = () -> { };
    public final TaggedHolder choreographerHolder = new TaggedHolder(0);
    public final DispatchRunnable frameRunnable = new DispatchRunnable(1, this);
}
