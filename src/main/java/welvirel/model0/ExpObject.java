/*
 * Base of expressions that yield an object index, report a type, and list the function references
 * they read.
 */
package welvirel.model0;

import java.util.TreeSet;

public abstract class ExpObject {

    public abstract int getObject(World world, State state, int[] varbinding);

    public abstract int getType();

    public abstract void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs);
}
