/*
 * Stands for no object: getObject yields -1 and no references are listed, while the type is -1
 * unless one is given to the constructor.
 */
package welvirel.model0;

import java.util.TreeSet;

public class ExpObjectUndefined extends ExpObject {

    private int type = -1;
    
    public ExpObjectUndefined() {
    }
    
    public ExpObjectUndefined(int type) {
        this.type = type;
    }
    
    @Override
    public int getObject(World world, State state, int[] varbinding) {
        return -1;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs) {
        // nothing
    }
    
}
