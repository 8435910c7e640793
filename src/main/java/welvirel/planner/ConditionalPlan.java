/*
 * Holds a plan as a list of states, each with candidate actions that give a start window, the time
 * variable IDs to wait on, an end time variable ID and the ID of the next state. dump writes it as
 * readable text and dumpToGraphViz writes it as a Graphviz digraph with one edge per candidate
 * action.
 */
package welvirel.planner;

import java.io.IOException;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

public class ConditionalPlan {
	public ArrayList<State> states = new ArrayList<State>();
	public double probSuccess=0;
	public double probBranching=0;
	public double makespan=Double.NaN;
	
	public static class State {
		public int ID;
		
		public ArrayList<CandidateAction> candidateActions = new ArrayList<CandidateAction>();	
	}
	
	public static class CandidateAction {
		AbstractAction action;

		/**
		 * A TreeSet, so the IDs are printed in ascending order with no duplicates.
		 */
		TreeSet<Integer> timevarsToWait=new TreeSet<Integer>();
		int tarvarEnd;
		
		double minstart;
		double maxstart;
		
		int nextStateID;
	}
	
	public void dump(PrintStream out) throws IOException {
		
		NumberFormat nf=NumberFormat.getInstance(Locale.ENGLISH);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(1);
		
		out.println("ConditionalPlan {");
		for (State s : states) {
			out.println("s"+s.ID+"{");
			for (CandidateAction a : s.candidateActions) {
				// With the wait set {3,7}, each action gives a line such as "  act [0;12.5] {t3 t7
				// } -> s2 t9;".
				out.print("  "+a.action+" ["+nf.format(a.minstart)+";"+nf.format(a.maxstart)+"] {");
				for (int t : a.timevarsToWait) {
					out.print("t"+t+" ");
				}
				out.print("} -> s"+a.nextStateID+" t"+a.tarvarEnd+";");
				out.println();
			}
			out.println("}");
		}

		out.println("}");
	}
	
	/**
	 * Writes the conditional plan as a graphviz file.
	 */
	public void dumpToGraphViz(PrintStream out) {
		// Header
		
		out.println("#\n# Plan : "+new Date()+"\n#");
		out.println("digraph g {");
		out.println("graph [ rankdir = \"LR\" ];");
		out.println("node [ fontsize = \"16\"  shape = \"record\" ]; ");
		out.println("edge [];");
		out.println();


		// Node information

		NumberFormat nf=NumberFormat.getInstance(Locale.ENGLISH);
		nf.setGroupingUsed(false);
		// Graph labels round both window bounds to whole numbers.
		nf.setMaximumFractionDigits(0);

		for (State s : states) {

			out.println("s"+s.ID+" [");
			out.println("label = \"s"+s.ID+"\\l\"");
			out.println("];");

			for (CandidateAction a : s.candidateActions) {
				// In Graphviz labels, "\l" ends a left-justified line.
				String label=a.action+"\\l"+"\\n\\["+nf.format(a.minstart)+","+nf.format(a.maxstart)+"\\]\\l";

				out.println("s"+s.ID+"-> s"+a.nextStateID + " [label = \""+label+"\"];");
			}
		}

		// End
		out.println("}");
	}
}
