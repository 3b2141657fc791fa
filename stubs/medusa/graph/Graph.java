/*
 * Stand-in for the Medusa graph library's Graph, written from what this project calls.
 */
package medusa.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Holds the nodes by label, the edges, the single and unique edges and the node groups. */
public class Graph {

	private HashMap nodes = new HashMap();
	private ArrayList edges = new ArrayList();
	private ArrayList singleEdges = new ArrayList();
	private ArrayList uniqueEdges = new ArrayList();
	/** group type to a HashMap of group name to node list */
	private HashMap groups = new HashMap();
	private HashMap linkStubMap = new HashMap();

	/** The live map of label to node. */
	public HashMap getNodes() {
		return nodes;
	}

	public Node getNode(String label) {
		return (Node) nodes.get(label);
	}

	public void addNode(Node n) {
		nodes.put(n.getLabel(), n);
	}

	public Iterator nodesIterator() {
		return nodes.values().iterator();
	}

	/** Adds the edge and raises the edge count of both end nodes that are in the graph. */
	public void addEdge(Edge e) {
		edges.add(e);
		Node n1 = getNode(e.n1);
		Node n2 = getNode(e.n2);
		if (n1 != null)
			n1.increaseEdgeCount();
		if (n2 != null)
			n2.increaseEdgeCount();
	}

	public ArrayList getEdges() {
		return edges;
	}

	public void addSingleEdge(Edge e) {
		singleEdges.add(e);
	}

	public ArrayList getSingleEdges() {
		return singleEdges;
	}

	public ArrayList getUniqueEdges() {
		return uniqueEdges;
	}

	public void setUniqueEdges(ArrayList uniqueEdges) {
		this.uniqueEdges = uniqueEdges;
	}

	public HashMap getGroup(String type) {
		return (HashMap) groups.get(type);
	}

	public void setGroup(String type, HashMap groupTable) {
		groups.put(type, groupTable);
	}

	public void setLinkStubMap(HashMap linkStubMap) {
		this.linkStubMap = linkStubMap;
	}
}
