/*
 * Grounded action: an action definition plus the object indices bound to its arguments, with a
 * display name cached at construction. isApplicable tests every condition of the definition
 * against one state, and the simple apply clones the state and runs each effect. The timed apply
 * builds random time variables in a Bayesian network: start is the max of the valid times and
 * locks the action must wait for, end is start plus a duration variable, and the new state's valid
 * times and locks are updated from these. getRequiredValidTimes repeats the waiting-set part
 * without touching the network, and compareTo orders by definition id, then parameters.
 */
package welvirel.model0;

import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;
import welvirel.baynet.RandomVariableContMax;
import welvirel.baynet.RandomVariableContRoot;
import welvirel.baynet.RandomVariableContSum;
import welvirel.planner.AbstractAction;
import welvirel.planner.AbstractState;
import welvirel.planner.AbstractWorld;

import stats.Distribution;

    /**
     * An instance of an ActionDef. i.e. a specific action.
     */
    public class Action extends AbstractAction {
        public ActionDef actiondef;
        /** binding to the parameter, ex: (:action move ?source ?dest) when instanciated with (move a b) is [a,b]*/
        public int[] params;
        
        /**
         * Built once in every constructor from the world's object names, so the no-argument
         * toString needs no world; it also names the duration variable in the network.
         */
        private String fullname; //cache
        
        /** creates an instance of the action...
         * @param actiondef
         * @param world: used the get objects num
         */
        public Action(ActionDef actiondef, World world, int[] params) {
            this.actiondef = actiondef;
            // Only checked when assertions are enabled; the array reference is stored as given.
            assert(actiondef.arguments.size() == params.length);
            this.params = params;
            // params must already be set here, because toString(world) reads them.
            fullname = toString(world);
        }
        
        public Action(ActionDef actiondef, World world, String[] params) {
            this.actiondef = actiondef;
            initParams(world, params);
            fullname = toString(world);
        }
        
        /** builds an action by retrieving its def by its name
         * @param taskname name of the task (action) object. ex : take
         * @param world the world
         * @param params the binding of the parameters of the action. ex : apples
         */
        public Action(String taskname, World world, String[] params)
        {
            // A task name missing from the map yields null here, so the first access to
            // actiondef.arguments in initParams throws.
            this.actiondef = world.domain.actions.get(taskname);
            initParams(world, params);
            fullname = toString(world);
        }
        
        private void initParams(World world, String[] params) {
            // Each object name is replaced by the index the world returns for it; the type check
            // below runs only when assertions are enabled.
            this.params = new int[actiondef.arguments.size()];
            //init params.
            assert(params.length == this.params.length);
            for(int i = 0; i < params.length; i++) {
                assert(actiondef.arguments.getType(i) == world.getObjectType(params[i]));
                this.params[i] = world.getObjectIndex(params[i]);
            }
        }
        
        public String toString() {
            return fullname;
        }
        
        public final String toString(World world) {
            assert(world != null);
            String r = "" + actiondef.name + "(";
            for(int i = 0; i < params.length; i++) {
                if(i > 0)
                    r += ",";
                // Example: a definition named move with two arguments bound to objects named a and
                // b gives move(a,b).
                r += "" + world.getObjectName(actiondef.arguments.getType(i), params[i]);
            }
            r += ")";
            return r;
        }

        @Override
        public Distribution getDuration(AbstractWorld world, AbstractState state) {
            // The duration is evaluated against the given state and bindings, so the same action
            // can have different durations in different states.
            return actiondef.duration.evaluate((World) world, (State)state, params);
        }

        @Override
        public boolean isApplicable(AbstractWorld abstractWorld, AbstractState abstractState) {
            World world = (World) abstractWorld;
            State state = (State) abstractState;
            
            // Start and over-all conditions are all tested against this single state; the first
            // failing one returns false.
            for(Condition precon: actiondef.conditions)
                if(!precon.isApplicable(world, state, params))
                    return false;
            return true;
        }
        
        /** applies the action to the state and returns the new state. **/
        public State apply(World world, State state) {
            // Effects run on a clone, so the input state is left unchanged, and they run in the
            // order they were added to the definition.
            State ns = (State)state.clone();
            for(Effect effect: actiondef.effects)
                effect.applyTo(world, ns, params);
            return ns;
        }

        @Override
        public AbstractState apply(AbstractWorld abstractWorld, AbstractState abstractState, BayesianNetwork bn) {
            World world = (World) abstractWorld;
            State state = (State) abstractState;
            //compute required times for all conditions of the action
            TreeSet<FunctionRef> functions = new TreeSet();
            TreeSet<PredicateRef> predicates = new TreeSet();
            for(ExpBool c: actiondef.condsAtStart)
                c.listReferences(world, state, params, functions, predicates);
            // A TreeSet, so a time variable shared by several references is waited for only once.
            TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();
            //TODO: reduce the number of max!
            assert state.validTimeFuncs != null;
            for(FunctionRef f: functions)
                towait.add(state.validTimeFuncs[f.function][f.offset]);
            for(PredicateRef p: predicates)
                towait.add(state.validTimePreds[p.predicate][p.offset]);
            // The sets are reused for references touched by any effect: the action must also wait
            // until each is valid and until every lock left on it by earlier over-all conditions
            // has ended.
            functions.clear();
            predicates.clear();
            for(Effect e: actiondef.effects)
                e.listTounchedReferences(world, state, params, functions, predicates);
            for(FunctionRef f: functions)
            {
                towait.add(state.validTimeFuncs[f.function][f.offset]);
                towait.addAll(state.locksFuncs[f.function][f.offset]);
            }
            for(PredicateRef p: predicates)
            {
                towait.add(state.validTimePreds[p.predicate][p.offset]);
                towait.addAll(state.locksPreds[p.predicate][p.offset]);
            }
            //start time of the action
            RandomVariableCont timeStart = towait.size() == 1 ? towait.first()
                                                              : new RandomVariableContMax(towait);
            // With exactly one time to wait for, it is used directly instead of being wrapped in a
            // max; the node returned by bn.add replaces the local, and later variables link to
            // that returned node.
            timeStart = (RandomVariableCont) bn.add(timeStart);
            // A root variable named by the action's full name, with the definition's duration
            // distribution for this state.
            RandomVariableContRoot dur = new RandomVariableContRoot(fullname, this.getDuration(world, state));
            dur = (RandomVariableContRoot) bn.add(dur);
            //end time of the action
            RandomVariableCont timeEnd = new RandomVariableContSum(timeStart, dur);
            // End time is start plus duration.
            timeEnd = (RandomVariableCont) bn.add(timeEnd);
            
            State ns = (State) state.clone();
            // The makespan of the new state is the later of the old maximum time and this action's
            // end.
            ns.maxTime = (RandomVariableCont) bn.add(new RandomVariableContMax(state.maxTime, timeEnd));
            // Actions have no cost, so the cost is the makespan.
            ns.costTotal = ns.maxTime;
            
            //manage the "over all" conditions (lock them)
            for(ExpBool condAtStart: actiondef.condsOverAll) {
                functions.clear();
                predicates.clear();
                // References are listed from the old state with this action's bindings; each gets
                // timeEnd added as a lock on the new state, so a later action touching it waits
                // for this one to end.
                condAtStart.listReferences(world, state, params, functions, predicates);
                for(FunctionRef ref: functions) {
                    ns.locksFuncs[ref.function][ref.offset].add(timeEnd);
                }
                for(PredicateRef ref: predicates) {
                    ns.locksPreds[ref.predicate][ref.offset].add(timeEnd);
                }
            }            

            //apply the start effects
            for(Effect effect: actiondef.effsAtStart) {
                functions.clear();
                predicates.clear();
                // References are listed from the old state before applyTo changes ns. Each touched
                // reference then becomes valid at timeStart and has its locks cleared, because
                // timeStart already waited for those locks.
                effect.listTounchedReferences(world, state, params, functions, predicates);
                effect.applyTo(world, ns, params, timeStart);
                for(FunctionRef ref: functions) {
                    ns.validTimeFuncs[ref.function][ref.offset] = timeStart;
                    ns.locksFuncs[ref.function][ref.offset].clear();
                }
                for(PredicateRef ref: predicates) {
                    ns.validTimePreds[ref.predicate][ref.offset] = timeStart;
                    ns.locksPreds[ref.predicate][ref.offset].clear();
                }
            }
            //apply the end effects
            for(Effect effect: actiondef.effsAtEnd) {
                functions.clear();
                predicates.clear();
                // End effects run after start effects, so a reference touched by both ends up
                // valid at timeEnd with its locks cleared.
                effect.listTounchedReferences(world, state, params, functions, predicates);
                effect.applyTo(world, ns, params, timeEnd);
                for(FunctionRef ref: functions) {
                    ns.validTimeFuncs[ref.function][ref.offset] = timeEnd;
                    ns.locksFuncs[ref.function][ref.offset].clear();
                }
                for(PredicateRef ref: predicates) {
                    ns.validTimePreds[ref.predicate][ref.offset] = timeEnd;
                    ns.locksPreds[ref.predicate][ref.offset].clear();
                }
            }
            return ns;
        }

        /** returns the valid times the start conditions of the action have to wait for */
        @Override
        public TreeSet<RandomVariableCont> getRequiredValidTimes(AbstractWorld abstractWorld, AbstractState abstractState) {
            World world = (World) abstractWorld;
            State state = (State) abstractState;

            //compute required times for all conditions of the action
            TreeSet<FunctionRef> functions = new TreeSet();
            TreeSet<PredicateRef> predicates = new TreeSet();

            for(ExpBool c: actiondef.condsAtStart)
                c.listReferences(world, state, params, functions, predicates);

            TreeSet<RandomVariableCont> towait = new TreeSet<RandomVariableCont>();
            //TODO: reduce the number of max!
            assert state.validTimeFuncs != null;
            for(FunctionRef f: functions)
                towait.add(state.validTimeFuncs[f.function][f.offset]);
            for(PredicateRef p: predicates)
                towait.add(state.validTimePreds[p.predicate][p.offset]);

            functions.clear();
            predicates.clear();
            for(Effect e: actiondef.effects)
                e.listTounchedReferences(world, state, params, functions, predicates);

            for(FunctionRef f: functions)
            {
                towait.add(state.validTimeFuncs[f.function][f.offset]);
                towait.addAll(state.locksFuncs[f.function][f.offset]);
            }
            for(PredicateRef p: predicates)
            {
                towait.add(state.validTimePreds[p.predicate][p.offset]);
                towait.addAll(state.locksPreds[p.predicate][p.offset]);
            }
            // Keep this in step with the waiting set built at the start of the timed apply, which
            // takes the max of the same times.
            return towait;
        }
        
        @Override
        public int compareTo(AbstractAction other) {
            // The cast expects the other action to be of this class; any other AbstractAction
            // subclass throws ClassCastException.
            Action o = (Action)other;
            // Definition ids come from a counter starting at 0, so subtraction keeps the sign; for
            // example, ids 3 and 5 give -2, and the first action sorts first.
            int d = actiondef.actiondefID - o.actiondef.actiondefID;
            if(d != 0)
                return d;
            // This point is reached only with the same definition, so both params arrays have that
            // definition's argument count when built through the constructors.
            for(int i = 0; i < params.length; i++)
            {
                d = params[i] - o.params[i];
                if(d != 0)
                    return d;
            }
            return 0;
        }

        
    }
