package parsers.rmc;

/**
 * A return port of a box: number is the exit of the called component that it returns from.
 */
public class BoxExit extends Element
{
	int number;
	Box parent;

	public BoxExit(Box parent, int number)
	{
		this.parent = parent;
		this.number = number;
		label = Integer.toString(number);
	}

	@Override
	String getVarName()
	{
		// Box "A_b" and exit 1 give "A_b_ex1".
		return parent.getVarName() + "_ex" + number;
	}

	public int getNumber()
	{
		return number;
	}
}
