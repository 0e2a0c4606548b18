package unnamed;

// Identifies a piece of work and its generation (TaggedHolder's unreached token role, tag 12).
public class ql5 {

    public final String workSpecId;
    public final int generation;

    public ql5(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ql5 && ((ql5) o).workSpecId.equals(workSpecId) && ((ql5) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return workSpecId.hashCode() * 31 + generation;
    }
}
