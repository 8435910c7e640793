/*
 * Searches for a plan by best-first search over AbstractState objects sorted by f, the larger of
 * the heuristic final cost and g, where g is the state's total-cost quantile value_icdf.
 * generatePlan puts the evaluated initial state in open and runs runThread on the calling thread
 * plus nbMaxThreads - 1 worker threads. All threads share open, checkOpen, close, kernelsBestCost,
 * the goal and the network, locking each object as they use it. Each loop takes the lowest-f state
 * and tests it against the goal: if its success probability reaches beta it is recorded as a plan,
 * otherwise it is expanded through the successor generator, dropping duplicates and states
 * dominated within their kernel. extractPlan turns the chosen state's parent chain into a Plan,
 * ordering actions by which one first made each time variable valid.
 */
package welvirel.planner;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

import welvirel.baynet.BayesianNetwork;
import welvirel.baynet.RandomVariableCont;

public class NonCondPlanner extends Planner {

    public boolean allowReinsertAfterClose = true;
    /**
     * When true, each thread leaves its loop at the next test once any plan is recorded, even if a
     * cheaper one might still be found.
     */
    public boolean returnFirstPlanFound = true;
    /**
     * When true, every state reaching beta is also kept in finalStates, not only the cheapest one.
     */
    public boolean collectCandidatePlans = false;

    /**
     * Cheapest plan found in the last run and the state it ends in; unlike the search sets, both
     * keep their values after generatePlan returns.
     */
    public Plan lastPlan = null;
    public AbstractState lastState = null;

    public TreeSet<AbstractState> finalStates = new TreeSet<>();

    /**
     * pollFirst yields the lowest-f state; ties fall back to the states' own ordering, so distinct
     * states with equal f are both kept.
     */
    private final TreeSet<AbstractState> open = new TreeSet<>(new ExpectedFinalCostComparator());
    /**
     * Holds the same states as open but in natural order, so a successor equal to a queued state
     * can be found whatever its f.
     */
    private final TreeSet<AbstractState> checkOpen = new TreeSet<>();

    private final TreeSet<AbstractState> close = new TreeSet<>();

    /**
     * Holds one best cost per state kernel as judged by StateKernelComparator; a successor whose
     * cost is not below the stored value for its kernel is not queued.
     */
    private final TreeMap<AbstractState, Double> kernelsBestCost = new TreeMap<>(new StateKernelComparator());

    /**
     * Set once a plan reaches alpha; each thread leaves its loop at the next test.
     */
    private boolean planWithAlphaFound = false;

    private AbstractWorld world;

    private AbstractGoal goal;
    private AbstractHeuristic h;

    private AbstractSuccessorsGenerator succsgen;

    private BayesianNetwork bn;

    public void clearTemporaryData() {
        lastState = null;
        lastPlan = null;
        open.clear();
        checkOpen.clear();
        close.clear();
        kernelsBestCost.clear();
        // A new set replaces the old one rather than clearing it, so a set a caller took from an
        // earlier run keeps its contents.
        finalStates = new TreeSet<>();
        world = null;
        goal = null;
        h = null;
        succsgen = null;
        bn = null;
    }

