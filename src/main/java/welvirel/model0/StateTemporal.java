package welvirel.model0;

import welvirel.planner.AbstractState;

public class StateTemporal extends State
{
    public StateTemporal(World world)
    {
    	super(world);
    	// Runs initArrays a second time, giving freshly zeroed rows. samplesMaxTime stays null
    	// here.
    	initArrays();
    }
	
	/**
	 * Starts a sample series of the given size, with mean and deviation at zero rather than NaN.
	 */
	public StateTemporal(State state, int samplesize)
	{
		super(state);
		
		samplesMaxTime = new double[samplesize];
		meanMaxTime = 0;
		stddevMaxTime = 0;
	}

	public StateTemporal(StateTemporal state)
	{
		super(state);
		
		// The sample array is copied so the two states do not share it; a null array stays null.
		samplesMaxTime = state.samplesMaxTime == null ? null : state.samplesMaxTime.clone();
		meanMaxTime = state.meanMaxTime;
		stddevMaxTime = state.stddevMaxTime;
	}

	
	public int compareTo(State state2)
	{
		return super.compareTo(state2);
	}
	
	@Override
	public AbstractState clone()
	{
		return new StateTemporal(this);
	}
	
    
    // same action result diff samples
    public double meanMaxTime = Double.NaN;
    public double stddevMaxTime = Double.NaN;
    public double[]	samplesMaxTime;		// serie of samples of maxtime
}
