/*
 * Estimates the earliest time at which every goal item can hold, using two tables of earliest
 * times: one per grounded predicate and one per function value. Both tables start at infinity and
 * are seeded from the state's true literals and current function values with their mean valid
 * times. Each pass over the instantiated actions sets an action's start to the latest time among
 * its condition references and adds its mean duration to get its end. The pass then lowers the
 * times of whatever its positive literal and assignment effects touch. Passes repeat until one
 * changes nothing, and the result is the latest goal item time.
 */
package welvirel.model0;

import java.util.Collection;
import java.util.TreeSet;

import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractGoal;
import welvirel.planner.AbstractHeuristic;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

public class HeuristicRPG extends AbstractHeuristic {

	@Override
	public double evaluateFinalCost(AbstractState state_,AbstractWorld world_, AbstractGoal goal_) {
		World world = (World)world_;
		State state = (State)state_;
		
		Collection<AbstractAction> actions = world_.instancierActions(goal_);
		ModelDef sdef = state.modeldef;

		// Infinity marks a literal that no known step can yet make true; entries only ever
		// decrease.
		double[][] literalMinTimes = new double[state.validTimePreds.length][];
		for ( int l=0; l<literalMinTimes.length; l++) {
			literalMinTimes[l] = new double[state.validTimePreds[l].length];
			for (int i=0; i<literalMinTimes[l].length; i++) literalMinTimes[l][i] = Double.POSITIVE_INFINITY;
		}
		for ( Literal literal: state.literals ) {
			int l= literal.predicate;
			int offset = state.getPredicateOffset(l, literal.params);
			literalMinTimes[l][offset] = state.validTimePreds[l][offset].mean;
		}
		
		double[][][] functionMinTimes = new double[state.validTimeFuncs.length][][];
		for (int f=0; f < functionMinTimes.length; f++) {
			functionMinTimes[f] = new double[state.validTimeFuncs[f].length][];
			for ( int i=0; i < functionMinTimes[f].length; i++) {
				// There is one slot per object of the function's return type, so each possible
				// value has its own earliest time.
				functionMinTimes[f][i] = new double[world.getObjectCount(state.modeldef.functions.get(f).returnType)];
				for ( int j=0; j<functionMinTimes[f][i].length; j++)
					functionMinTimes[f][i][j] = Double.POSITIVE_INFINITY;
				int value = state.functions[f][i];
				// A negative value means the function holds nothing in this state, so all its
				// slots stay at infinity.
				if (value >=0 )
					functionMinTimes[f][i][value] = state.validTimeFuncs[f][i].mean;
			}
		}

		// Loops until a full pass over the actions lowers no time.
		boolean hasImproved = true;
		while ( hasImproved ) {
			hasImproved = false;

			for (AbstractAction action_: actions) {
				Action action = (Action)action_;
				
				TreeSet<PredicateRef> predrefs = new TreeSet<>();
				TreeSet<FunctionRef> funcrefs = new TreeSet<>();
				
				for ( ExpBool c: action.actiondef.condsAtStart ) {
					c.listReferences(world, state, action.params, funcrefs, predrefs);
				}
				for ( ExpBool c: action.actiondef.condsOverAll ) {
					c.listReferences(world, state, action.params, funcrefs, predrefs);
				}

				// Min start
				double starttime = 0;

				// The start is the maximum of the condition times; for example, conditions reached
				// at 2 and 5 give 5, and any unreached condition makes the start infinity.
				for ( PredicateRef predref: predrefs ) {
					double time = literalMinTimes[predref.predicate][predref.offset];
					if ( time > starttime )
						starttime = time;
				}
				
				// Only the value the function holds in this state is looked up, and references
				// whose value is -1 add no constraint.
				for ( FunctionRef funcref: funcrefs ) {
					int value = state.functions[funcref.function][funcref.offset];
					if ( value == -1 )
						continue;
					
					double time = functionMinTimes[funcref.function][funcref.offset][value];
					if ( time > starttime )
						starttime = time;
				}

				double duration = action.getDuration(world_,state_).getMean();
				double endtime = starttime + duration;
				
				for (Effect e: action.actiondef.effects) {
					predrefs.clear();
					funcrefs.clear();
					e.listTounchedReferences(world, state, action.params, funcrefs, predrefs);
					double time;
					switch (e.when) {
					case start:
						time = starttime;
						break;
					case end:
						time = endtime;
						break;
					default:
						// Only start and end effects are timed.
						throw new RuntimeException("Error!");
					}
					
					if (e instanceof EffectFunctionAssign) {
						EffectFunctionAssign efa = (EffectFunctionAssign)e;
						int value = efa.rightExp.getObject(world, state, action.params);
						for ( FunctionRef funcref: funcrefs ) {
							// An assignment lowers the time for its target holding the assigned
							// object; a negative object index is skipped.
							if ( value >= 0 && functionMinTimes[funcref.function][funcref.offset][value] > time ) {
								functionMinTimes[funcref.function][funcref.offset][value] = time;
								hasImproved = true;
							}
						}
					} else if ( e instanceof EffectLiteral && ((EffectLiteral)e).truth ) {
						for ( PredicateRef predref: predrefs ) {
							if ( literalMinTimes[predref.predicate][predref.offset] > time ) {
								literalMinTimes[predref.predicate][predref.offset] = time;
								hasImproved = true;
							}
						}
					}
				}
			}
		}

		// The goal time is the latest over required function values and literals, so items at 3
		// and 7 give 7. An empty goal gives 0, and any unreachable item gives infinity.
		double satisfiedtime = 0;
		
		Goal goal = (Goal)goal_;
		for (Goal.GoalFunction gf: goal.functions) {
			int offset = state.getFunctionOffset(gf.function, gf.params);
			double time  = functionMinTimes[gf.function][offset][gf.requiredvalue];
			if (time > satisfiedtime)
				satisfiedtime = time;
		}
		for (Literal l: goal.literals) {
			int offset= state.getPredicateOffset(l.predicate,l.params);
			double time = literalMinTimes[l.predicate][offset];
			if ( time > satisfiedtime )
				satisfiedtime = time;
		}
		
		return satisfiedtime;
	}
	
	@Override
	public AbstractHeuristic clone() {
		return new HeuristicRPG();
	}

}
