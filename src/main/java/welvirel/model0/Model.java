/*
 * Model holds one planning state as three fact stores: a sorted set of literals for the predicates
 * that hold, and one flat int row per function and one flat double row per numeric, each with a
 * slot for every combination of parameter objects. Every row and offset is worked out from the
 * ModelDef signatures and the World's object counts, with parameters taken as digits of a
 * mixed-radix number. Call initArrays before any get or set, and initRanVars once before any use
 * of the valid-time and lock tables. compareTo orders whole states and compareKernelTo orders them
 * by their facts alone.
 */
package welvirel.model0;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import welvirel.baynet.RandomVariableCont;
import welvirel.planner.AbstractState;

/**
 * A model is a set of:
 * - predicates
 * - functions
 * Facts can be :
 * - predicate values
 * - functions values
 */
public abstract class Model extends AbstractState {

	protected Model()
	{
		
	}
	
    /**
     * Keeps the given world and definitions but allocates no rows, so initArrays must follow
     * before the copy constructor, the getters or compareTo touch this model.
     */
    public Model(World _world, ModelDef _modeldef)
    {
    	this.world = _world;
    	modeldef = _modeldef;
    }
	
	/**
	 * Copies another model so that facts can change without touching the source. World,
	 * definitions and each RandomVariableCont are shared by reference, while the rows, the lock
	 * sets and the literal set are new containers. The source must already have its numeric and
	 * function rows.
	 */
	public Model(Model model)
	{
		super(model);
		this.world = model.world;
		this.modeldef = model.modeldef;
		// TreeSet.clone is shallow, so both sets hold the same Literal objects and only membership
		// is independent.
		this.literals = (TreeSet)model.literals.clone();
    	// Each row is cloned as well, because cloning only the outer array would let a set on the
    	// copy write into the source.
    	numerics = new double[model.numerics.length][];
    	for(int i=0;i<numerics.length;i++)
    		numerics[i] = model.numerics[i].clone();
    	functions = new int[model.functions.length][];
    	for(int i=0;i<functions.length;i++)
    		functions[i] = model.functions[i].clone();
    	
    	// The valid-time tables exist only after initRanVars, so a source without them gives a
    	// copy without them.
    	if (model.validTimeFuncs != null)
    	{
    		assert model.validTimeFuncs.length == model.locksFuncs.length;
    		this.validTimeFuncs = new RandomVariableCont[model.validTimeFuncs.length][];
    		this.locksFuncs = new TreeSet[model.locksFuncs.length][];
    		for(int i=0;i<model.validTimeFuncs.length;i++)
    		{
    			int n = model.validTimeFuncs[i].length;
    			this.validTimeFuncs[i] = new RandomVariableCont[n];
    			this.locksFuncs[i] = new TreeSet[n];
    			for(int j=0;j<n;j++)
    			{
    				// The time variable is shared, but each lock set is rebuilt so adding a lock
    				// on the copy leaves the source unchanged.
    				this.validTimeFuncs[i][j] = model.validTimeFuncs[i][j];
    				this.locksFuncs[i][j] = new TreeSet<RandomVariableCont>();
    				this.locksFuncs[i][j].addAll(model.locksFuncs[i][j]);
    			}
    		}
    	}
    	
    	if (model.validTimePreds != null)
    	{
    		assert model.validTimePreds.length == model.locksPreds.length;
    		this.validTimePreds = new RandomVariableCont[model.validTimePreds.length][];
    		this.locksPreds = new TreeSet[model.locksPreds.length][];
    		for(int i=0;i<model.validTimePreds.length;i++)
    		{
    			int n = model.validTimePreds[i].length;
    			this.validTimePreds[i] = new RandomVariableCont[n];
    			this.locksPreds[i] = new TreeSet[n];
    			for(int j=0;j<n;j++)
    			{
    				this.validTimePreds[i][j] = model.validTimePreds[i][j];
    				this.locksPreds[i][j] = new TreeSet<RandomVariableCont>();
    				this.locksPreds[i][j].addAll(model.locksPreds[i][j]);
    			}
    		}
    	}
	}
	
    
    /**
     * Sizes each row to the product of its parameter types' object counts. For types with 3 and 4
     * objects a row gets 12 slots, a signature with no parameters gets 1 slot, and a type with no
     * object gives an empty row.
     */
    public void initArrays()
    {
    	numerics = new double[modeldef.numerics.size()][];
    	for(int i=0;i<numerics.length;i++)
    	{
    		// Starting at 1 makes an empty parameter list give exactly one slot.
    		int n=1;
    		NumericDef def = modeldef.numerics.get(i);
    		for(int j : def.paramsTypes)
    			n *= world.getObjectCount(j);
    		
    		numerics[i] = new double[n];
    	}
    	
    	functions = new int[modeldef.functions.size()][];
    	for(int i=0;i<functions.length;i++)
    	{
    		int n=1;
    		FunctionDef def = modeldef.functions.get(i);
    		for(int j : def.paramsTypes)
    			n *= world.getObjectCount(j);
    		
    		functions[i] = new int[n];
    	}
    }
    
