/*
 * Represents a grounded predicate as a predicate index plus one object index per parameter.
 * Literals are ordered and compared by these integers and can be printed either raw or with names
 * taken from a World and ModelDef.
 */
package welvirel.model0;

public class Literal implements Comparable<Literal> {
	protected int predicate;
	protected int[] params;
	public Literal(ModelDef modeldef,int predicate) {
		this.predicate = predicate;
		// Parameters start at zero, sized by the predicate's arity, for the caller to fill in.
		params = new int[modeldef.predicates.get(predicate).paramsTypes.length];
	}
	public Literal(ModelDef modeldef,int predicate,int[] params) {
		assert(params.length==modeldef.predicates.get(predicate).paramsTypes.length);
		this.predicate = predicate;
		// The given array is kept by reference, so later changes to it alter this literal.
		this.params = params;
	}
	public Literal(ModelDef modeldef, String predicate,World world,String[] params) {
		this.predicate = modeldef.predicatesIndexes.get(predicate);
		assert(params.length==modeldef.predicates.get(this.predicate).paramsTypes.length);
		this.params = new int[params.length];
		for(int i=0; i<this.params.length; i++) {
			// Each name is turned into its object index within its type; the type is used only by
			// the assertion.
			int type = world.getObjectType(params[i]);
			int index = world.getObjectIndex(params[i]);
			assert(type == 
				modeldef.predicates.get(this.predicate).paramsTypes[i]);
			this.params[i] = index;
		}
	}
	@Override
	public String toString() {
		String r = ""+predicate+"(";
		for (int i=0; i<params.length;i++) {
			if (i>0) {
				r += ",";
			}
			r += ""+params[i];
		}
		r += ")";
		return r;
	}
	public String toString(World world,ModelDef modeldef) {
		String r = modeldef.predicates.get(predicate).name+"(";
		for (int i=0; i<params.length;i++) {
			if (i>0) {
				r += ",";
			}
			r += ""+world.getObjectName(modeldef.predicates.get(predicate).paramsTypes[i], params[i]);
		}
		r += ")";
		return r;
	}
	
	@Override
	public int compareTo(Literal o) {
		// Orders first by predicate, then parameter by parameter. The loop assumes o has at least
		// as many parameters as this literal, which holds when both share a predicate.
		int d = predicate - o.predicate;
		if (d != 0)
			return d;
		for ( int i=0; i<params.length; i++) {
			d = params[i] - o.params[i];
			if (d != 0)
				return d;
		}
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two literals are equal when compareTo returns 0; an argument that is not a Literal fails
		// the cast.
		return compareTo((Literal)o) == 0;
	}
}
