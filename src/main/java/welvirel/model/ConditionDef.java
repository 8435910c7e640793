/*
 * Abstract condition schema tagged with a time point; subclasses bind arguments into a Condition,
 * test a state directly and collect referenced functions and predicates.
 */
package welvirel.model;

import java.util.Set;

public abstract class ConditionDef {

	protected RefTimePoint when;

	public ConditionDef(RefTimePoint when) {
		this.when = when;
	}

	public abstract Condition compile(World world, int[] varbinding);

	public abstract boolean isApplicable(World world, State state, int[] varbinding);

	public abstract void listReferences(World world, State state, int[] varbinding, Set<FunctionRef> refsF, Set<PredicateRef> refsP);

}
