/*
 * Assigns a state function's value. The object expressions are evaluated under the variable
 * binding to get the argument tuple, and the right-hand expression gives the new value. The result
 * is written through State.setFunction. The valid-time variant also records the time at that
 * entry's offset and clears its locks. listTounchedReferences reports the same entry as a
 * FunctionRef.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectFunctionAssign extends Effect {

    protected int function;
    protected ArrayList<ExpObject> objects;
    protected ExpObject rightExp;
    
    public EffectFunctionAssign(Domain domain, String function, ArrayList<ExpObject> objects, RefTimePoint reftime, ExpObject rightexp) {
        super(reftime);
        // Only the state definition is searched for the name, not the world definition.
        this.function = domain.stateDef.functionsIndexes.get(function);
        this.objects = objects;
        this.rightExp = rightexp;
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding) {
        int params[] = new int[objects.size()];
        for(int i=0; i<params.length; i++) {
            params[i] = objects.get(i).getObject(world, state, varbinding);
        }
        int value = this.rightExp.getObject(world, state, varbinding);
        
        state.setFunction(function, params, value);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime) {
        int params[] = new int[objects.size()];
        for(int i=0; i<params.length; i++) {
            params[i] = objects.get(i).getObject(world, state, varbinding);
        }
        int value = this.rightExp.getObject(world, state, varbinding);
        
        state.setFunction(function, params, value);
        
        // The offset comes from the same params passed to setFunction, so the valid time and the
        // lock clearing hit the entry just written.
        int offset = state.getFunctionOffset(function, params);
        state.validTimeFuncs[function][offset] = validTime;
        state.locksFuncs[function][offset].clear();
    }

    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP) {
        int params[] = new int[objects.size()];
        for(int i=0; i<params.length; i++) {
            params[i] = objects.get(i).getObject(world, state, varbinding);
        }
        
        refsF.add(new FunctionRef(function, params, state));
    }
}
