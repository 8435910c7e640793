package welvirel.model;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.baynet.RandomVariableContMax;
import welvirel.baynet.RandomVariableContRoot;
import welvirel.baynet.RandomVariableContSum;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

import stats.ConstantDistribution;
import stats.Distribution;

/**
 * Ground action: a definition plus one object index per argument. compile must run before
 * isApplicable, apply or getRequiredValidTimes, since they iterate the compiled arrays.
 */
public class Action extends AbstractAction {

	protected ActionDef actiondef;
	protected int[] params;

	protected String fullname;

	protected Condition[] conditions;
	protected Effect[] effects;

	protected Condition[] condsAtStart;
	protected Condition[] condsOverAll;
	protected Effect[] effsAtStart;
	protected Effect[] effsAtEnd;

	private Distribution duration = null;
	private Distribution cost = null;


	public Action(ActionDef actiondef, World world, int[] params) {
		this.actiondef = actiondef;
		// params[i] is the index of an object among the objects of argument i's type.
		assert actiondef.arguments.size() == params.length;
		this.params = params;

		// Built once. It is returned by toString and names the duration and cost variables in the
		// network.
		fullname = toString(world);
	}

	public Action(ActionDef actiondef, World world, String[] params) {
		this.actiondef = actiondef;
		initParams(world, params);

		fullname = toString(world);
	}

	public Action(String taskname, World world, String[] params) {
		this.actiondef = world.domain.actions.get(taskname);
		initParams(world, params);

		fullname = toString(world);
	}

	private void initParams(World world, String[] params) {
		this.params = new int[actiondef.arguments.size()];
		assert params.length == this.params.length;

		for (int i = 0; i < params.length; i++) {
			// Each name must denote an object of the argument's declared type. It is stored as
			// that object's index.
			assert actiondef.arguments.getType(i) == world.getObjectType(params[i]);
			this.params[i] = world.getObjectIndex(params[i]);
		}
	}

	@Override
	public String toString() {
		return fullname;
	}

	private String toString(World world) {
		assert world != null;

		String r = "" + actiondef.name + "(";
		for (int i = 0; i < params.length; i++) {
			if (i > 0) r += ",";
			r += "" + world.getObjectName(actiondef.arguments.getType(i), params[i]);
		}
		r += ")";
		return r;
	}

	/**
	 * Gets the a distribution representing the duration of this action on a particular state.
	 * @param abstractState The start state of the action upon which the duration is estimated.
	 * @return The duration, as a distribution.
	 */
	@Override
	public Distribution getDuration(AbstractWorld abstractWorld, AbstractState abstractState) {
		// Cached on the first call, so later calls return the duration computed for the first
		// state given.
		if (duration != null) {
			return duration;
		}
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		if (actiondef.duration == null) {
			// A definition without a duration lasts 1.0.
			duration = new ConstantDistribution(1.0);
		} else {
			duration = actiondef.duration.evaluate(world, state, params);
		}
		return duration;
	}

	/**
	 * Gets the a distribution representing the cost of this action on a particular state.
	 * @param abstractState The start state of the action upon which the cost is estimated.
	 * @return The cost, as a distribution.
	 */
	@Override
	public Distribution getCost(AbstractWorld abstractWorld, AbstractState abstractState) {
		// Cached like the duration. A missing cost gives the shared ZERO, which apply tests by
		// identity to skip adding a cost variable.
		if (cost != null) {
			return cost;
		}
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		if (actiondef.cost == null) {
			cost = ConstantDistribution.ZERO;
		} else {
			cost = actiondef.cost.evaluate(world, state, params);
		}
		return cost;
	}

