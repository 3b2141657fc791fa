package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

import medusa.graph.Edge;
import medusa.graph.Node;

/** Collapse and expand from the start's buttons, on the graph's own collapse. */
public class CollapseTest {

	/**
	 * Sets the same fixed flag that a click on a node toggles.
	 */
	static void select(TorriTro t, String[] labels) {
		for (int i = 0; i < labels.length; i++)
			t.graph.getNode(labels[i]).setFixed(true);
	}

	/** The edges as "n1-n2:type" strings, so that copies compare with their ends in order. */
	static HashSet edgeKeys(ArrayList edges) {
		// The two ends are sorted, so direction does not matter: SIC1 to CLB2 of type 2 gives
		// "CLB2-SIC1:2".
		HashSet keys = new HashSet();
		Iterator iter = edges.iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			String a = e.n1.compareTo(e.n2) < 0 ? e.n1 : e.n2;
			// a is the very reference of one end, so == picks the other end even when the labels
			// are equal.
			String b = a == e.n1 ? e.n2 : e.n1;
			keys.add(a + "-" + b + ":" + e.getType());
		}
		return keys;
	}

	@Test
	public void collapseThenExpandRestoresTheGraph() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		HashSet edges = edgeKeys(t.graph.getEdges());
		HashSet singleEdges = edgeKeys(t.graph.getSingleEdges());
		// The collapsed node is expected at the mean position of the nodes it takes in.
		double meanX = (t.graph.getNode("CDC28").getX() + t.graph.getNode("SIC1").getX()) / 2;

		t.collapse(); // nothing selected: nothing happens
		// The example file has 13 nodes.
		assertEquals(13, t.graph.getNodes().size());

		select(t, new String[] { "CDC28", "SIC1" });
		t.collapse();
		// Two nodes become one: 13 − 2 + 1 = 12.
		assertEquals(12, t.graph.getNodes().size());
		assertNull(t.graph.getNode("CDC28"));
		Node collapsed = t.graph.getNode("collapsed0");
		assertTrue(collapsed.isCollapseNode());
		assertEquals(meanX, collapsed.getX(), 0.0001);
		HashSet collapsedEdges = edgeKeys(t.graph.getEdges());
		assertTrue(collapsedEdges.contains("CLB2-collapsed0:1")); // from CDC28
		assertTrue(collapsedEdges.contains("CLB2-collapsed0:2")); // from SIC1
		assertFalse(collapsedEdges.toString().contains("CDC28"));
		assertFalse(collapsedEdges.toString().contains("SIC1"));
		// the summed edge between the two is gone, the one to CLN1 now starts at the collapsed node
		assertEquals(3, t.graph.getSingleEdges().size());
		assertTrue(edgeKeys(t.graph.getSingleEdges()).contains("CLN1-collapsed0:0"));

		// Expand acts only on collapsed nodes that are selected.
		collapsed.setFixed(true);
		t.expand();
		assertEquals(13, t.graph.getNodes().size());
		assertNull(t.graph.getNode("collapsed0"));
		assertEquals(edges, edgeKeys(t.graph.getEdges()));
		assertEquals(singleEdges, edgeKeys(t.graph.getSingleEdges()));
	}

	@Test
	public void parallelEdgesToOneNeighbourMergeByTypeAndSpreadApart() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		select(t, new String[] { "CLN1", "CLN2" });
		t.collapse();
		ArrayList toCdc28 = new ArrayList();
		Iterator iter = t.graph.getEdges().iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			if (e.contains("CDC28") && e.contains("collapsed0"))
				toCdc28.add(e);
		}
		// the two physical edges became one; the summed edge is bent away from it
		assertEquals(2, toCdc28.size());
		assertTrue(((Edge) toCdc28.get(0)).getOrientation() != ((Edge) toCdc28.get(1)).getOrientation());
	}

	@Test
	public void nestedCollapseExpandsOneLevelAtATime() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		HashSet edges = edgeKeys(t.graph.getEdges());
		select(t, new String[] { "MCM2", "ORC1" });
		t.collapse();
		select(t, new String[] { "collapsed0", "CDC28" });
		t.collapse();
		// Two collapses of two nodes each: 13 − 1 − 1 = 11.
		assertEquals(11, t.graph.getNodes().size());
		assertTrue(edgeKeys(t.graph.getEdges()).contains("CLN2-collapsed1:1"));

		t.graph.getNode("collapsed1").setFixed(true);
		t.expand();
		// collapsed0 comes back still collapsed, with its edge to CDC28
		assertTrue(t.graph.getNode("collapsed0").isCollapseNode());
		assertTrue(edgeKeys(t.graph.getEdges()).contains("CDC28-collapsed0:3"));
		assertNotNull(t.graph.getNode("CDC28"));

		t.graph.getNode("collapsed0").setFixed(true);
		t.expand();
		// The second expand undoes the first collapse, so the original edges are back.
		assertEquals(edges, edgeKeys(t.graph.getEdges()));
	}
}