	/**
	 * Builds one valid-time entry and one lock set per function slot and per predicate slot, laid
	 * out like the function rows so the same offsets index them.
	 */
	@Override
	public void initRanVars(RandomVariableCont defaultTime, RandomVariableCont zero)
	{
		super.initRanVars(defaultTime, zero);
		// The asserts catch a second call, which would otherwise throw away times and locks
		// already recorded.
		assert validTimeFuncs == null && locksFuncs == null;
		validTimeFuncs = new RandomVariableCont[modeldef.functions.size()][];
		locksFuncs = new TreeSet[modeldef.functions.size()][];
		for(int i=0;i<functions.length;i++)
		{
    		int n=1;
    		FunctionDef def = modeldef.functions.get(i);
    		for(int j : def.paramsTypes)
    			n *= world.getObjectCount(j);

    		validTimeFuncs[i] = new RandomVariableCont[n];
    		locksFuncs[i] = new TreeSet[n];
    		for(int j=0;j<locksFuncs[i].length;j++)
    		{
    			// Every slot starts with the same defaultTime object until an assignment replaces
    			// it.
    			validTimeFuncs[i][j] = defaultTime;
    			locksFuncs[i][j] = new TreeSet<RandomVariableCont>();
    		}
		}

		assert validTimePreds == null && locksPreds == null;
		validTimePreds = new RandomVariableCont[modeldef.predicates.size()][];
		locksPreds = new TreeSet[modeldef.predicates.size()][];
		for(int i=0;i<modeldef.predicates.size();i++)
		{
    		int n=1;
    		Predicate def = modeldef.predicates.get(i);
    		for(int j : def.paramsTypes)
    			n *= world.getObjectCount(j);

    		validTimePreds[i] = new RandomVariableCont[n];
    		locksPreds[i] = new TreeSet[n];
    		for(int j=0;j<locksPreds[i].length;j++)
    		{
    			validTimePreds[i][j] = defaultTime;
    			locksPreds[i][j] = new TreeSet<RandomVariableCont>();
    		}
		}
	}
	
    
	/**
	 * Collects the distinct valid-time variables of all function and predicate slots. The TreeSet
	 * merges repeats, so slots that still share defaultTime add it only once. It needs initRanVars
	 * to have run.
	 */
	@Override
	public Set<RandomVariableCont> getAllValidTimeVars()
	{
		TreeSet<RandomVariableCont> events = new TreeSet<RandomVariableCont>();
		for(int i=0;i<functions.length;i++)
			for(int j=0;j<locksFuncs[i].length;j++)
				events.add(validTimeFuncs[i][j]);

		for(int i=0;i<modeldef.predicates.size();i++)
			for(int j=0;j<locksPreds[i].length;j++)
				events.add(validTimePreds[i][j]);
		
		return events;
	}
	
	
	/**
	 * Reads one numeric slot; each parameter must be an object index below the count of its
	 * declared type.
	 */
	public double getNumeric(int numindex, final int[] params)
	{
		final int n = getNumericOffset(numindex, params);
		return numerics[numindex][n];
	}
	
	public void setNumeric(int numindex, final int[] params, double value)
	{
		int n = getNumericOffset(numindex, params);
		numerics[numindex][n] = value;
	}   	

