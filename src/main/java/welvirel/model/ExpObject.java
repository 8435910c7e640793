package welvirel.model;

import java.util.TreeSet;

/**
 * Base type for expressions that yield an object index, list the state function entries their
 * value depends on, and report an object type.
 */
public abstract class ExpObject
{
    abstract public int getObject(World world, State state, int[] varbinding);

    abstract public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs);
    
    abstract public int getType();

}