    public Plan generatePlan(AbstractWorld world,
            AbstractState s0,
            AbstractGoal goal,
            AbstractHeuristic h,
            AbstractSuccessorsGenerator succsgen,
            BayesianNetwork bn) {

        // Plans are accepted at beta and the search stops at alpha, which only fits when beta <=
        // alpha; checked only with assertions enabled.
        assert (beta <= alpha);

        lastStartTime = System.currentTimeMillis();

        clearTemporaryData();

        this.world = world;
        this.goal = goal;
        this.h = h;
        this.succsgen = succsgen;
        this.bn = bn;
        bn.beta = this.beta;

        planWithAlphaFound = false;

        if (debugLevel > 0) {
            System.out.println("Start planning with " + nbMaxThreads + " threads for up to " + (maxPlanningTime / 1000) + " seconds ...");
        }

        //------ Evaluate Initial State: ------
        s0.f = h.evaluateFinalCost(s0, world, goal);

        open.add(s0);

        // One flag per network sample, for the goal test to fill.
        goal.lastGoalTestSamples = new boolean[bn.nbSamples];

        // With nbMaxThreads equal to 1 the array is empty and only the calling thread searches.
        Thread[] threads = new Thread[nbMaxThreads - 1];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The delay lets the calling thread poll and expand s0 first; otherwise a
                        // worker could test open after s0 is taken but before its successors are
                        // added, find it empty and end at once.
                        Thread.sleep(250);
                    } catch (InterruptedException ie) {
                    }
                    System.out.println("Start...");
                    runThread();
                    System.out.println("End...");
                }
            });

            threads[t].start();
        }
        runThread();

        // All workers must finish before lastPlan and the counters are read.
        for (Thread t : threads) {
            try {
                t.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        lastPlanningDuration = System.currentTimeMillis() - lastStartTime;

        if (lastPlan == null) {
            System.out.println("No Plan Found!");
        }

        if (debugLevel > 0) {
            System.out.println("  Nb Explored States : " + lastNbExplored);
            System.out.println("  Nb Expanded States : " + lastNbExpanded);
            System.out.println("  Nb Random Variables : " + bn.getNbRanVars());
        }
        System.out.println("  Elapsed time: " + (double) lastPlanningDuration / 1000. + " s");

        // The search sets are released, while lastPlan, lastState and finalStates stay for the
        // caller.
        kernelsBestCost.clear();
        open.clear();
        checkOpen.clear();
        close.clear();

        return lastPlan;
    }

    private void runThread() {
        // Each thread needs its own copy because the heuristic keeps lastEvalMinMakespan from its
        // latest evaluation, read right after evaluateFinalCost below.
        final AbstractHeuristic h = this.h.clone();

        while (!open.isEmpty()) {
            // These counts are read without locks, so the limit checks and progress figures are
            // approximate when several threads run.
            lastNbExplored = close.size();
            lastNbExpanded = close.size() + open.size();

            if (returnFirstPlanFound && (lastPlan != null)) {
                break;
            }

            if (planWithAlphaFound) {
                break;
            }

            if (lastNbExpanded > maxStates) {
                System.out.println("The maximum number of states is reached!");
                break;
            }

            if ((System.currentTimeMillis() - lastStartTime) >= maxPlanningTime) {
                System.out.println("Maximum planning time is reached!");
                break;
            }

            AbstractState n1;

            //---- take first from open list  (lowest f)
            synchronized (open) {
                n1 = open.pollFirst();
            }
            // Another thread may have taken the last state since the loop test.
            if (n1 == null) {
                continue;
            }
            synchronized (checkOpen) {
                checkOpen.remove(n1);
            }

            // The state is closed before it is tested, so a successor equal to it generated later
            // is skipped.
            synchronized (close) {
                close.add(n1);
            }

            if (debugLevel > 2) {
                System.out.println("Pick up from open list\nState n1: f=" + n1.f + "  g=" + n1.g + "  depth=" + n1.depth);
                System.out.println(n1);
                System.out.println("-------------");
            }

            // The goal stays locked for the whole test because evaluate leaves its result in
            // goal.lastProbSuccess; another thread's evaluation would overwrite it before it is
            // read.
            synchronized (goal) {
                goal.evaluate(n1, bn);
                if (goal.lastProbSuccess >= beta) {

                    if (debugLevel > 0) {
                        System.out.println("Plan found with cost=" + n1.costTotal.mean + "; prob=" + goal.lastProbSuccess);
                    }

                    if (debugLevel > 1) {
                        System.out.println("Last State:");
                        System.out.println(n1.toString());
                    }

                    if (collectCandidatePlans) {
                        synchronized (finalStates) {
                            finalStates.add(n1);
                        }
                    }
                    synchronized (this) {
                        // Lower cost wins: with a stored value_icdf of 120, a new state at 95
                        // replaces it and one at 130 is ignored; locking this keeps lastState,
                        // lastPlan and lastProbSuccPlan in step.
                        if ((lastState == null) || (n1.costTotal.value_icdf < lastState.costTotal.value_icdf)) {
                            lastState = n1;
                            lastPlan = extractPlan(n1, world);
                            lastProbSuccPlan = goal.lastProbSuccess;
                        }
                    }

                    if (goal.lastProbSuccess >= alpha) {
                        planWithAlphaFound = true;
                    }
                    // A state meeting beta ends its branch and is not expanded.
                    continue;
                }

                //evaluate chance of success before expanding the current state
                double probSuccessUpperBound = goal.evaluateUpBound(world, n1, bn);

                if (probSuccessUpperBound < beta) {
                    continue; //impossible to reach beta 
                }
            }

            int nbActions = 0;

            for (AbstractAction a : succsgen.getApplyableActions(bn, world, n1, goal)) {

                if (debugLevel > 3) {
                    System.out.println("Action: " + a);
                }

                // The generator's list may include actions that are not applicable in n1.
                if (!a.isApplicable(world, n1)) {
                    continue;
                }
                nbActions++;

                AbstractState s2 = a.apply(world, n1, bn);

                if (debugLevel > 3) {
                    System.out.println("--> State s2:");
                    System.out.println(s2);
                    System.out.println("-------------");
                }

                AbstractState n2 = s2;

                n2.depth = n1.depth + 1;
                // g is the quantile value of the successor's total cost distribution, not a sum of
                // step costs.
                n2.g = s2.costTotal.value_icdf;
                n2.parent = n1;
                n2.lastaction = a;

                //skip successors that were already closed
                synchronized (close) {
                    // A closed state is never reopened, even when reached again with a lower g.
                    if (close.contains(n2)) {
                        continue;
                    }
                }

                boolean ajouteraopen = true;

                synchronized (checkOpen) {
                    if (checkOpen.contains(n2)) {
                        // Since checkOpen holds an element equal to n2, the first element of the
                        // tail set starting at n2 is that stored state.
                        AbstractState n3 = checkOpen.tailSet(n2).first();
                        // Only a strictly cheaper successor replaces the queued copy: with n3.g =
                        // 50, n2.g = 45 removes n3 and queues n2, while n2.g = 50 drops n2.
                        if (n2.g < n3.g) {
                            //remplacer n3 par n2: supprimer n3 de Open (et checkOpen)
                            synchronized (open) {
                                open.remove(n3);
                            }
                            checkOpen.remove(n3);
                        } else {
                            ajouteraopen = false;
                        }
                    }
                }

                synchronized (kernelsBestCost) {
                    // This check runs even after the duplicate test above and updates the map at
                    // once: with 80 stored for the kernel, costs 80 and 90 are rejected and 70
                    // becomes the new best.
                    final Double bestCost = kernelsBestCost.get(s2);
                    if ((bestCost != null) && (s2.costTotal.value_icdf >= bestCost)) {
                        if (debugLevel > 3) {
                            System.out.println("Another better state (" + bestCost + ") with the same kernel already exists !");
                        }
                        ajouteraopen = false;
                    } else {
                        kernelsBestCost.put(s2, s2.costTotal.value_icdf);
                    }
                }

                if (ajouteraopen) {
                    synchronized (open) {
                        // f never falls below g: a heuristic of 40 with g = 55 gives f = 55 and h
                        // = 0.
                        n2.f = Math.max(h.evaluateFinalCost(s2, world, goal), n2.g);
                        n2.h = n2.f - n2.g;
                        //if makespan for achieving the goal with confidence >= alpha is > maxHozironPlan, no need add the successor to the open list.
                        if (h.lastEvalMinMakespan >= maxHozironPlan) {
                            continue;
                        }

                        open.add(n2);
                    }
                    synchronized (checkOpen) {
                        checkOpen.add(n2);
                    }
                }
            }//for suc

            // Printed when the closed count is a multiple of 500; the counts change concurrently,
            // so a line can be skipped or repeated.
            if ((debugLevel > 0) && (close.size() % 500 == 0)) {
                String costs = "\t";
                if (!open.isEmpty()) {
                    AbstractState state = open.first();
                    costs = ("\tg/f=" + (int) state.g + "/" + (int) state.f);
                }
                System.out.println("==>> |S|=" + close.size() + "/" + (open.size() + close.size())
                        + "\t|RV|=" + bn.getNbRanVars() + "\t#Evals=" + bn.nbVarEvaluations + costs
                        + "\t[" + ((System.currentTimeMillis() - lastStartTime) / 1000.) + " s" + "]");
            }

        } //while (!open.isEmpty())

        // Open can also be empty here after a plan was found, so this message alone does not mean
        // the search failed.
        if (open.isEmpty()) {
            System.out.println("open set is EMPTY !");
        }

    }

    /**
     * path receives the states from the root to node, and actions receives each step's action from
     * node back towards the root, appended after whatever it already held.
     */
    private void extractPathToNode(AbstractState node, LinkedList<AbstractState> path, LinkedList<AbstractAction> actions) {
        path.clear();
        while (node != null) {
            path.addFirst(node);
            if (node.lastaction != null) {
                actions.add(node.lastaction);
            }
            node = node.parent;
        }
    }

    /**
     * The top of the stack is the first action after the root, so popping gives execution order;
     * the walk stops at the first state with no lastaction, so node must not be null.
     */
    public Stack<AbstractAction> extractActionsToNode(AbstractState node) {
        Stack<AbstractAction> seq = new Stack<>();

        while (node.lastaction != null) {
            seq.push(node.lastaction);
            node = node.parent;
        }

        return seq;
    }

    /**
     * Builds the states root first and the actions in execution order, so the action at index i
     * leads into plannodes element i + 1.
     */
    private Plan extractPlan(AbstractState finalnode, AbstractWorld world) {
        if (debugLevel > 1) {
            System.out.println("Extact Plan...");
        }

        LinkedList<AbstractState> plannodes = new LinkedList<>();
        LinkedList<AbstractAction> actions = new LinkedList<>();
        AbstractState node = finalnode;
        while (node != null) {
            plannodes.addFirst(node);
            if (node.lastaction != null) {
                actions.addFirst(node.lastaction);
            }
            node = node.parent;
        }

        Plan plan = new Plan(actions);

        final TreeSet<RandomVariableCont> explainedEvents = new TreeSet<>();
        final TreeMap<RandomVariableCont, Integer> causes = new TreeMap<>();

        AbstractState state = null;
        int lastactionindex = -1;

        // lastactionindex is the index of the action that produced n: -1 for the root, 0 for the
        // next state, and so on; each time variable first valid in n is attributed to it.
        for (AbstractState n : plannodes) {

            Set<RandomVariableCont> ne = n.getAllValidTimeVars();
            for (RandomVariableCont e : ne) {
                if (explainedEvents.add(e)) {
                    causes.put(e, lastactionindex);
                    if (debugLevel > 1) {
                        System.out.println("  time: " + e + " is caused by: #" + n.lastaction);
                    }
                }
            }

            if (n.lastaction != null) {//action node
                if (state != null) {
                    if (debugLevel > 1) {
                        System.out.println("state=" + state);
                        System.out.println("action #" + lastactionindex + "=" + n.lastaction);
                    }
                    // For example, if action 1 needs a variable first valid in the state produced
                    // by action 0, addOrder(0, 1) is recorded; variables already valid in the
                    // initial state map to -1 and add no order.
                    TreeSet<RandomVariableCont> requiredevents = n.lastaction.getRequiredValidTimes(world, state);
                    for (RandomVariableCont e : requiredevents) {
                        int requiredAction = causes.get(e);
                        if (requiredAction != -1) {
                            plan.addOrder(requiredAction, lastactionindex);
                        }
                    }
                }
            }
            state = n;
            lastactionindex++;
        }

        return plan;
    }

    /**
     * Equal f falls back to the states' compareTo, so the comparator returns 0 only for states
     * that are equal in natural order and a TreeSet drops only true duplicates.
     */
    private static class ExpectedFinalCostComparator implements Comparator<AbstractState> {

        public ExpectedFinalCostComparator() {
        }

        @Override
        public int compare(AbstractState e1, AbstractState e2) {
            if (e1.f < e2.f) {
                return -1;
            } else if (e1.f > e2.f) {
                return 1;
            }

            return e1.compareTo(e2);
        }
    }

}//NonCondPlanner