	/**
	 * Sets a numeric by name, turning each object name into its index through the world. An
	 * unknown numeric name throws a RuntimeException; wrong arity or parameter types are only
	 * caught when assertions are on.
	 */
	public void setNumeric(final String numeric, final String[] paramnames, final double value)
	{
		int[] params = new int[paramnames.length];
		
		Integer numindex = modeldef.numericsIndexes.get(numeric);
		if (numindex == null)
			throw new RuntimeException("Numeric "+numeric+" undefined!");
		
		NumericDef ndef = modeldef.numerics.get(numindex);
		assert params.length == ndef.paramsTypes.length;
		
		for(int i=0;i<params.length;i++)
		{
			int type = world.getObjectType(paramnames[i]);
			assert type == ndef.paramsTypes[i];
			params[i] =world.getObjectIndex(paramnames[i]);
		}
		
		setNumeric(numindex, params, value);
	}
	
	/**
	 * Row-major mixed-radix offset: each step multiplies by the current parameter's count and adds
	 * its index. For counts 3 and 4 and parameters (2, 1): n = 0·3 + 2 = 2, then 2·4 + 1 = 9.
	 */
	protected int getNumericOffset(int numindex, int[] params)
	{
		NumericDef def = modeldef.numerics.get(numindex);
		assert params.length == def.paramsTypes.length;

		int n=0;
		for(int i = 0; i < params.length; i++)
		{
			n *= world.getObjectCount(def.paramsTypes[i]);
			n += params[i];
		}
		
		return n;
	}
   	
	
	/**
	 * Returns the stored object index of the function's value for these parameter objects.
	 */
	public int getFunction(int funcindex, int[] params)
	{
		final int n = getFunctionOffset(funcindex, params);
		return functions[funcindex][n];
	}
	
	public void setFunction(int funcindex, int[] params, int value)
	{
		int n = getFunctionOffset(funcindex, params);
		functions[funcindex][n] = value;
	}   	
	
	/**
	 * Same name-to-index path as setNumeric, with the value given directly as an int.
	 */
	public void setFunction(final String func, final String[] paramnames, final int value)
	{
		int[] params = new int[paramnames.length];
		
		Integer funcindex = modeldef.functionsIndexes.get(func);
		if (funcindex == null)
			throw new RuntimeException("Function "+func+" undefined!");
		
		FunctionDef fdef = modeldef.functions.get(funcindex);
		assert params.length == fdef.paramsTypes.length;
		
		for(int i=0;i<params.length;i++)
		{
			int type = world.getObjectType(paramnames[i]);
			assert type == fdef.paramsTypes[i];
			params[i] =world.getObjectIndex(paramnames[i]);
		}
		
		setFunction(funcindex, params, value);
	}

	/**
	 * Takes the value as an object name; its index is stored, and its type must match the
	 * function's return type.
	 */
	public void setFunction(final String func, final String[] paramnames, final String svalue)
	{
		int[] params = new int[paramnames.length];
		
		Integer funcindex = modeldef.functionsIndexes.get(func);
		if (funcindex == null)
			throw new RuntimeException("Function "+func+" undefined!");
		
		FunctionDef fdef = modeldef.functions.get(funcindex);
		assert params.length == fdef.paramsTypes.length;
		
		for(int i=0;i<params.length;i++)
		{
			int type = world.getObjectType(paramnames[i]);
			assert type == fdef.paramsTypes[i];
			params[i] =world.getObjectIndex(paramnames[i]);
		}
		
		int value = world.getObjectIndex(svalue);
		int type = world.getObjectType(value);
		assert type == fdef.returnType;
		
		setFunction(funcindex, params, value);
	}
	
	/**
	 * Same formula as getNumericOffset, applied to the function's signature.
	 */
	protected int getFunctionOffset(int funcindex, int[] params)
	{
		FunctionDef def = modeldef.functions.get(funcindex);
		assert params.length == def.paramsTypes.length;

		int n=0;
		for(int i = 0; i < params.length; i++)
		{
			n *= world.getObjectCount(def.paramsTypes[i]);
			n += params[i];
		}
		
		return n;
	}
	
	/**
	 * Predicates follow a closed world: a literal in the set is true, a missing one is false.
	 * Setting false removes the literal, which does nothing if it is absent, and adding one
	 * already present leaves the set unchanged.
	 */
	public void setPredicate(int predicateindex, int[] params, boolean truthvalue)
	{
		Literal l = new Literal(modeldef, predicateindex, params);
		
		if (truthvalue)
		{
			literals.add(l);
		}
		else
		{
			literals.remove(l);
		}
	}   	
	
