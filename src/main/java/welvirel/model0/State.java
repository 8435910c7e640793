/*
 * State is the concrete Model over the domain's state definitions, with rows allocated on
 * construction.
 */
package welvirel.model0;

import welvirel.planner.AbstractState;

public class State extends Model
{
    public State(World world)
    {
    	super(world, world.domain.stateDef);
    	
    	initArrays();
    }
	
	public State(State state)
	{
		super(state);
	}

	
	/**
	 * Copies through Model's copy constructor.
	 */
	@Override
	public AbstractState clone()
	{
		return new State(this);
	}
	
}
