/*
 * Reads the value of a numeric as an expression, from the State or from the world's static model.
 * Names are looked up in the world definition first, then in the state definition. Arguments come
 * either from variable indexes into the binding or from object expressions, and the resulting
 * tuple is passed to getNumeric on the chosen model.
 */
package welvirel.model0;

import java.util.ArrayList;

public class ExpNumeric extends Expression {

    public int numeric;
    public int[] params;
    private ArrayList<ExpObject> paramsExps;
    
    public ExpNumeric(Domain domain, String numericname, ArrayList<ExpObject> paramsExpObjects) {
        Integer i = domain.worldDef.numericsIndexes.get(numericname);
        if(i != null) {
            this.inState = false;
            this.numeric = i.intValue();
        }
        else  {
            i = domain.stateDef.numericsIndexes.get(numericname);
            if(i == null)
                throw new RuntimeException("Invalid numerci '" + numericname + "'");
            this.inState = true;
            this.numeric = i.intValue();
        }
        this.paramsExps = paramsExpObjects;
    }

    public ExpNumeric(int numeric, boolean instate, int[] params) {
        this.numeric = numeric;
        this.inState = instate;
        this.params = new int[params.length];
        for(int i=0; i<params.length; i++)
            this.params[i] = params[i];
    }

    /**
     * The parameter named predicate holds the numeric index.
     */
    public ExpNumeric(int predicate, boolean instate, ArrayList<ExpObject> paramsExpObjects) {
        this.numeric = predicate;
        this.inState = instate;
        this.paramsExps = paramsExpObjects;
    }

    /**
     * Field initializers run first, so each constructor's assignment replaces this default.
     */
    public boolean inState = true;
    
    @Override
    public double evaluate(World world, State state, int[] varbinding) {
        // Sized from whichever form is present; e.g. params {1} with binding {4,6} reads the
        // numeric at the argument (6).
        int values[] = new int[this.params != null ? this.params.length : this.paramsExps.size()];
        if(this.params != null) {
            for(int i=0; i<values.length; i++)
                values[i] = varbinding[this.params[i]];
        }
        else {
            for(int i=0; i<this.paramsExps.size(); i++) {
                values[i] = this.paramsExps.get(i).getObject(world, state, varbinding);
            }            
        }
        return (inState ? state : world.staticmodel).getNumeric(numeric, values);
    }
    
}
