package welvirel.model0;

import java.util.TreeSet;

public class ExpObjectVar extends ExpObject {

    private int varnumber;
    private int type;
    private int object;
    
    public ExpObjectVar(int varnumber, int type) {
        this.varnumber = varnumber;
        this.type = type;
    }
    
    /**
     * The named object itself, whatever the binding; varnumber is then -1.
     */
    public ExpObjectVar(World world, String objectname) {
        this.type = world.getObjectType(objectname);
        this.varnumber = -1;
        this.object = world.getObjectIndex(objectname);
    }

    @Override
    public int getObject(World world, State state, int[] varbinding) {
        // Throws ArrayIndexOutOfBoundsException if a variable's varnumber is outside varbinding.
        return varnumber < 0 ? object : varbinding[varnumber];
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
