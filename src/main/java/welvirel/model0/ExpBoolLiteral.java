/*
 * Tests whether a predicate literal holds, either in the current State or in the world's static
 * model. The name constructor looks the name up in the world definition first, then in the state
 * definition, and records which one matched in inState. Arguments come either from variable
 * indexes into the binding or from object expressions. listReferences reports the
 * argument-function references and, for state predicates only, the literal itself as a
 * PredicateRef.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.TreeSet;

public class ExpBoolLiteral extends ExpBool {

    private int predicate;
    private int[] params;
    private ArrayList<ExpObject> paramsExps; // ou objets
    
    public ExpBoolLiteral(Domain domain, String predicatename, ArrayList<ExpObject> paramsExpObjects) {
        // World predicates take precedence when a name exists in both definitions.
        Integer i = domain.worldDef.predicatesIndexes.get(predicatename);
        if(i != null) {
            this.inState = false;
            this.predicate = i.intValue();
        }
        else  {
            i = domain.stateDef.predicatesIndexes.get(predicatename);
            if(i == null)
                throw new RuntimeException("Invalid predicate '" + predicatename + "'");
            this.inState = true;
            this.predicate = i.intValue();
        }
        this.paramsExps = paramsExpObjects;
    }

    /**
     * Index form: params is copied and paramsExps stays null.
     */
    public ExpBoolLiteral(int predicate, boolean instate, int[] params) {
        this.predicate = predicate;
        this.inState = instate;
        this.params = new int[params.length];
        for(int i=0; i<params.length; i++)
            this.params[i] = params[i];
    }

    public ExpBoolLiteral(int predicate, boolean instate, ArrayList<ExpObject> paramsExpObjects) {
        this.predicate = predicate;
        this.inState = instate;
        this.paramsExps = paramsExpObjects;
    }

    /**
     * Field initializers run before constructor bodies, so each constructor's assignment overrides
     * this default.
     */
    private boolean inState = true;
    
    @Override
    public boolean evaluate(World world, State state, int[] varbinding) {
        Domain domain = world.domain;
        // The Literal's definition must match the set searched at the end, so stateDef goes with
        // state and worldDef goes with world.staticmodel.
        Literal literal = new Literal(inState ? domain.stateDef : domain.worldDef, this.predicate);
        if(this.params != null) {
            for(int i=0; i<this.params.length; i++)
                literal.params[i] = varbinding[this.params[i]];
        }
        else {
            for(int i=0; i<this.paramsExps.size(); i++) {
                literal.params[i] = this.paramsExps.get(i).getObject(world, state, varbinding);
            }            
        }
        return (inState ? state : world.staticmodel).literals.contains(literal);
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refs, TreeSet<PredicateRef> refsP) {
        // Nested function references are collected first; in the index form paramsExps is null and
        // this step is skipped.
        if(this.paramsExps != null) {
            for(final ExpObject eo : this.paramsExps) {
                eo.listReferences(world, state, varbinding, refs);
            }
        }
        
        int paramsvalues[] = null;
        if(this.params != null) {
            paramsvalues = new int[this.params.length];
            for(int i=0; i<this.params.length; i++)
                paramsvalues[i] = varbinding[this.params[i]];
        }
        else {
            paramsvalues = new int[this.paramsExps.size()];
            for(int i=0; i<this.paramsExps.size(); i++)
                paramsvalues[i] = this.paramsExps.get(i).getObject(world, state, varbinding);
        }
        // World predicates are evaluated but not reported.
        if(inState)
            refsP.add(new PredicateRef(predicate, paramsvalues, state));
    }
    
}
