package parsers.rmc;

import java.util.Iterator;
import java.util.Vector;

import parsers.Utils;

/**
 * This class is for representing a box type of an RMC module.
 */
public class Box extends Element
{
	Vector<BoxEntry> entries;
	Vector<BoxExit> exits;
	Component parent;
	Component component;

	public Box(Component parent, String label, Component component)
	{
		this.parent = parent;
		this.label = label;
		this.component = component;
		entries = new Vector<BoxEntry>(component.getEntryNum());
		Utils.initialize(entries, BoxEntry.class, component.getEntryNum(), this);
		exits = new Vector<BoxExit>(component.getExitNum());
		Utils.initialize(exits, BoxExit.class, component.getExitNum(), this);
		// Every entry gets one edge to every exit, so 2 entries and 3 exits give 6 edges. These
		// edges carry no probability. BoxEntry weights them by the called component's entry
		// variables instead.
		for (BoxEntry entry : entries)
		{
			for (BoxExit exit : exits)
			{
				entry.addEdge(new Edge(null, exit));
			}
		}
	}

	/**
	 * Obtain equations describing reachability probability of each of the exits
	 * for each of the entries.
	 *
	 * @return String equation description.
	 */
	@Override
	String getEquation()
	{
		StringBuilder eq = new StringBuilder();
		for (BoxExit exit: exits)
		{
			eq.append(exit.getEquation()); eq.append("\n");
		}
		for (BoxEntry entry: entries)
		{
			eq.append(entry.getEquation()); eq.append("\n");
		}
		// Drops the final newline. If the box has no exits and no entries, the builder is empty
		// and this throws StringIndexOutOfBoundsException.
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	/**
	 * Obtain equation describing reachability probability of exit n, for
	 * each of the entries.
	 *
	 * @param n Exit number.
	 * @return String equation
	 */
	@Override
	String getEquation(int n)
	{
		StringBuilder eq = new StringBuilder();
		for (BoxExit exit: exits)
		{
			eq.append(exit.getEquation(n)); eq.append("\n");
		}
		for (BoxEntry entry: entries)
		{
			eq.append(entry.getEquation(n)); eq.append("\n");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	/**
	 * Returns equations describing the expected time in which the component
	 * will terminate at any of the exits for each of the entries.
	 *
	 * @return String equation
	 */
	@Override
	public String getTerminationTimeEq(){
		StringBuilder eq = new StringBuilder();
		for (BoxExit exit: exits)
		{
			eq.append(exit.getTerminationTimeEq()); eq.append("\n");
		}
		for (BoxEntry entry: entries)
		{
			eq.append(entry.getTerminationTimeEq()); eq.append("\n");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();
	}

	/**
	 * Same layout as getTerminationTimeEq, using the simplified form for RMCs where every
	 * component has a single exit.
	 */
	@Override
	public String getOneExitTerminationTimeEq(){
		StringBuilder eq = new StringBuilder();
		for (BoxExit exit: exits)
		{
			eq.append(exit.getOneExitTerminationTimeEq()); eq.append("\n");
		}
		for (BoxEntry entry: entries)
		{
			eq.append(entry.getOneExitTerminationTimeEq()); eq.append("\n");
		}
		eq.deleteCharAt(eq.length() - 1);
		return eq.toString();		
	}	
	/**
	 * Returns entry number n.
	 *
	 * @param n number of the entry node to be returned.
	 */
	BoxEntry getEntry(int n)
	{
		return entries.get(n);
	}

	/**
	 * Returns exit number n.
	 *
	 * @param n number of the exit node to be returned.
	 */
	BoxExit getExit(int n)
	{
		return exits.get(n);
	}

	public Iterator<BoxEntry> getEntries()
	{
		return entries.iterator();
	}

	public Iterator<BoxExit> getExits()
	{
		return exits.iterator();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("Box ");
		sb.append(component.getName());
		return sb.toString();
	}

	@Override
	String getVarName()
	{
		// Component name, underscore, box label: component "A" and box "b" give "A_b". Entries and
		// exits of the box build their names on this.
		StringBuilder vn = new StringBuilder(parent.getName());
		vn.append('_');
		vn.append(label);
		return vn.toString();
	}

	public Component getParent()
	{
		return parent;
	}

	public Component getComponent()
	{
		return component;
	}
}
