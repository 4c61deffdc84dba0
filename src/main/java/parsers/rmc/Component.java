/*
 * Holds one component: entry and exit nodes created in fixed numbers at construction, plus a map
 * of other labelled nodes. It prints each kind of equation by asking every node for its own line.
 * The map's nodes are printed first, in the map's unordered iteration order, and the entries'
 * lines follow.
 */
package parsers.rmc;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import parsers.Utils;

public class Component
{
	String name;
	Vector<EntryNode> entries;
	Vector<ExitNode> exits;
	HashMap<String, Element> nodes;

	Component(String name, int eNum, int xNum)
	{
		this.name = name;
		entries = new Vector<EntryNode>(eNum);
		Utils.initialize(entries, EntryNode.class, eNum, this);
		exits = new Vector<ExitNode>(xNum);
		Utils.initialize(exits, ExitNode.class, xNum, this);
		nodes = new HashMap<String, Element>();
	}

	void printEquations(PrintStream ps)
	{
		// One pass per exit index: every node and entry prints its equation for reaching exit i,
		// so with 2 exits each node prints twice, once for ext0 and once for ext1.
		for (int i = 0; i < exits.capacity(); i++){
			for (Element node: nodes.values()) ps.println(node.getEquation(i));
			for (EntryNode node: entries) ps.println(node.getEquation(i));
		}
	}

	void printTerminationTimeEq(PrintStream ps)
	{
		for (Element node: nodes.values()) ps.println(node.getTerminationTimeEq());
		for (EntryNode node: entries) ps.println(node.getTerminationTimeEq());
	}

	void printOneExitTerminationTimeEq(PrintStream ps)
	{
		for (Element node: nodes.values()) ps.println(node.getOneExitTerminationTimeEq());
		for (EntryNode node: entries) ps.println(node.getOneExitTerminationTimeEq());
	}		
	void addNode(String label, Element node)
	{
		// A second node with the same label replaces the first.
		nodes.put(label, node);
	}

	Element getNode(String label)
	{
		return nodes.get(label);
	}

	Element getElement(String label)
	{
		return nodes.get(label);
	}

	public Collection<Element> getNodes()
	{
		return nodes.values();
	}

	int getEntryNum()
	{
		// The count is the capacity set from the eNum given at construction, not the number of
		// nodes added.
		return entries.capacity();
	}

	public int getExitNum()
	{
		return exits.capacity();
	}

	public String getName()
	{
		return name;
	}

	public Iterator<EntryNode> getEntries()
	{
		return entries.iterator();
	}

	EntryNode getEntry(int i)
	{
		return entries.get(i);
	}

	public Iterator<ExitNode> getExits()
	{
		return exits.iterator();
	}

	ExitNode getExit(int i)
	{
		return exits.get(i);
	}

	public boolean isOneExit(){
		// RMCModel uses this to decide whether the simplified termination time form applies.
		return exits.size()==1;
	}
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\nComponent " + name + " with " + getEntryNum() + " entry(ies) and " + getExitNum() + " exit(s) and labels: ");
		sb.append(nodes.toString());
		return sb.toString();
	}
}
