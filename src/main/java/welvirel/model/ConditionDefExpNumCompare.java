/*
 * Compares two numeric expressions with one of five operators. isApplicable evaluates both sides
 * under the argument binding and applies the comparator; compile hands this definition and the
 * binding to ConditionExpNumCompare.
 */
package welvirel.model;

import java.util.Set;

public class ConditionDefExpNumCompare extends ConditionDef {

	public ConditionDefExpNumCompare(Expression e1, CmpType ct, Expression e2, RefTimePoint when) {
		super(when);
		leftExp = e1;
		comparator = ct;
		rightExp = e2;
	}

	public Condition compile(World world, int[] varbinding) {
		return new ConditionExpNumCompare(when, this, varbinding);
	}

	public enum CmpType { LT, LTEQ, EQ, GTEQ, GT }
	private Expression leftExp;
	private Expression rightExp;

	private CmpType comparator;

	public boolean isApplicable(World world, State state, int[] varbinding) {
		double left = leftExp.evaluate(world, state, varbinding);
		double right = rightExp.evaluate(world, state, varbinding);
		switch (comparator) {
			case LT: return left < right;
			case LTEQ: return left <= right;
			// EQ is exact double equality, so a left side of 0.1 + 0.2 against a right side of 0.3
			// is false.
			case EQ: return left == right;
			case GT: return left > right;
			case GTEQ: return left >= right;
			default: throw new RuntimeException("Not reachable.");

		}
	}

	/**
	 * Adds nothing, so Action.apply0 and getRequiredValidTimes0 gather no wait times from this
	 * condition.
	 */
	public void listReferences(World world, State state, int[] varbinding, Set<FunctionRef> refsF, Set<PredicateRef> refsP) {
	}

}
