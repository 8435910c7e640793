package welvirel.model;

import java.util.TreeSet;

/**
 * An object taken from the variable binding; it contributes no function references.
 */
public class ExpObjectVar extends ExpObject
{
    private int varnumber;
    private int type;
    private int object;

    public ExpObjectVar(int varnumber, int type)
    {
        this.varnumber = varnumber;
        this.type = type;
    }
    
    public ExpObjectVar(World world, String objectname)
    {
        this.type = world.getObjectType(objectname);
        this.varnumber = -1;
        this.object = world.getObjectIndex(objectname);
    }
    
    
    public int getObject(World world, State state, int[] varbinding)
    {
        // A named object is itself; otherwise varnumber must be a valid index into varbinding.
        return varnumber < 0 ? object : varbinding[varnumber];
    }

    @Override
    public int getType()
    {
        return type;
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs)
    {
        // Nothing to do: it's a var
    }

}
