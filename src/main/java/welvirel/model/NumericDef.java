package welvirel.model;

import java.util.ArrayList;

/**
 * Numeric definition.
 * <p>
 * A numeric has a name and a parameters list. Each parameter has a unique 
 * object ((integer) index) describing the parameter's type.
 */
public class NumericDef extends Predicate {

    /**
     * Creates a numeric named <code>name</code> that takes <code>params</code> 
     * as a list of parameter's type index (in domain's type list).
     *
     * @param name numeric's name.
     * @param params list of types in the domain's types list.
     */
    public NumericDef(String name, ArrayList<Integer> params) {
        // A numeric reuses Predicate's name and parameter types. Its values live in Model.numerics
        // rather than the literal set, sized by the same product of object counts.
        super(name, params);
    }

    /**
     * Creates a numeric named <code>name</code> that takes <code>params</code> 
     * as an array of parameter's type index (in domain's type list).
     *
     * @param name numeric's name.
     * @param params array of types in the domain's types list.
     */
    public NumericDef(String name, int[] params) {
        super(name, params);
    }

}
