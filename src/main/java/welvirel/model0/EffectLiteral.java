/*
 * Adds or removes a state literal. Its arguments come either from fixed variable indexes into the
 * binding or from object expressions. The truth flag decides whether the built Literal is added to
 * or removed from state.literals. The valid-time variant then stamps the time at that literal's
 * offset and clears its locks. listTounchedReferences reports the same argument tuple as a
 * PredicateRef.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;

public class EffectLiteral extends Effect {

    protected boolean truth;
    protected int predicate;
    protected int[] params; // index vars utilisées pour param, ou null si var n'existe pas
    private ArrayList<ExpObject> objects;

    public EffectLiteral(Domain domain, String predicate, ArrayList<ExpObject> objects, RefTimePoint when, boolean truth) {
        super(when);
        // Only the state definition is searched, and an undefined name fails here at construction
        // with a RuntimeException.
        Integer i = domain.stateDef.predicatesIndexes.get(predicate);
        if(i == null)
            throw new RuntimeException("Predicate '" + predicate + "' is not defined!");
        this.predicate = i.intValue();
        this.objects = objects;
        this.truth = truth;
    }

    /**
     * Builds the index-based form: params is copied and objects stays null, so every method here
     * takes the params branch.
     */
    public EffectLiteral(RefTimePoint when, int predicate, int[] params, boolean truth) {
        super(when);
        this.predicate = predicate;
        this.params = new int[params.length];
        for(int i=0; i<params.length; i++)
            this.params[i] = params[i];
        this.truth = truth;
    }
    
    @Override
    public void applyTo(World world, State state, int[] varbinding) {
        Literal literal = new Literal(world.domain.stateDef, this.predicate);
        // A non-null params selects the binding lookup; e.g. params {2,0} with binding {5,7,9}
        // gives the arguments (9,5).
        if(this.params != null)
            for(int i=0; i<this.params.length; i++)
                literal.params[i] = varbinding[this.params[i]];
        else
            for(int i=0; i<this.objects.size(); i++)
                literal.params[i] = this.objects.get(i).getObject(world, state, varbinding);
        if(truth)
            state.literals.add(literal);
        else 
            state.literals.remove(literal);
    }

    @Override
    public void applyTo(World world, State state, int[] varbinding, RandomVariableCont validTime) {
        Literal literal = new Literal(world.domain.stateDef, this.predicate);
        if(this.params != null)
            for(int i=0; i<this.params.length; i++)
                literal.params[i] = varbinding[this.params[i]];
        else
            for(int i=0; i<this.objects.size(); i++)
                literal.params[i] = this.objects.get(i).getObject(world, state, varbinding);
        if(truth)
            state.literals.add(literal);
        else 
            state.literals.remove(literal);
        
        // The offset is taken after the add or remove for either truth value, so a deletion also
        // records its valid time and clears its locks.
        int offset = state.getPredicateOffset(this.predicate, literal.params);
        state.validTimePreds[predicate][offset] = validTime;
        state.locksPreds[predicate][offset].clear();
    }
    
    @Override
    public void listTounchedReferences(World world, State state, int[] varbinding, TreeSet<FunctionRef> refsF, TreeSet<PredicateRef> refsP) {
        int paramsvalues[];
        if(this.params != null) {
            paramsvalues = new int[this.params.length];
            for(int i=0; i<this.params.length; i++)
                paramsvalues[i] = varbinding[this.params[i]];
        }
        else {
            paramsvalues = new int[this.objects.size()];
            for(int i=0; i<this.objects.size(); i++)
                paramsvalues[i] = this.objects.get(i).getObject(world, state, varbinding);
        }
        // Reports the tuple that applyTo would write, without changing the state.
        refsP.add(new PredicateRef(predicate, paramsvalues, state));
    }

}
