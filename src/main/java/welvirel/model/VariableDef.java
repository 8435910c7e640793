package welvirel.model;

    /**
     * represents a variable definion for actions and Subgoals. For use by the domain parser.
     */
    public class VariableDef
    {
        protected String name;
        /**
         * The type is kept as an int id, not as a name.
         */
        protected int type;
    }
