/*
 * Entry node of a box that builds the box's equations by combining the called component's
 * variables with the box's exit variables. When the box is built, each of its entries gets an edge
 * to every box exit, so each equation here has one term per exit. The called component's entry
 * with the same number supplies the reach probabilities and termination time. The box exits supply
 * what happens after the call returns.
 */
package parsers.rmc;

public class BoxEntry extends Element
{
	int number;
	Box parent;

	public BoxEntry(Box parent, int number)
	{
		this.parent = parent;
		this.number = number;
		label = Integer.toString(number);
	}

	@Override
	String getVarName()
	{
		// Names nest: a box labelled b in component M gives entry 0 the name "M_b_0".
		StringBuilder vn = new StringBuilder(parent.getVarName());
		vn.append('_').append(number);
		return vn.toString();
	}

	public int getNumber()
	{
		return number;
	}

	@Override
	String getEquation()
	{
		StringBuilder eq = new StringBuilder(getVarName());
		eq.append("=");		
		for (Edge edge: transitions)
		{
			eq.append(parent.getComponent().getEntry(getNumber()).getVarName());
			eq.append("*");
			eq.append(edge.getDest().getVarName());
			eq.append("+");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	@Override
	String getEquation(int n)
	{
		StringBuilder eq = new StringBuilder(getVarName(n));
		eq.append("=");
		for (Edge edge: transitions)
		{
		  	// For exit n, term j multiplies the probability that the component's entry reaches its
		  	// exit j by box exit j's value for n; with exits 0 and 1 this gives x=P0*y0+P1*y1.
		  	eq.append(parent.getComponent().getEntry(getNumber()).getVarName(((BoxExit)edge.getDest()).getNumber()));
			eq.append("*");
			eq.append(edge.getDest().getVarName(n));
			eq.append("+");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	@Override
	String getTerminationTimeEq()
	{
		StringBuilder eq = new StringBuilder(getTermVarName());
		eq.append("=");
		eq.append(parent.getComponent().getEntry(getNumber()).getTermVarName());
		for(Edge edge: transitions)
		{
			eq.append("+");
			// Expected time is the component's own termination time plus, for each exit j, the
			// reach probability of exit j times the time remaining after box exit j.
			eq.append(parent.getComponent().getEntry(getNumber()).getVarName(((BoxExit)edge.getDest()).getNumber()));
			eq.append("*");
			eq.append(edge.getDest().getTermVarName());
		}
		return eq.toString();
	}


	@Override
	String getOneExitTerminationTimeEq()
	{
		StringBuilder eq = new StringBuilder(getTermVarName());
		eq.append("=");
		eq.append(parent.getComponent().getEntry(getNumber()).getTermVarName());
		for(Edge edge: transitions)
		{
			eq.append("+");
			// Unweighted sum of the component's time and each exit's time; RMC uses this form only
			// when every component has exactly one exit.
			eq.append(edge.getDest().getTermVarName());
			eq.append("+");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	@Override
	boolean checkEdges()
	{
		// Requires only that at least one edge exists, not that probabilities sum to one; the box
		// adds one edge per component exit.
		return transitions.size() > 0;
	}

	public Box getParent()
	{
		return parent;
	}
}