	public void setPredicate(Literal literal, boolean truthvalue)
	{
		if (truthvalue)
		{
			literals.add(literal);
		}
		else
		{
			literals.remove(literal);
		}
	}   	
	
	/**
	 * Same mixed-radix offset for predicate parameters; PredicateRef uses it to name one predicate
	 * slot without building a Literal.
	 */
	protected int getPredicateOffset(int predindex, int[] params)
	{
		Predicate def = modeldef.predicates.get(predindex);
		assert params.length == def.paramsTypes.length;

		int n=0;
		for(int i = 0; i < params.length; i++)
		{
			n *= world.getObjectCount(def.paramsTypes[i]);
			n += params[i];
		}
		
		return n;
	}
	
	public void addLiteral(Literal literal)
	{
		literals.add(literal);
	}   	

	public void removeLiteral(Literal literal)
	{
		literals.remove(literal);
	}   	

	public boolean containsLiteral(Literal literal)
	{
		return literals.contains(literal);
	}   	

	/**
	 * Builds a Literal from the parameters and tests membership, so the set's ordering decides
	 * what counts as equal.
	 */
	public boolean getPredicate(int predicateindex, int[] params)
	{
		Literal l = new Literal(modeldef, predicateindex, params);
		
		return literals.contains(l);
	}
	
	
	// base de faits
	
	public TreeSet<Literal> literals = new TreeSet<Literal>();
	public World world;
	public ModelDef modeldef; 
	
    /**
     * Indexed as numerics[definition index][offset from getNumericOffset].
     */
    public double[][]	numerics;
	/**
	 * Indexed like numerics; each slot holds an object index of the function's return type, which
	 * toString prints back as a name.
	 */
	public int[][]	functions;

    public RandomVariableCont[][]	validTimeFuncs;		// date de derniere affectation des fonctions
    public TreeSet<RandomVariableCont>[][]	locksFuncs;	// dates de derniere lecture des fonctions
    
    public RandomVariableCont[][]	validTimePreds;		// date de derniere affectation des predicats
    public TreeSet<RandomVariableCont>[][]	locksPreds;	// dates de derniere lecture des predicats	
	
	/**
	 * Total order used to tell states apart: literal count first, then the literals pairwise in
	 * set order, then function values, numeric values and finally valid-time definitions. Both
	 * models must share the same definitions and world, so their rows line up.
	 */
	@Override
	public int compareTo(AbstractState model2_)
	{
		Model model2 = (Model)model2_;
		
		// Equal sizes are needed before the pairwise walk, since the walk stops at the shorter
		// set.
		int d = literals.size() - model2.literals.size();
		if (d != 0) return d;
		
		// a ameliorer!!!
		Iterator<Literal> l1 = literals.iterator();
		Iterator<Literal> l2 = model2.literals.iterator();
		while (l1.hasNext() && l2.hasNext())
		{
			d = l1.next().compareTo(l2.next());
			if (d != 0) return d;
		}
		
		for(int i=0;i<functions.length;i++)
			for(int j=0;j<functions[i].length;j++)
			{
				if (functions[i][j] < model2.functions[i][j]) return -1;
				if (functions[i][j] > model2.functions[i][j]) return 1; 
			}

		// Two NaN slots are neither less nor greater, so they count as equal here.
		for(int i=0;i<numerics.length;i++)
			for(int j=0;j<numerics[i].length;j++)
			{
				if (numerics[i][j] < model2.numerics[i][j]) return -1;
				if (numerics[i][j] > model2.numerics[i][j]) return 1; 
			}
		
		// The valid-time step runs only when this model has its tables, and then the other model
		// must have them too.
		if (validTimeFuncs != null)
			for(int i=0;i<functions.length;i++)
				for(int j=0;j<functions[i].length;j++)
				{
					d = validTimeFuncs[i][j].compareDefTo(model2.validTimeFuncs[i][j]);
					if (d != 0) return d;
				}

		if (validTimePreds != null)
			for(int i=0;i<validTimePreds.length;i++)
				for(int j=0;j<validTimePreds[i].length;j++)
				{
					d = validTimePreds[i][j].compareDefTo(model2.validTimePreds[i][j]);
					if (d != 0) return d;
				}
		
		return 0;
	}
	
	
	/**
	 * The same ordering as compareTo without the valid-time step, so states that differ only in
	 * timing compare as 0.
	 */
	@Override
	public int compareKernelTo(AbstractState model2_)
	{
		Model model2 = (Model)model2_;
		
		int d = literals.size() - model2.literals.size();
		if (d != 0) return d;
		
		// a ameliorer!!!
		Iterator<Literal> l1 = literals.iterator();
		Iterator<Literal> l2 = model2.literals.iterator();
		while (l1.hasNext() && l2.hasNext())
		{
			d = l1.next().compareTo(l2.next());
			if (d != 0) return d;
		}
		
		for(int i=0;i<functions.length;i++)
			for(int j=0;j<functions[i].length;j++)
			{
				if (functions[i][j] < model2.functions[i][j]) return -1;
				if (functions[i][j] > model2.functions[i][j]) return 1; 
			}

		for(int i=0;i<numerics.length;i++)
			for(int j=0;j<numerics[i].length;j++)
			{
				if (numerics[i][j] < model2.numerics[i][j]) return -1;
				if (numerics[i][j] > model2.numerics[i][j]) return 1; 
			}

		return 0;
	}
	
