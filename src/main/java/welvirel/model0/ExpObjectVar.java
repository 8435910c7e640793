package welvirel.model0;

import java.util.TreeSet;

public class ExpObjectVar extends ExpObject {

    private int varnumber;
    private int type;
    
    public ExpObjectVar(int varnumber, int type) {
        this.varnumber = varnumber;
        this.type = type;
    }
    
    /**
     * Here varnumber is the object's index in the world, which getObject uses as a slot in
     * varbinding.
     */
    public ExpObjectVar(World world, String objectname) {
        this.type = world.getObjectType(objectname);
        this.varnumber = world.getObjectIndex(objectname);
    }

    @Override
    public int getObject(World world, State state, int[] varbinding) {
        // Throws ArrayIndexOutOfBoundsException if varnumber is outside varbinding.
        return varbinding[varnumber];
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs) {
        // nothing
    }
    
}
