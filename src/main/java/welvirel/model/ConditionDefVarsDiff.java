/*
 * Describes the condition that two action variables are bound to different objects. Only compile
 * is implemented. It reads both bound values and builds a ConditionVarsDiff, which then compares
 * plain integers. The direct isApplicable and listReferences calls throw.
 */
package welvirel.model;

import java.util.Set;

public class ConditionDefVarsDiff extends ConditionDef
{
    private int variable1;

    private int variable2;

    public ConditionDefVarsDiff(RefTimePoint when, int var1, int var2)
    {
        super(when);
        variable1 = var1;
        variable2 = var2;
    }

    @Override
    public Condition compile(World world, int[] varbinding)
    {
        // With variables 0 and 1 and binding {4,4}, both values are 4, so the compiled condition
        // is never satisfied.
        return new ConditionVarsDiff(when, varbinding[variable1], varbinding[variable2]);
    }

    @Override
    public boolean isApplicable(World world, State state, int[] varbinding)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void listReferences(World world, State state, int[] varbinding, Set<FunctionRef> refsF, Set<PredicateRef> refsP)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
