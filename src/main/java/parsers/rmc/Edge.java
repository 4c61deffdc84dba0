package parsers.rmc;

/**
 * A transition to dest. prob is null on the edges of a box and on edges out of min/max nodes.
 */
public class Edge
{
	Double prob;
	Element dest;

	public Edge(Double prob, Element dest)
	{
		this.prob = prob;
		this.dest = dest;
	}

	public Double getProb()
	{
		return prob;
	}

	public Element getDest()
	{
		return dest;
	}
}
