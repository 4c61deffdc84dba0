package parsers.rmc;

/**
 * Entry number of a component.
 */
public class EntryNode extends Element
{
	int number;
	Component parent;

	public EntryNode(Component parent, int number)
	{
		this.parent = parent;
		this.number = number;
		label = Integer.toString(number);
	}

	@Override
	String getVarName()
	{
		// Component "A" and entry 0 give "A_en0".
		return parent.getName() + "_en" + number;
	}
}
