/*
 * Immutable holder of three ints and two flags: the constructor sets each once, in argument order,
 * and callers read the public final fields directly.
 */
package unnamed;

// Shared default values of DispatchHolder's unreached roles.
public class DefaultValues {

    public final int first;
    public final int second;
    public final int third;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public DefaultValues(int first, int second, int third, boolean firstFlag, boolean secondFlag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
