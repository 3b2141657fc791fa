/*
 * Stand-in for the Medusa graph library's UniqueEdge, written from what this project calls.
 */
package medusa.graph;

/** One edge per pair of nodes, whatever the type: equal to any edge of the same pair. */
public class UniqueEdge extends Edge {

	public UniqueEdge(Edge e) {
		super(e.n1, e.n2, e.getConfidence(), e.getType(), e.getOrientation());
	}

	public boolean equals(Object o) {
		return samePair(o);
	}
}
