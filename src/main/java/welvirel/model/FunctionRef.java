package welvirel.model;

/**
 * This corresponds to a reference to a function value. It does not guarantee
 * that the reference is valid, i.e. it contains or points toward the correct
 * data.
 */
public class FunctionRef implements Comparable<FunctionRef>
{
    protected int function;
    protected int offset;

    FunctionRef(int function, int offset)
        { this.function = function; this.offset = offset; }

    FunctionRef(int function, int[] params, Model model)
        { this.function = function; offset = model.getFunctionOffset(function, params); }

    /**
     * Orders by function, then by offset, so a TreeSet holds each slot only once.
     */
    public int compareTo(FunctionRef o)
    {
        int d;
        d = function-o.function; if (d!=0) return d;
        d = offset-o.offset; return d;
    }
};
