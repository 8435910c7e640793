package welvirel.model0;

public class VariableDef
{
    /**
     * No constructor, so name starts null and type starts at zero.
     */
    protected String name;		// name of the variable
    protected int	type;
}
