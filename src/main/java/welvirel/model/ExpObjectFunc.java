/*
 * Evaluates a function application to an object index. The arguments are resolved from the
 * variable binding or from nested object expressions, and the function is then looked up either in
 * the state or in the world's static model. listReferences records the state function entries the
 * result depends on, including those reached through nested arguments that are themselves function
 * applications.
 */
package welvirel.model;

import java.util.ArrayList;
import java.util.TreeSet;

public class ExpObjectFunc extends ExpObject
{
    public int function;
    public int[] vars;
    private ArrayList<ExpObject> paramsExps;
    

    public ExpObjectFunc(Domain domain, String funcname,
                            ArrayList<ExpObject> paramsExpObjects)
    {
        // World-level functions are checked first, so a name present in both tables resolves to
        // the static function.
        Integer i= domain.worldDef.functionsIndexes.get(funcname);
        if (i!=null)
        {
            inState = false;
            function= i;
        }
        else
        {
            i= domain.stateDef.functionsIndexes.get(funcname);
            if (i==null) throw new RuntimeException("Invalid function '" + funcname +"'");
            inState = true;
            function = i;
        }
        
        paramsExps = paramsExpObjects;
    }

    
    public ExpObjectFunc(int function, boolean instate, int[] vars)
    {
        this.function = function;
        this.inState = instate;
        // The array is stored by reference, and each of its entries is an index into varbinding.
        this.vars= vars;
    }

    
    public ExpObjectFunc(int function, boolean instate,
                            ArrayList<ExpObject> paramsExpObjects)
    {
        this.function = function;
        this.inState = instate;
        paramsExps = paramsExpObjects;
    }
    
    
    public boolean inState=true;
    
    public int getObject(World world, State state, int[] varbinding)
    {
        // vars, when set, takes priority over the expression list; e.g. vars {1} with binding
        // {4,6} gives the single argument object 6.
        int[] values = new int[vars !=null ? vars.length : paramsExps.size()];
        if (vars !=null)
            for (int i=0; i<values.length; i++)
                values[i] = varbinding[vars[i]];
        else
            for (int i=0; i<paramsExps.size(); i++)
                values[i] = paramsExps.get(i).getObject(world,state, varbinding);
        
        return (inState?state:world.staticmodel).getFunction(function, values);
    }
    

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs)
    {
        // Nested arguments are listed first and regardless of inState, so a static function with
        // state-dependent arguments still reports those arguments' entries.
        if (paramsExps !=null)
            for (ExpObject eo : paramsExps)
                eo.listReferences(world, state, varbinding, refs);
        if (inState)
        {
            // Only the references/parameters might be variable (the function is fixed in this object).
            int[] values = new int[vars != null ? vars.length : paramsExps.size()];
            if (vars != null)
                for (int i = 0; i < values.length; i++)
                    values[i] = varbinding[vars[i]];
            else
                for (int i = 0; i < paramsExps.size(); i++)
                    values[i] = paramsExps.get(i).getObject(world, state, varbinding);
            // The state acts as the model that maps the argument values to the entry's offset. A
            // static function adds no entry of its own, because its value does not come from the
            // state.
            refs.add(new FunctionRef(function, values, state));
        }
    }

    
    @Override
    public int getType()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
