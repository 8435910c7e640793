package welvirel.model0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

    /**
     * Represents an action definition, ie something to be done.
     * For example (:action move-block (?b ?src ?dst) ...)
     */
    public class ActionDef {
        
        protected Domain domain;
        
        public String name;
        public Arguments arguments;
        public Duration duration;

        /**
         * Creates an action def with the given arguments.
         * @param domain
         * @param name name of the action
         * @param arguments the arguments of the action
         */
        public ActionDef(Domain domain, String name, Arguments arguments) {
            this.domain = domain;
            this.name = name;
            this.arguments = arguments;
        }

        /**
         * create an action def with arguments of the specified types
         * @param domain
         * @param name name of the action
         * @param paramsTypes vector of type (ids) to be used as arguments
         */
        public ActionDef(Domain domain, String name, ArrayList<Integer> paramsTypes) {
            this.domain = domain;
            this.name = name;
            this.arguments = new Arguments();
            for(int i = 0; i < paramsTypes.size(); i++) {
                // Generated names a0, a1, ... are unique, so Arguments.add never rejects them.
                arguments.add(new Argument(paramsTypes.get(i), "a" + i));
            }
        }

        /**
         * create an action def with arguments of the specified types
         * @param domain
         * @param name name of the action
         * @param paramsTypes vector of type (ids) to be used as arguments
         */
        public ActionDef(Domain domain, String name, int[] paramsTypes) {
            this.domain = domain;
            this.name = name;
            this.arguments = new Arguments();
            for(int i = 0; i < paramsTypes.length; i++) {
                arguments.add(new Argument(paramsTypes[i], "a" + i));
            }
        }
        
        /** add the specified conditions
        */
        public void addCondition(Condition p) {
            conditions.add(p);
            // Every condition goes into conditions, used by isApplicable. Its expression also goes
            // into the timed list that apply reads.
            switch(p.when) {
                case start:
                    condsAtStart.add(p.expbool);
                    break;
                case overall:
                    condsOverAll.add(p.expbool);
                    break;
                case end:
                    // At-end conditions have no time point in apply, so they are refused.
                    throw new RuntimeException("WelviRel disallows at END conditions! See action '" + name + "'.");
            }
        }
        
        /** add the specified effect.
        */
        public void addEffect(Effect e) {
            effects.add(e);
            switch(e.when) {
                case start:
                    effsAtStart.add(e);
                    break;
                case overall:
                    // Over-all effects are refused. Effects are applied only at start or at end.
                    throw new RuntimeException("WelviRel disallows OVER ALL effects! See action '" + name + "'.");
                case end:
                    effsAtEnd.add(e);
                    break;
            }
        }

        /**
         * These hold every condition and effect, whatever their time point. The lists below split
         * them by time point.
         */
        protected ArrayList<Condition> conditions = new ArrayList<Condition>();
        protected ArrayList<Effect> effects = new ArrayList<Effect>();
        
        
        protected Collection<ExpBool> condsAtStart = new LinkedList<ExpBool>();
        protected Collection<ExpBool> condsOverAll = new LinkedList<ExpBool>();
        protected Collection<Effect> effsAtStart = new LinkedList<Effect>();
        protected Collection<Effect> effsAtEnd = new LinkedList<Effect>();
        
        /**
         * The id comes from a static counter shared by all domains in the run, in construction
         * order. Action.compareTo uses it.
         */
        protected int actiondefID = nbActionDefID++;
        protected static int nbActionDefID = 0;
    }
