package welvirel.model;

/**
 * A ground predicate: a predicate index and one object index per parameter. Literals are ordered
 * by predicate index and then by parameters, compared one by one.
 */
public class Literal implements Comparable<Literal> {
	protected int predicate;
	protected int[] params;

	public Literal(ModelDef modeldef, int predicate) {
		this.predicate = predicate;
		params = new int[modeldef.predicates.get(predicate).paramsTypes.length];
	}

	/**
	 * The array is stored as given, so later writes to it change this literal.
	 */
	public Literal(ModelDef modeldef, int predicate, int[] params) {
		assert(params.length == modeldef.predicates.get(predicate).paramsTypes.length);
		this.predicate = predicate;
		this.params = params;
	}

	public String toString(World world, ModelDef modeldef) {
		Predicate def = modeldef.predicates.get(predicate);
		String r = def.name + "(";
		for (int i = 0; i < params.length; i++) {
			if (i > 0) {
				r += ",";
			}
			r += world.getObjectName(def.paramsTypes[i], params[i]);
		}
		return r + ")";
	}

	@Override
	public int compareTo(Literal o) {
		int d = predicate - o.predicate;
		if (d != 0)
			return d;
		for (int i = 0; i < params.length; i++) {
			d = params[i] - o.params[i];
			if (d != 0)
				return d;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Literal) && compareTo((Literal) o) == 0;
	}
}
