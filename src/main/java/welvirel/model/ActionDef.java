/*
 * Holds a named action schema: typed arguments, optional duration and cost expressions, and its
 * conditions and effects. addCondition and addEffect file each item into the combined list and
 * into the list for its time point, and Action.compile reads these lists to build the Condition
 * and Effect arrays of a grounded action. Each instance takes a sequential ID from a static
 * counter, which Action.compareTo uses to order actions by definition first.
 */
package welvirel.model;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Action definition.
 */
public class ActionDef {
	protected Domain domain;

	public String name;
	/** Typed parameters of the action. */
	public Arguments arguments;

	/**
	 * When null, Action.getDuration uses a constant duration of 1.0.
	 */
	public ExpDistribution duration;
	/**
	 * When null, Action.getCost uses ConstantDistribution.ZERO, and no cost variable is added to
	 * the network.
	 */
	public ExpDistribution cost;

	public ActionDef(Domain domain, String name, Arguments arguments) {
		this.domain = domain;
		this.name = name;
		this.arguments = arguments;
	}

	/**
	 * Arguments get generated names a0, a1, and so on, so they never collide in Arguments.add.
	 */
	public ActionDef(Domain domain, String name, List<Integer> paramsTypes) {
		this.domain = domain;
		this.name = name;
		arguments = new Arguments();
		for (int i = 0; i < paramsTypes.size(); i++) {
			arguments.add(new Argument(paramsTypes.get(i), "a" + i));
		}
	}

	public ActionDef(Domain domain, String name, int[] paramsTypes) {
		this.domain = domain;
		this.name = name;
		arguments = new Arguments();
		for (int i = 0; i < paramsTypes.length; i++) {
			arguments.add(new Argument(paramsTypes[i], "a" + i));
		}
	}

	public void addCondition(ConditionDef p) {
		conditions.add(p);

		// Only start and over-all conditions are filed by time point; an at-end condition throws a
		// RuntimeException.
		switch (p.when) {
			case start:
				condsAtStart.add(p);
				break;
			case overall:
				condsOverAll.add(p);
				break;
			case end:
				throw new RuntimeException("WelviRel disallows at END conditions! See action '" + name + "'.");
		}
	}

	public void addEffect(EffectDef e) {
		effects.add(e);

		// Over-all effects throw a RuntimeException, so effects only ever take effect at the start
		// or at the end.
		switch (e.when) {
			case start:
				effsAtStart.add(e);
				break;
			case overall:
				throw new RuntimeException("WelviRel disallows OVER ALL effects! See action '" + name + "'.");
			case end:
				effsAtEnd.add(e);
				break;
		}
	}
	/**
	 * These initializers run before any constructor body, so the lists exist before addCondition
	 * or addEffect is called.
	 */
	protected Collection<ConditionDef> conditions = new LinkedList<>();
	protected Collection<EffectDef> effects = new LinkedList<>();

	protected Collection<ConditionDef> condsAtStart = new LinkedList<>();
	protected Collection<ConditionDef> condsOverAll = new LinkedList<>();
	protected Collection<EffectDef> effsAtStart = new LinkedList<>();
	protected Collection<EffectDef> effsAtEnd = new LinkedList<>();
	/**
	 * The first ActionDef created gets 0, the next 1, and so on.
	 */
	protected int actiondefID = nbActionDefID++;
	protected static int nbActionDefID = 0;
}
