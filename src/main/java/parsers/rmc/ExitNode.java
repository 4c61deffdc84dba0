/*
 * Exit node whose variables are constant literals that are placed into its predecessors'
 * equations. Reaching an exit has probability 1.0, reaching exit i is 1.0 only when i is this
 * node's number and 0.0 otherwise, and the remaining time is 0.0. Both getEquation forms return
 * empty strings.
 */
package parsers.rmc;

public class ExitNode extends Element
{
	int number;
	Component parent;

	public ExitNode(Component parent, int number)
	{
		this.parent = parent;
		this.number = number;
		label = Integer.toString(number);
	}

	@Override
	String getVarName()
	{
		return Double.toString(1.0);
	}

	@Override
	String getVarName(int i)
	{
		if (i == number)
			return Double.toString(1.0);
		else
			return Double.toString(0.0);
	}

	String getTermVarName(int i)
	{
		return Double.toString(0.0);
	}

	@Override
	String getTermVarName()
	{
		return Double.toString(0.0);
	}
	@Override
	String getEquation()
	{
		return "";
	}

	@Override
	String getEquation(int i)
	{
		return "";
	}

	public String getTerminationTimeEq(int i)
	{
		return "";
	}
	

	@Override
	public String getGraphNode()
	{
		// The variable name is a constant, so the graph node is named from the component and exit
		// number instead, for example "M_ext0".
		StringBuilder vn = new StringBuilder(parent.getName());
		vn.append('_');
		vn.append("ext");
		vn.append(number);
		return vn.toString();
	}

	public int getNumber()
	{
		return number;
	}

	public Component getParent()
	{
		return parent;
	}
}
