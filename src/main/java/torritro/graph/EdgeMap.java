/*
 * Builds an index from each node label to every edge touching it, so each edge is listed under
 * both end labels. A rebuild replaces the whole map, and an edge whose two ends are the same label
 * appears twice in that label's list.
 */
package torritro.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import medusa.graph.Edge;

/** Maps each node label to the list of edges that touch it. */
public class EdgeMap {

	private HashMap completeEdgeMatrix = new HashMap();

	public void createCompleteEdgeMatrix(ArrayList edges) {
		completeEdgeMatrix = new HashMap();
		Iterator iter = edges.iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			addToMatrix(e.n1, e);
			addToMatrix(e.n2, e);
		}
	}

	private void addToMatrix(String label, Edge e) {
		ArrayList list = (ArrayList) completeEdgeMatrix.get(label);
		if (list == null) {
			list = new ArrayList();
			completeEdgeMatrix.put(label, list);
		}
		list.add(e);
	}

	public HashMap getCompleteEdgeMatrix() {
		return completeEdgeMatrix;
	}
}
