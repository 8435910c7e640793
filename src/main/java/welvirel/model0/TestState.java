/*
 * TestState holds a single State in a public field.
 */
package welvirel.model0;

public class TestState
{
    
    public State state;
    
}
