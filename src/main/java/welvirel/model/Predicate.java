package welvirel.model;

import java.util.ArrayList;

/**
 * Predicate definition.
 * <p>
 * A predicate has a name and a parameters list. Each parameter has a unique 
 * object ((integer) index) describing the parameter's type.
 */
public class Predicate {

    /**
     * This predicate's name.
     */
    public String name;
    /**
     * List of type's indexes. Each of the <code>paramsTypes.length</code> parameters
     * of this predicate is of type <code>paramsTypes[i]</code>.
     */
    public int[] paramsTypes;

    /**
     * Creates a predicate named <code>name</code> that takes <code>params</code> 
     * as a list of parameter's type index (in domain's type list).
     *
     * @param name predicate's name.
     * @param params list of types in the domain's types list.
     */
    public Predicate(String name, ArrayList<Integer> params) {
        this.name = name;
        // The list is copied into a new array, so later changes to params do not affect this
        // definition. A null element throws on unboxing.
        paramsTypes = new int[params.size()];
        for (int i = 0; i < paramsTypes.length; i++) {
            paramsTypes[i] = params.get(i);
        }
    }

    /**
     * Creates a predicate named <code>name</code> that takes <code>paramstypes</code> 
     * as an array of parameter's type index (in domain's type list).
     *
     * @param name predicate's name.
     * @param paramstypes array of types in the domain's types list.
     */
    public Predicate(String name, int[] paramstypes) {
        this.name = name;
        // The array is kept as given, not copied. Model derives its array sizes from it, so it
        // must not change afterwards.
        this.paramsTypes = paramstypes;
    }

}
