/*
 * Yields an object as the value of a function applied to argument objects, looked up in the State
 * or in the world's static model. Names are looked up in the world definition first. Arguments
 * come either from variable indexes (vars) or from nested object expressions, which may themselves
 * be function applications. listReferences recurses into the nested arguments and, for state
 * functions only, adds this application as a FunctionRef.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.TreeSet;

public class ExpObjectFunc extends ExpObject {

    public int function;
    public int[] vars;
    private ArrayList<ExpObject> paramsExps;
    
    public ExpObjectFunc(Domain domain, String funcname, ArrayList<ExpObject> paramsExpObjects) {
        Integer i = domain.worldDef.functionsIndexes.get(funcname);
        if(i != null) {
            this.inState = false;
            this.function = i.intValue();
        }
        else {
            i = domain.stateDef.functionsIndexes.get(funcname);
            if(i == null)
                throw new RuntimeException("Invalid function '" + funcname + "'");
            this.inState = true;
            this.function = i.intValue();
        }
        this.paramsExps = paramsExpObjects;
    }

    public ExpObjectFunc(int function, boolean instate, int[] vars) {
        this.function = function;
        this.inState = instate;
        // Unlike the index-based constructors of ExpBoolLiteral and ExpNumeric, this one keeps
        // vars by reference rather than copying it.
        this.vars = vars;
    }

    public ExpObjectFunc(int function, boolean instate, ArrayList<ExpObject> paramsExpObjects) {
        this.function = function;
        this.inState = instate;
        this.paramsExps = paramsExpObjects;
    }

    /**
     * Every constructor overrides this default, since field initializers run before constructor
     * bodies.
     */
    public boolean inState = true;
    
    @Override
    public int getObject(World world, State state, int[] varbinding) {
        // e.g. vars {0,2} with binding {3,8,5} looks up the function at (3,5).
        int values[] = new int[this.vars != null ? this.vars.length : this.paramsExps.size()];
        if(this.vars != null) {
            for(int i=0; i<values.length; i++)
                values[i] = varbinding[this.vars[i]];
        }
        else {
            for(int i=0; i<this.paramsExps.size(); i++) {
                values[i] = this.paramsExps.get(i).getObject(world, state, varbinding);
            }            
        }
        return (inState ? state : world.staticmodel).getFunction(function, values);
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs) {
        // Nested references come first; in the vars form paramsExps is null and this step is
        // skipped.
        if(this.paramsExps != null) {
            for(final ExpObject eo : this.paramsExps) {
                eo.listReferences(world, state, varbinding, refs);
            }
        }

        if(inState) {
            // The tuple is built the same way as in getObject, so the reference names the entry
            // that getObject reads.
            int values[] = new int[this.vars != null ? this.vars.length : this.paramsExps.size()];
            if(this.vars != null) {
                for(int i=0; i<values.length; i++)
                    values[i] = varbinding[this.vars[i]];
            }
            else {
                for(int i=0; i<this.paramsExps.size(); i++) {
                    values[i] = this.paramsExps.get(i).getObject(world, state, varbinding);
                }            
            }
            refs.add(new FunctionRef(this.function, values, state));
        }
    }
    
    @Override
    public int getType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
