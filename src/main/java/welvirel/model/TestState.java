/*
 * Holder with one public field for a State.
 */
package welvirel.model;

    public class TestState
    {
        public State state;
    }
