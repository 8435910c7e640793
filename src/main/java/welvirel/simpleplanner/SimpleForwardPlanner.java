package welvirel.simpleplanner;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeSet;

import welvirel.model.Action;
import welvirel.model.ActionDef;
import welvirel.model.Goal;
import welvirel.model.State;
import welvirel.model.World;

public class SimpleForwardPlanner  {

	/** The maximum number of nodes to explore */
	public int nbMaxNodes = 300000;
	
	// Resultats
	public int lastNbExplored = 0;
	public int lastNbExpanded = 0;
	public double lastQuality = Double.POSITIVE_INFINITY;
	
	
	/** set false to use number of actions in search heuristic */
	public boolean metricIsTime = true;
	
	/** Instantiate every action definition with every possible binding of its arguments. */
	private synchronized LinkedList<Action> instancierActions(World world) {
		System.out.println("Instanciation des actions.");
		// Construction de la liste des actions
		LinkedList<Action> actions = new LinkedList<Action>();
		for(ActionDef actiondef : world.domain.actions.values()) {
			int[] bindding = new int[actiondef.arguments.size()];
			// Toutes les possibilités..
			int currentVar = actiondef.arguments.size();
			// The binding works like an odometer. The first binding saved is all zeros, and the
			// last position is incremented until it overflows, which resets it and carries to the
			// previous position. Argument types with 2 and 3 objects give 6 actions, from (0,0) to
			// (1,2). With no arguments, exactly one action is produced; with an argument type
			// that has no object, none.
			for (int i = 0; i < actiondef.arguments.size(); i++)
				if ( world.getObjectCount(actiondef.arguments.getType(i)) == 0 ) currentVar = -1;
			while( currentVar >= 0 ) {
				// complete binding -> save the action
				if ( currentVar >= actiondef.arguments.size() ) {
					// Save!!
					Action action = new Action(actiondef, world, bindding.clone() );
					action.compile(world);
					actions.add(action);
					// next:					
					currentVar--; 					
				}			
				// Try to instancier currentVar
				if ( currentVar >= 0 ) {				
					bindding[currentVar] = bindding[currentVar] + 1;
					// Si on ne peut plus... on revient à la variable précédente.
					int type = actiondef.arguments.getType(currentVar);
					if ( bindding[currentVar] >= world.getObjectCount(type) ) {
						// Back to the first (Zero)
						bindding[currentVar] = 0;
						currentVar--;
					}
					else {
						// try complete binding:
						currentVar = actiondef.arguments.size(); 
					}					
				}
			}
		}		
		System.out.println(" "+actions.size()+" actions.");
		return actions;
	}

	// --------------------------------------------------
	
	/** Le plan généré... try to generate the plan!*/
	public LinkedList<Action> generatePlan(World world, State s0, Goal goal) {
				
		// Instantiate actions 
		LinkedList<Action> actions = instancierActions(world);
		
		lastQuality = Double.POSITIVE_INFINITY;
		
		// Initialization of the A* search
		TreeSet<SearchNode> open = new TreeSet<SearchNode>( new FComparator());
		TreeSet<SearchNode> checkOpen = new TreeSet<SearchNode>();
		TreeSet<SearchNode> close = new TreeSet<SearchNode>();		

		// Add the initial node
		SearchNode n0 = new SearchNode(s0);
		open.add(n0);
		
		LinkedList<Action> plan = null;
		State lastState = null;
		
		// Search... A, L'étoile!
		while ( ! open.isEmpty() && open.size()+close.size() < nbMaxNodes ) {
			
			// Remove best from open list:
			SearchNode n1 = open.first();
				
			// On est arrivé ?
			if ( goal.isSatisfied(n1.state) ) {
				System.out.println("Solution trouvée avec coût de : "+n1.g);
				System.out.println("Last State:");
				System.out.println(n1.state.toString() );
				lastQuality = n1.g;
				lastState = n1.state;
				plan = new LinkedList<Action>();
				SearchNode e = n1;
					
				while(e != null) {
					// addFirst builds the plan in forward order. The root node has no action.
					if ( e.parent != null ) plan.addFirst(e.action);
					System.out.println("Previous State:");
					System.out.println(e.state.toString() );
					e = e.parent;
				}
				break;
			}
			
			// On a pas encore fini...
			open.remove(n1);
			checkOpen.remove(n1);
			close.add(n1);
			
			int nbActions=0;

			// Expand best:				
			for(Action action : actions) {

				if ( ! action.isApplicable(world, n1.state) )
					continue;

				// Une action applicable !
				nbActions++;
				
				// Visite successor:
				State s2 = action.apply(world, n1.state);
				
				// Node for that state...
				SearchNode n2 = new SearchNode(s2);
				
				// Cost computation:
				double cost;
				if ( this.metricIsTime )
					 cost = action.getDuration(world, n1.state).getMean();
				else cost = 1;
				n2.g = n1.g + cost; 
				n2.parent = n1;
				n2.action = action;
				// h counts remaining subgoals whatever metric is used.
				n2.h = goal.nbRemainingSubGoals(s2);
				n2.f = n2.g + n2.h;
				
				if ( ! close.contains(n2) ) {
					// OK.. ajout à la liste open...
					
					boolean ajouteraopen = true;
					
					if ( checkOpen.contains(n2) ) {
						// si il est déjà dans la liste (open) alors on étudie la situation...
						SearchNode n3 = checkOpen.tailSet(n2).first();
						if ( n2.g < n3.g ) {
							// remplacement
							open.remove(n3);
							checkOpen.remove(n3);
						}
						else {
							// je ne l'ajoute pas...
							ajouteraopen = false;
						}
					}
					
					// ajout dirrect à OPEN
					if ( ajouteraopen ) {
						open.add(n2);
						checkOpen.add(n2);
					}
										
				}
			}			

			// Message....
			if ( close.size()%1000==0 ) {
				System.out.println("  >> Close.size()="+close.size());
			}
		}
		
		// Ne pas renvoyer une valeur nulle... mais une liste vide !
		if ( plan == null ) {
			System.out.println("No Plan Found!" );
			plan = new LinkedList<Action>();
		}
		
		// Prints!
		lastNbExplored = close.size();
		lastNbExpanded = close.size()+open.size();
		System.out.println("  Nb Explored States : "+ lastNbExplored);
		System.out.println("  Nb Expanded States : "+ lastNbExpanded);
		
		return plan;
	}
	
	/** Classe Noeud de recherche utilisé dans l'A* */
	public static class SearchNode implements Comparable<SearchNode> {

		public SearchNode(State s) {
			state = s;
		}
		
		/** L'état */
		public State state;

		public SearchNode parent;
		
		/** Action depuis parent */
		public Action action;
		
		/** value:= g + h  */
		public double f, g, h;

		@Override
		public int compareTo(SearchNode o) {
			return state.compareTo(o.state);
		};		
	}
	
	private static class FComparator implements Comparator<SearchNode> {
		@Override
		public int compare(SearchNode e1, SearchNode e2) {
			if ( e1.f < e2.f ) return -1;
			if ( e1.f > e2.f ) return 1;
			// Ties in f are broken by state, so distinct states with equal f are both kept in
			// open.
			return e1.state.compareTo(e2.state);
		}
	}
}
