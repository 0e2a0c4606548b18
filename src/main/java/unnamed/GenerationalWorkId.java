package unnamed;

// Identifies a piece of work and its generation (TaggedHolder's unreached token role, tag 12).
public class GenerationalWorkId {

    public final String workSpecId;
    public final int generation;

    public GenerationalWorkId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GenerationalWorkId && ((GenerationalWorkId) o).workSpecId.equals(workSpecId) && ((GenerationalWorkId) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return workSpecId.hashCode() * 31 + generation;
    }
}
