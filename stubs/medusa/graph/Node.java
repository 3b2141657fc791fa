/*
 * Stand-in for the Medusa graph library's Node, written from what this project calls.
 */
package medusa.graph;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

/** A labelled node with a position, shape, colour and size. Nodes are equal by label. */
public class Node {

	private String label;
	private double x;
	private double y;
	private int shape = 0;
	private Color color = Color.lightGray;
	private int nodeSize = 10;
	private int edgeCount = 0;
	private boolean fixed = false;
	private boolean searchHit = false;
	private boolean collapseNode = false;
	private String displayLabel = null;
	private String annotation = null;
	private HashMap linkIDMap = null;
	private ArrayList synonyms = null;
	private ArrayList groups = null;

	public Node(String label) {
		this.label = label;
	}

	public Node(String label, double x, double y) {
		this(label);
		setXY(x, y);
	}

	public Node(String label, double x, double y, int shape, Color color) {
		this(label, x, y);
		this.shape = shape;
		this.color = color;
	}

	public String getLabel() {
		return label;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setXY(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void move(double dx, double dy) {
		setXY(x + dx, y + dy);
	}

	public int getShape() {
		return shape;
	}

	public Color getColor() {
		return color;
	}

	/** The colour as "r,g,b", the form of the data file. */
	public String getColorEntry() {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}

	public int getNodeSize() {
		return nodeSize;
	}

	public void setNodeSize(int nodeSize) {
		this.nodeSize = nodeSize;
	}

	public int getEdgeCount() {
		return edgeCount;
	}

	public void setEdgeCount(int edgeCount) {
		this.edgeCount = edgeCount;
	}

	public void increaseEdgeCount() {
		edgeCount++;
	}

	/** A node is shown when it has edges. */
	public boolean isVisible() {
		return edgeCount > 0;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setSearchHit(boolean searchHit) {
		this.searchHit = searchHit;
	}

	public boolean isCollapseNode() {
		return collapseNode;
	}

	public void setCollapseNode(boolean collapseNode) {
		this.collapseNode = collapseNode;
	}

	/** The text drawn for the node: the display label if set, else the label. */
	public String getDisplayLabel() {
		return displayLabel == null ? label : displayLabel;
	}

	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}

	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	public void setLinkIDMap(HashMap linkIDMap) {
		this.linkIDMap = linkIDMap;
	}

	public void setSynonyms(ArrayList synonyms) {
		this.synonyms = synonyms;
	}

	public void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	public boolean equals(Object o) {
		return o instanceof Node && label.equals(((Node) o).label);
	}

	public int hashCode() {
		return label.hashCode();
	}
}
