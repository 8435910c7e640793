package welvirel.model0;

/**
 * Identifies a function entry by function index and state offset.
 */
public class FunctionRef implements Comparable<FunctionRef> {
    protected int function;
    protected int offset;
    // pour les tri on utilise que cette reference (pas de valeurs car peuvent changer!)
    
    FunctionRef(int function, int offset) {
        this.function = function;
        this.offset = offset;
    }
    
    FunctionRef(int function, int[] params, State state) {
        this.function = function;
        this.offset = state.getFunctionOffset(function, params);
    }

    /**
     * Orders by function, then by offset; equal pairs are treated as duplicates in a TreeSet.
     */
    @Override
    public int compareTo(FunctionRef o) {
        int d;
        d = this.function - o.function;
        if(d != 0)
            return d;
        d = this.offset - o.offset;
        return d;
    }
    
}
