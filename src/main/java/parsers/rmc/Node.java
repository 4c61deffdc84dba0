package parsers.rmc;

/**
 * A plain node of a component: probabilistic, or of a min/max player.
 */
public class Node extends Element
{
	Component parent;

	public Node(Component parent, String label)
	{
		this.parent = parent;
		this.label = label;
	}

	@Override
	String getVarName()
	{
		// Component "A" and label "u" give "A_u".
		return parent.getName() + "_" + label;
	}
}
