/*
 * ModelDef is the registry of signatures for predicates, functions and numerics. Each kind keeps a
 * list and a name-to-position map in step, so an index returned by an add method stays valid
 * because entries are only appended. Model uses these lists to size its rows and to resolve names.
 */
package welvirel.model0;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelDef
{
	public HashMap<String, Integer>	predicatesIndexes = new HashMap<String, Integer>();
	public ArrayList<Predicate>    predicates = new ArrayList<Predicate>();
	public HashMap<String, Integer>	functionsIndexes;
	public ArrayList<FunctionDef>	functions;
	
	public HashMap<String, Integer>	numericsIndexes = new HashMap<String, Integer>();
	public ArrayList<NumericDef>    numerics = new ArrayList<NumericDef>();

	
	public ModelDef()
	{
		functionsIndexes = new HashMap<String, Integer>();
		functions = new ArrayList<FunctionDef>();
	}

	/**
	 * A name that is already defined throws a RuntimeException before anything changes. Otherwise
	 * the new entry's position is both stored in the map and returned, so the first predicate gets
	 * 0.
	 */
	public int addPredicate(final String name, final int[] paramstypes)
	{
		if (predicatesIndexes.get(name) != null)
			throw new RuntimeException("Predicate " + name + " is already defined!");
		
		predicatesIndexes.put(name, predicates.size());
		predicates.add(new Predicate(name, paramstypes));
		
		return predicates.size()-1;
	}

	public int addPredicate(final Predicate predicate)
	{
		if (predicatesIndexes.get(predicate.name) != null)
			throw new RuntimeException("Predicate " + predicate.name + " is already defined!");
		
		predicatesIndexes.put(predicate.name, predicates.size());
		predicates.add(predicate);
		
		return predicates.size()-1;
	}
	
	public int addFunction(final String name, final int returntype, final int[] paramstypes)
	{
		return addFunction(new FunctionDef(name, returntype, paramstypes));
	}
	
	/**
	 * Functions and numerics use the same duplicate check and append-and-return-index rule as
	 * predicates, each within its own namespace.
	 */
	public int addFunction(final FunctionDef functiondef)
	{
		if (functionsIndexes.get(functiondef.name) != null)
			throw new RuntimeException("Function " + functiondef.name + " is already defined!");
		
		functionsIndexes.put(functiondef.name, functions.size());
		functions.add(functiondef);
		
		return functions.size()-1;
	}

	public int addNumeric(final String name, final int[] paramstypes)
	{
		return addNumeric(new NumericDef(name, paramstypes));
	}
	
	public int addNumeric(final NumericDef numericdef)
	{
		if (numericsIndexes.get(numericdef.name) != null)
			throw new RuntimeException("Numeric " + numericdef.name + " is already defined!");
		
		numericsIndexes.put(numericdef.name, numerics.size());
		numerics.add(numericdef);
		
		return numerics.size()-1;
	}

}