	/**
	 * Prints the literals, then every function and numeric slot over all parameter bindings, then
	 * maxTime from AbstractState.
	 */
	@Override
	public String toString()
	{
		String s = "";
		for(Literal literal: literals)
			s += "   " + literal.toString(world, modeldef) + "\n";

		for(int numindex = 0; numindex < modeldef.functions.size(); numindex++)
		{
			FunctionDef fdef = modeldef.functions.get(numindex);
			int[] bindding = new int[fdef.paramsTypes.length];
			
			// A parameter type with no object gives an empty row and nothing to print.
			int currentVar = functions[numindex].length == 0 ? -1 : fdef.paramsTypes.length;
			// Odometer over bindings: print when currentVar is past the last parameter, then step
			// the rightmost digit and carry left on overflow. For two parameters with 2 objects
			// each it prints (0,0), (0,1), (1,0), (1,1); a signature with no parameters prints
			// once and stops.
			do
			{
				if (currentVar >= fdef.paramsTypes.length)
				{
					s += "   "+fdef.name+"(";
					for (int i=0;i<bindding.length;i++)
					{		
						if (i>0) s += ",";
						s += world.getObjectName(fdef.paramsTypes[i], bindding[i]);
					}
					int oindex = getFunction(numindex, bindding);
					s += ") = " + world.getObjectName(fdef.returnType, oindex);

					// The time is looked up at the same offset as the value only when initRanVars
					// has run.
					if (validTimeFuncs != null)
						s += " @ " + validTimeFuncs[numindex][getFunctionOffset(numindex, bindding)].toString() + "";
					s += "\n";

					
					--currentVar;
				}
				if (currentVar >= 0)
				{
					bindding[currentVar]++;
					int type = fdef.paramsTypes[currentVar];
					if (bindding[currentVar] >= world.getObjectCount(type))
					{
						bindding[currentVar] = 0;
						--currentVar;
					}
					else
						currentVar = fdef.paramsTypes.length;
				}
			} while (currentVar >= 0);
		}

		for(int numindex = 0; numindex < modeldef.numerics.size(); numindex++)
		{
			NumericDef ndef = modeldef.numerics.get(numindex);
			int[] bindding = new int[ndef.paramsTypes.length];
			
			// A parameter type with no object gives an empty row and nothing to print.
			int currentVar = numerics[numindex].length == 0 ? -1 : ndef.paramsTypes.length;
			do
			{
				if (currentVar >= ndef.paramsTypes.length)
				{
					s += "   "+ndef.name+"(";
					for (int i=0;i<bindding.length;i++)
					{		
						if (i>0) s += ",";
						s += world.getObjectName(ndef.paramsTypes[i], bindding[i]);
					}
					s += ") = " + getNumeric(numindex, bindding);
					s += "\n";
					
					--currentVar;
				}
				if (currentVar >= 0)
				{
					bindding[currentVar]++;
					int type = ndef.paramsTypes[currentVar];
					if (bindding[currentVar] >= world.getObjectCount(type))
					{
						bindding[currentVar] = 0;
						--currentVar;
					}
					else
						currentVar = ndef.paramsTypes.length;
				}
			} while (currentVar >= 0);
		}

		// maxTime is a field of AbstractState.
		s += "   #MaxTime= [" + maxTime + "]\n";
		
		return s;
	}
}
