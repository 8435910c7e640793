package welvirel.planner;

/**
 * Settings read by planners; the last* fields report the most recent run and are overwritten by
 * each call.
 */
public abstract class Planner {

    /** Probability of success at which the search stops */
    public double alpha = 0.9;
    
    /** Minimum probability of success for a plan */
    public double beta = 0.9;

    /** Maximum states to explore */
    public int maxStates = 1000*1000;
    
    /** Maximum Hozizon for searching for a plan.*/
    public double maxHozironPlan = 2600.0;

    /** maximum planning time in ms (5mn)*/
    public long maxPlanningTime = 300*1000;
    
    /** use multi-thread version if >1 */
    public int nbMaxThreads = Runtime.getRuntime().availableProcessors();
    
    /** Preset debug level*/
    public int debugLevel = 1;


    public int lastNbExplored = 0;
    public int lastNbExpanded = 0;
    public long lastStartTime = 0;
    public long lastPlanningDuration = 0;
    public double lastProbSuccPlan = 0;
    public int lastNbPlans = 0;

}//class Planner
