package torritro.graph;

import java.util.HashMap;

import medusa.graph.Node;

/**
 * The nodes behind one collapsed node: the display nodes that were shown when it was made, and
 * the original nodes, each a label to Node map.
 */
public class CollapsedData {

	/**
	 * Both maps are keyed by label, so a second node with an existing label replaces the first.
	 */
	private HashMap displayNodes = new HashMap();
	private HashMap nodes = new HashMap();
	private boolean visible = true;

	public void addDisplayNode(String label, Node n) {
		displayNodes.put(label, n);
	}

	public void addNode(String label, Node n) {
		nodes.put(label, n);
	}

	public HashMap getDisplayNodes() {
		return displayNodes;
	}

	public HashMap getNodes() {
		return nodes;
	}

	/** The number of display nodes. */
	public int getNodeSize() {
		return displayNodes.size();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