	/**
	 * Checks whether the preconditions of the action are satisfied in a particular state.
	 * @param abstractState The state to check.
	 * @return true if the action is applicable in the state.
	 */
	@Override
	public boolean isApplicable(AbstractWorld abstractWorld, AbstractState abstractState) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		// Holds the at-start conditions followed by the over-all ones, as filled by compile.
		for (Condition c : conditions) {
			if (!c.isSatisfied(world, state)) return false;
		}
		return true;
	}

	/**
	 * Checks whether the conditions of the action are satisfied in a particular world.
	 * @param abstractWorld The world to check.
	 * @return true if the action is applicable in the world.
	 */
	public boolean isApplicableInWorld(AbstractWorld abstractWorld) {
		World world = (World)abstractWorld;
		for (Condition c : conditions) {
			if (!c.isSatisfiedByWorld(world)) return false;
		}
		return true;
	}

	/**
	 * Checks whether the preconditions of the action are satisfied in a particular state.
	 * @param abstractState The state to check.
	 * @return true if the action is applicable in the state.
	 */
	public boolean isApplicable0(AbstractWorld abstractWorld, AbstractState abstractState) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		// Evaluates the condition definitions directly instead of the compiled conditions.
		for (ConditionDef precon : actiondef.conditions) {
			if (!precon.isApplicable(world, state, params)) return false;
		}
		return true;
	}

	public State apply(World world, State state) {
		// Changes only the state's values, with no timing or network variables.
		State ns = (State)state.clone();
		for (EffectDef effect : actiondef.effects) {
			effect.applyTo(world, ns, params);
		}
		return ns;
	}

	/**
	 * Gets the state obtained after applying the action to a state.
	 * @param abstractState the state to which the action is applied.
	 * @return the state obtained after applying the action.
	 */
	@Override
	public AbstractState apply(AbstractWorld abstractWorld, AbstractState abstractState, BayesianNetwork bn) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;

		/* start time: enabled times of the conditions and required release times of the effects */
		TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();
		for (Condition c : conditions) {
			towait.add(c.getEnabledTime(world, state));
		}
		for (Effect e : effects) {
			towait.add(e.getRequiredReleaseTime(world, state));
		}

		RandomVariableCont timeStart;
		if (towait.size() == 1) {
			timeStart = towait.first();
		} else {
			timeStart = (RandomVariableCont)bn.add(new RandomVariableContMax(towait));
		}

		/* calculate end time */
		RandomVariableCont dur = new RandomVariableContRoot("d_" + fullname, getDuration(world, state));
		dur = (RandomVariableCont)bn.add(dur);
		RandomVariableCont timeEnd = new RandomVariableContSum(timeStart, dur);
		timeEnd = (RandomVariableCont)bn.add(timeEnd);


		State ns = (State)state.clone();

		//set release times of over all conditions
		for (Condition c : condsOverAll) {
			RandomVariableCont oldreleasetime = c.getReleaseTime(world, ns);
			RandomVariableCont newreleasetime = new RandomVariableContMax(oldreleasetime, timeEnd);
			newreleasetime = (RandomVariableCont)bn.add(newreleasetime);
			c.setReleaseTime(ns, newreleasetime);
		}


		// modify state
		for (Effect effect : effsAtStart) {
			effect.applyTo(world, ns, timeStart);
		}
		for (Effect effect : effsAtEnd) {
			effect.applyTo(world, ns, timeEnd);
		}

		// The makespan is the later of the previous makespan and this action's end.
		ns.maxTime = (RandomVariableCont)bn.add(new RandomVariableContMax(state.maxTime, timeEnd));

		//calculate the cost of the action
		if (getCost(world, state) == ConstantDistribution.ZERO) {
			ns.costActions = state.costActions;
		} else {
			RandomVariableCont costRV = new RandomVariableContRoot("c_" + fullname, getCost(world, state));
			costRV = (RandomVariableCont)bn.add(costRV);

			ns.costActions = (RandomVariableCont)bn.add(new RandomVariableContSum(state.costActions, costRV));
		}

		// Total cost is makespan plus summed action cost, or the makespan alone when the cost is
		// still the network's zero.
		if (ns.costActions == bn.getZero()) {
			ns.costTotal = ns.maxTime;
		} else {
			ns.costTotal = (RandomVariableCont)bn.add(new RandomVariableContSum(ns.maxTime, ns.costActions));
		}

		return ns;
	}

	/**
	 * Variant working on the state's per-reference valid and release time arrays instead of
	 * compiled conditions and effects.
	 */
	public AbstractState apply0(AbstractWorld abstractWorld, AbstractState abstractState, BayesianNetwork bn) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;

		TreeSet<FunctionRef> functions = new TreeSet<FunctionRef>();
		TreeSet<PredicateRef> predicates = new TreeSet<PredicateRef>();

		/* start time: valid times of the references of the at start conditions */
		for (ConditionDef c : actiondef.condsAtStart) {
			c.listReferences(world, state, params, functions, predicates);
		}
		TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();
		assert state.validTimeFuncs != null;
		for (FunctionRef f : functions) {
			// Requires the state's time arrays to be set.
			towait.add(state.validTimeFuncs[f.function][f.offset]);
		}
		for (PredicateRef p : predicates) {
			towait.add(state.validTimePreds[p.predicate][p.offset]);
		}

		/* touched references: valid and release times of the references touched by the effects */
		functions.clear();
		predicates.clear();
		for (EffectDef e : actiondef.effects) {
			e.listTounchedReferences(world, state, params, functions, predicates);
		}
		for (FunctionRef f : functions) {
			towait.add(state.validTimeFuncs[f.function][f.offset]);
			// A reference touched by an effect must be both valid and released before the action
			// starts.
			towait.add(state.releaseTimeFuncs[f.function][f.offset]);
		}
		for (PredicateRef p : predicates) {
			towait.add(state.validTimePreds[p.predicate][p.offset]);
			towait.add(state.releaseTimePreds[p.predicate][p.offset]);
		}

		RandomVariableCont timeStart = (towait.size() == 1) ? towait.first() : new RandomVariableContMax(towait);
		timeStart = (RandomVariableCont)bn.add(timeStart);

		/* calculate end time */
		RandomVariableContRoot dur = new RandomVariableContRoot(fullname, getDuration(world, state));
		dur = (RandomVariableContRoot)bn.add(dur);
		RandomVariableCont timeEnd = new RandomVariableContSum(timeStart, dur);
		timeEnd = (RandomVariableCont)bn.add(timeEnd);


		State ns = (State)state.clone();

		ns.maxTime = (RandomVariableCont)bn.add(new RandomVariableContMax(state.maxTime, timeEnd));

		/* over all conditions: release times extended up to the end time */
		for (ConditionDef c : actiondef.condsOverAll) {
			functions.clear();
			predicates.clear();
			c.listReferences(world, state, params, functions, predicates);
			for (FunctionRef ref : functions) {
				// Extends the release time of every reference an over-all condition reads up to
				// the end time.
				ns.releaseTimeFuncs[ref.function][ref.offset] = (RandomVariableCont)bn.add(new RandomVariableContMax(ns.releaseTimeFuncs[ref.function][ref.offset], timeEnd));
			}
			for (PredicateRef ref : predicates) {
				ns.releaseTimePreds[ref.predicate][ref.offset] = (RandomVariableCont)bn.add(new RandomVariableContMax(ns.releaseTimePreds[ref.predicate][ref.offset], timeEnd));
			}
		}

		/* at start effects: valid and release times set to the start time */
		for (EffectDef effect : actiondef.effsAtStart) {
			functions.clear();
			predicates.clear();
			effect.listTounchedReferences(world, state, params, functions, predicates);
			// Each touched reference becomes valid and released exactly at the start time.
			effect.applyTo(world, ns, params, timeStart);
			for (FunctionRef ref : functions) {
				ns.validTimeFuncs[ref.function][ref.offset] = timeStart;
				ns.releaseTimeFuncs[ref.function][ref.offset] = timeStart;
			}
			for (PredicateRef ref : predicates) {
				ns.validTimePreds[ref.predicate][ref.offset] = timeStart;
				ns.releaseTimePreds[ref.predicate][ref.offset] = timeStart;
			}
		}

		/* at end effects: valid and release times set to the end time */
		for (EffectDef effect : actiondef.effsAtEnd) {
			functions.clear();
			predicates.clear();
			effect.listTounchedReferences(world, state, params, functions, predicates);
			// Same as at start, but at the end time.
			effect.applyTo(world, ns, params, timeEnd);
			for (FunctionRef ref : functions) {
				ns.validTimeFuncs[ref.function][ref.offset] = timeEnd;
				ns.releaseTimeFuncs[ref.function][ref.offset] = timeEnd;
			}
			for (PredicateRef ref : predicates) {
				ns.validTimePreds[ref.predicate][ref.offset] = timeEnd;
				ns.releaseTimePreds[ref.predicate][ref.offset] = timeEnd;
			}
		}

		return ns;
	}

	@Override
	public TreeSet<RandomVariableCont> getRequiredValidTimes(AbstractWorld abstractWorld, AbstractState abstractState) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();

		for (Condition c : conditions) {
			RandomVariableCont time = c.getEnabledTime(world, state);
			towait.add(time);
		}

		for (Effect e : effects) {
			RandomVariableCont time = e.getRequiredReleaseTime(world, state);
			towait.add(time);
		}

		return towait;
	}

	public TreeSet<RandomVariableCont> getRequiredValidTimes0(AbstractWorld abstractWorld, AbstractState abstractState) {
		World world = (World)abstractWorld;
		State state = (State)abstractState;
		TreeSet<FunctionRef> functions = new TreeSet<FunctionRef>();
		TreeSet<PredicateRef> predicates = new TreeSet<PredicateRef>();

		/* valid and release times of the references of the conditions */
		for (ConditionDef c : actiondef.conditions) {
			c.listReferences(world, state, params, functions, predicates);
		}
		TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();
		assert state.validTimeFuncs != null;
		for (FunctionRef f : functions) {
			towait.add(state.validTimeFuncs[f.function][f.offset]);
			towait.add(state.releaseTimeFuncs[f.function][f.offset]);
		}
		for (PredicateRef p : predicates) {
			towait.add(state.validTimePreds[p.predicate][p.offset]);
			towait.add(state.releaseTimePreds[p.predicate][p.offset]);
		}

		functions.clear();
		predicates.clear();
		for (EffectDef e : actiondef.effects) {
			e.listTounchedReferences(world, state, params, functions, predicates);
		}
		for (FunctionRef f : functions) {
			towait.add(state.validTimeFuncs[f.function][f.offset]);
			towait.add(state.releaseTimeFuncs[f.function][f.offset]);
		}
		for (PredicateRef p : predicates) {
			towait.add(state.validTimePreds[p.predicate][p.offset]);
			towait.add(state.releaseTimePreds[p.predicate][p.offset]);
		}

		return towait;
	}


	@Override
	public int compareTo(AbstractAction other) {
		Action o = (Action)other;
		// Orders by definition ID, then by parameters in order. Actions of one definition have
		// equally many parameters.
		int d = actiondef.actiondefID - o.actiondef.actiondefID;
		if (d != 0) return d;
		for (int i = 0; i < params.length; i++) {
			d = params[i] - o.params[i];
			if (d != 0) return d;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Action)) return false;
		// Equal when the definition ID and all parameters match.
		return compareTo((Action)o) == 0;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 53 * hash + (this.actiondef != null ? this.actiondef.hashCode() : 0);
		hash = 53 * hash + Arrays.hashCode(this.params);
		return hash;
	}

	public void compile(World world) {
		//create arrays for actions which will contains conditions
		conditions = new Condition[actiondef.conditions.size()];
		effects = new Effect[actiondef.effects.size()];
		condsAtStart = new Condition[actiondef.condsAtStart.size()];
		condsOverAll = new Condition[actiondef.condsOverAll.size()];
		effsAtStart = new Effect[actiondef.effsAtStart.size()];
		effsAtEnd = new Effect[actiondef.effsAtEnd.size()];

		// j runs on across both loops, so conditions holds at-start then over-all entries. The
		// effects array is filled the same way.
		int i = 0, j = 0;
		for(ConditionDef cd : actiondef.condsAtStart) {
			Condition c = cd.compile(world, params);
			condsAtStart[i++] = c;
			conditions[j++] = c;
		}
		i = 0;
		for(ConditionDef cd : actiondef.condsOverAll) {
			Condition c = cd.compile(world, params);
			condsOverAll[i++] = c;
			conditions[j++] = c;
		}

		i = 0; j = 0;
		for(EffectDef ed : actiondef.effsAtStart) {
			Effect e = ed.compile(world, params);
			effsAtStart[i++] = e;
			effects[j++] = e;
		}
		i = 0;
		for(EffectDef ed : actiondef.effsAtEnd) {
			Effect e = ed.compile(world, params);
			effsAtEnd[i++] = e;
			effects[j++] = e;
		}
	}

	/**
	 * Marks the action as required for all realtive conditions in the needsFor matrices.
	 * @param needsForLiterals matrix of actions needed per literal
	 * @param neededForFunctions matrix of actions needed per number function reference
	 */
	protected void markRequirements(List<Action>[][] needsForLiterals, List<Action>[][][] neededForFunctions) {
		// Each compiled condition records this action as a provider for the literals and function
		// references it reads.
		for (Condition c : conditions) {
			c.markRequirements(this, needsForLiterals, neededForFunctions);
		}
	}
}
