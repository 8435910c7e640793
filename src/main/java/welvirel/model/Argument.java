package welvirel.model;

/**
 * Function/predicate/action parameter definition.
 */
public class Argument {

	public Argument(int type, String name) {
		this.type = type;
		this.name = name;
		// A type of -1 is rejected, but only when assertions are enabled.
		assert type != -1;
	}

	public int type;

	/** Name of the parameter. */
	public String name;

}
