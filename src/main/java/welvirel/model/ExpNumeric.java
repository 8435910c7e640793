/*
 * Reads a numeric fluent's value for a list of argument objects, taking it from the state or from
 * the world's static model. Arguments come either from an int array of indices into the variable
 * binding or from object expressions evaluated recursively. evaluate uses the array when it is set
 * and otherwise falls back to the expression list.
 */
package welvirel.model;

import java.util.ArrayList;

public class ExpNumeric extends Expression
{
    public int numeric;
    public int[] params;
    private ArrayList<ExpObject> paramsExps;
    

    public ExpNumeric(Domain domain, String numericname,
                            ArrayList<ExpObject> paramsExpObjects)
    {
        // The world-level table is checked first, so a name present in both tables resolves to the
        // static numeric.
        Integer i= domain.worldDef.numericsIndexes.get(numericname);
        if (i!=null)
        {
            inState = false;
            numeric= i;
        }
        else
        {
            i= domain.stateDef.numericsIndexes.get(numericname);
            // An unknown name fails here, at construction, rather than later during evaluation.
            if (i==null) throw new RuntimeException("Invalid numerci '" + numericname +"'");
            inState = true;
            numeric = i;
        }
        
        paramsExps = paramsExpObjects;
    }

    
    public ExpNumeric(int numeric, boolean instate, int[] params)
    {
        this.numeric = numeric;
        this.inState = instate;
        // Copied element by element, so the caller may reuse its array.
        this.params = new int[params.length];
        for (int i=0; i<params.length; i++)
            this.params[i] = params[i];
    }

    
    public ExpNumeric(int predicate, boolean instate,
                            ArrayList<ExpObject> paramsExpObjects)
    {
        this.numeric = predicate;
        this.inState = instate;
        paramsExps = paramsExpObjects;
    }
    
    
    /**
     * Field initializers run before constructor bodies, so every constructor's assignment to
     * inState overrides this default.
     */
    public boolean inState=true;
    
    public double evaluate(World world, State state, int[] varbinding)
    {
        int[] values = new int[params !=null ? params.length : paramsExps.size()];
        if (params !=null)
            for (int i=0; i<values.length; i++)
                values[i] = varbinding[params[i]];
        else
            for (int i=0; i<paramsExps.size(); i++)
                values[i] = paramsExps.get(i).getObject(world,state, varbinding);
        
        // With inState false the value comes from world.staticmodel, and the given state is only
        // used to resolve nested argument expressions.
        return (inState?state:world.staticmodel).getNumeric(numeric, values);
    }
}
