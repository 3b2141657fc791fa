/*
 * Stand-in for the Medusa graph library's Edge, written from what this project calls.
 */
package medusa.graph;

/**
 * An edge between two node labels with a confidence, an interaction type and an orientation.
 * Edges are equal when they join the same two nodes, in either order, with the same type.
 */
public class Edge implements Cloneable {

	public String n1;
	public String n2;
	private float confidence;
	private int type;
	private double orientation;
	private boolean dashed = false;
	private int dashLen = 0;
	private int dashSpaceLen = 0;

	public Edge(String n1, String n2, float confidence, int type, double orientation) {
		this.n1 = n1;
		this.n2 = n2;
		this.confidence = confidence;
		this.type = type;
		this.orientation = orientation;
	}

	public String getFromName() {
		return n1;
	}

	public int getType() {
		return type;
	}

	public float getConfidence() {
		return confidence;
	}

	/** An edge that carries a confidence below 1. */
	public boolean isConfidenceEdge() {
		return confidence < 1.0f;
	}

	public boolean isDashed() {
		return dashed;
	}

	public void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	public int getDashLen() {
		return dashLen;
	}

	public void setDashLen(int dashLen) {
		this.dashLen = dashLen;
	}

	public int getDashSpaceLen() {
		return dashSpaceLen;
	}

	public void setDashSpaceLen(int dashSpaceLen) {
		this.dashSpaceLen = dashSpaceLen;
	}

	public double getOrientation() {
		return orientation;
	}

	public void setOrientation(double orientation) {
		this.orientation = orientation;
	}

	public boolean contains(String label) {
		return n1.equals(label) || n2.equals(label);
	}

	/** The node at the other end from n. */
	public Node getComplement(Node n) {
		return new Node(n.getLabel().equals(n1) ? n2 : n1);
	}

	public void renameNode(String oldName, String newName) {
		if (n1.equals(oldName))
			n1 = newName;
		if (n2.equals(oldName))
			n2 = newName;
	}

	/** Swaps the two ends. */
	public void switchEdges() {
		String help = n1;
		n1 = n2;
		n2 = help;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** True when o is an edge between the same two nodes, in either order. */
	protected boolean samePair(Object o) {
		if (!(o instanceof Edge))
			return false;
		Edge e = (Edge) o;
		return (n1.equals(e.n1) && n2.equals(e.n2)) || (n1.equals(e.n2) && n2.equals(e.n1));
	}

	public boolean equals(Object o) {
		return samePair(o) && type == ((Edge) o).type;
	}

	public int hashCode() {
		return n1.hashCode() + n2.hashCode();
	}
}
