/*
 * Keeps the parsed components by name and forwards each output request to every component in turn,
 * in the map's unspecified iteration order.
 */
package parsers.rmc;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RMCModel
{

	private HashMap<String, Component> components;

	public RMCModel()
	{
		components = new HashMap<String, Component>();
	}

	Component getComponent(String name)
	{
		return components.get(name);
	}

	public List<Component> getComponents(){
		// Returns a new list, so changes to it leave the model's map untouched.
		return new ArrayList<Component>(components.values());
	}
	
	public boolean isOneExit()
	{
		// True only if every component has one exit; a model with no components counts as
		// one-exit.
		for (Component c : components.values())
			if(!c.isOneExit())
				return false;
		return true;
	}

	void addComponent(Component component)
	{
		// A component whose name is already present replaces the earlier one.
		components.put(component.getName(), component);
	}

	public void outputEquations(PrintStream ps)
	{
		for (Component c : components.values())
		{
			c.printEquations(ps);
		}
	}

	public void outputTerminationTimeEq(PrintStream ps)
	{
		for (Component c : components.values())
		{
			c.printTerminationTimeEq(ps);
		}
	}

	public void outputOneExitTerminationTimeEq(PrintStream ps)
	{
		for (Component c : components.values())
		{
			c.printOneExitTerminationTimeEq(ps);
		}
	}
}
