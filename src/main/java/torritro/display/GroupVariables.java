package torritro.display;

import medusa.graph.Node;

/** One group of a layout: its first node at the circle centre, radius, name and node count. */
public class GroupVariables {

	/**
	 * The circle is drawn around this node's position, so moving the node moves the circle.
	 */
	private Node firstNode;
	private double radius;
	private String groupName;
	private int numberOfNodes;

	public Node getFirstNode() {
		return firstNode;
	}

	public void setFirstNode(Node firstNode) {
		this.firstNode = firstNode;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setNumberOfNodes(int numberOfNodes) {
		this.numberOfNodes = numberOfNodes;
	}
}
