/*
 * Shared node behaviour: each node keeps its outgoing edges and a player number, and turns them
 * into text equations over variable names that subclasses supply through getVarName. Player 2
 * nodes produce a max over successors, player 1 nodes a min, and any other player value a
 * probability-weighted sum. This covers reach probabilities, overall or per exit, and expected
 * termination time. The same edges can also be written as Graphviz DOT edge lines.
 */
package parsers.rmc;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

public abstract class Element
{
	/**
	 * Outgoing edges in insertion order; every equation and graph builder writes its terms in this
	 * order.
	 */
	Vector<Edge> transitions;
	String label;
	/**
	 * 1 selects min, 2 selects max; any other value, including the default 0, means a
	 * probabilistic node.
	 */
	int player;

	Element()
	{
		transitions = new Vector<Edge>();
	}

	public int getPlayer()
	{
		return this.player;
	}

	public void setPlayer(int player)
	{
		this.player = player;
	}

	void addEdge(Edge edge)
	{
		transitions.add(edge);
	}

	abstract String getVarName();

	public String getLabel()
	{
		return label;
	}

	public Iterator<Edge> getEdges()
	{
		return transitions.iterator();
	}

	public String getGraphNode()
	{
		return getVarName();
	}

	String getVarName(int n)
	{
		StringBuilder vn = new StringBuilder(getVarName());
		// Per-exit variable: a node named "M_u" gets "M_u_ext1" for exit 1.
		vn.append('_').append("ext");
		vn.append(n);
		return vn.toString();
	}

	String getEquation()
	{
		StringBuilder eq = new StringBuilder(getVarName());
		eq.append("=");
		if (player == 2)		
		{
			eq.append("max(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getVarName());
				eq.append(", ");
			}
			// Replaces the trailing ", " with ")", so successors a and b give "x=max(a, b)".
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else if (player == 1)		
		{
			eq.append("min(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getVarName());
				eq.append(", ");
			}
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else
		{
			for (Edge edge: transitions)
			{
				eq.append(edge.getProb().toString());
				eq.append("*");
				eq.append(edge.getDest().getVarName());
				eq.append("+");
			}
			// Drops the final "+": edges with probability 0.5 each to a and b give
			// "x=0.5*a+0.5*b".
			eq.deleteCharAt(eq.length() - 1);
		}
		return eq.toString();
	}

	String getTerminationTimeEq()
	{
		// Player nodes take the max or min over their successors, as in the one-exit form.
		if (player == 1 || player == 2)
			return getOneExitTerminationTimeEq();
		StringBuilder eq = new StringBuilder(getTermVarName());
		eq.append("=");
		for (Edge edge: transitions)
		{
			eq.append(edge.getProb().toString());
			eq.append("*");
			eq.append(edge.getDest().getTermVarName());
			eq.append("+");
		}
		eq.deleteCharAt(eq.length() - 1);
		// Each step costs one time unit: "Tx=0.5*Ta+0.5*Tb+1".
		eq.append("+1");
		return eq.toString();
	}

	String getOneExitTerminationTimeEq()
	{
		StringBuilder eq = new StringBuilder(getTermVarName());
		eq.append("=");

		if (player == 2)		
		{
			eq.append("max(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getTermVarName());
				// For player nodes the extra step is added inside each option: "Tx=max(Ta+1,
				// Tb+1)".
				eq.append("+1, ");
			}
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else if(player == 1)
		{
			eq.append("min(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getTermVarName());
				eq.append("+1, ");
			}
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else
		{

			for (Edge edge: transitions)
			{
				eq.append(edge.getProb().toString());
				eq.append("*");
				eq.append(edge.getDest().getTermVarName());
				eq.append("+");
			}
			eq.deleteCharAt(eq.length() - 1);
			eq.append("+1");
		}
			return eq.toString();
	}

	String getTermVarName()
	{
		// The prefix "T" keeps time variables apart from probability ones: "M_u" becomes "TM_u".
		return "T" + getVarName();
	}

	String getEquation(int n)
	{
		// Same structure as getEquation, but every variable, the node's own and its successors',
		// carries the exit index n.
		StringBuilder eq = new StringBuilder(getVarName(n));
		eq.append("=");
		if(player == 2){
			eq.append("max(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getVarName(n));
				eq.append(", ");
			}
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else if(player == 1){
			eq.append("min(");
			for (Edge edge: transitions)
			{
				eq.append(edge.getDest().getVarName(n));
				eq.append(", ");
			}
			eq.replace(eq.length() - 2, eq.length(), ")");
		}
		else
		{
			for (Edge edge: transitions)
			{
				eq.append(edge.getProb().toString());
				eq.append("*");
				eq.append(edge.getDest().getVarName(n));
				eq.append("+");
			}
			eq.deleteCharAt(eq.length() - 1);
		}
		return eq.toString();
	}

	boolean checkEdges()
	{
		double p = 0;
		for (Edge edge: transitions){ p += edge.getProb().doubleValue();}
		// Accepts a total within 0.00001 of 1; three edges of 0.333 sum to 0.999 and are rejected.
		return Math.abs(p - 1.0) < 0.00001;
	}

	String getGraphEdges()
	{
		StringBuilder eq = new StringBuilder();
		String name = getVarName();
		for (Edge edge: transitions)
		{
			eq.append(name); eq.append(" -> ");
			eq.append(edge.getDest().getVarName());
			// One DOT line per edge, for example a -> b [ label="0.5" ]; and each line ends in a
			// newline.
			eq.append(" [ label=\""); eq.append(edge.getProb().toString()); eq.append("\" ];\n");
		}
		return eq.toString();
	}

	public void printGraph(PrintWriter writer)
	{
		String name = getVarName();
		for (Edge edge : transitions)
		{
			StringBuilder eq = new StringBuilder(name);
			eq.append(" -> ");
			eq.append(edge.getDest().getVarName());
			// Same DOT line as getGraphEdges, written straight to the writer rather than collected
			// into a string.
			eq.append(" [ label=\"" + edge.getProb().toString() + "\" ];");
			writer.println(eq.toString());
		}
	}
}
