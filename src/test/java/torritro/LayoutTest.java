package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Test;

import torritro.display.GroupVariables;

import medusa.graph.Node;

/** The group layouts, chosen in the start's group type list, and zoom. */
public class LayoutTest {

	static String toolTip(TorriTro t, double x, double y) {
		// A move event at the given point, as Swing would send it to ask for a tool tip.
		return t.panel.getToolTipText(new MouseEvent(t.panel, MouseEvent.MOUSE_MOVED, 0, 0, (int) x, (int) y, 0, false));
	}

	@Test
	public void groupLayoutPlacesEachGroupOnItsCircle() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		// setSelectedItem fires the combo box's action, so the layout runs before the next line.
		t.groupTypes.setSelectedItem("Complex");

		int groups = 0;
		Iterator iter = t.panel.getGroupDisplay().getGroupCollectionIter();
		while (iter.hasNext()) {
			GroupVariables group = (GroupVariables) iter.next();
			Node first = group.getFirstNode();
			assertEquals("Group: " + group.getGroupName(), toolTip(t, first.getX(), first.getY()));
			ArrayList nodes = (ArrayList) t.graph.getGroup("Complex").get(group.getGroupName());
			for (int i = 0; i < nodes.size(); i++) {
				Node n = (Node) nodes.get(i);
				double dist = Math.sqrt(Math.pow(n.getX() - first.getX(), 2) + Math.pow(n.getY() - first.getY(), 2));
				// Every member must lie strictly inside its group's circle.
				assertTrue(n.getLabel(), dist < group.getRadius());
			}
			groups++;
		}
		// The example has three Complex groups.
		assertEquals(3, groups);
		// The corner point lies outside every circle, so no tool tip is shown.
		assertNull(toolTip(t, 790, 590));
	}

	@Test
	public void locationLayoutArrangesTheOrganelles() throws Exception {
		// distributeOnInit lays the example out by its first group type, "Sub-Cell Location"
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		// The Cytoplasm sits at the panel centre: 800 / 2 and 600 / 2.
		assertEquals(400.0, t.graph.getNode("CDC28").getX(), 0);
		assertEquals(300.0, t.graph.getNode("CDC28").getY(), 0);
		assertEquals("Group: Cytoplasm", toolTip(t, 400, 300));

		// the empty Golgi gets a placeholder at the lower right: 400 + 56 + 80
		ArrayList placeholders = t.graph.getEmptyOrganelleGroupNodes();
		assertEquals(1, placeholders.size());
		Node golgi = (Node) placeholders.get(0);
		assertEquals("Golgi", golgi.getLabel());
		assertEquals(536.0, golgi.getX(), 0);
		// The same offsets apply to y: 300 + 56 + 80 = 436.
		assertEquals(436.0, golgi.getY(), 0);
		assertEquals("Group: Golgi", toolTip(t, 536, 436));

		// the membrane circle surrounds the cell: it passes straight left of the centre
		Iterator iter = t.panel.getGroupDisplay().getGroupCollectionIter();
		GroupVariables membrane;
		do
			membrane = (GroupVariables) iter.next();
		while (!membrane.getGroupName().equals("Membrane"));
		// The pixel one radius left of the cell centre lies on the membrane circle, so it is not
		// white.
		assertNotEquals(Color.white.getRGB(), PanelsTest.paint(t).getRGB(400 - (int) membrane.getRadius(), 300));

		// choosing the layout again reuses the placeholder
		t.groupTypes.setSelectedItem("Complex");
		t.groupTypes.setSelectedItem("Sub-Cell Location");
		// A second location layout adds no second Golgi placeholder.
		assertEquals(1, t.graph.getEmptyOrganelleGroupNodes().size());
		assertSame(golgi, t.graph.getEmptyOrganelleGroupNodes().get(0));
	}

	@Test
	public void zoomScalesPositionsRadiiAndTheOverview() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		Node golgi = (Node) t.graph.getEmptyOrganelleGroupNodes().get(0);
		GroupVariables first = (GroupVariables) t.panel.getGroupDisplay().getGroupCollectionIter().next();
		double radius = first.getRadius();

		t.zoom(2.0);
		assertEquals(800.0, t.graph.getNode("CDC28").getX(), 0);
		// 536 × 2 = 1072.
		assertEquals(1072.0, golgi.getX(), 0);
		assertEquals(2 * radius, first.getRadius(), 0);
		t.zoom(0.5);
		assertEquals(400.0, t.graph.getNode("CDC28").getX(), 0);
		assertEquals(radius, first.getRadius(), 0);

		// dragging the overview by one pixel moves the nodes 10 times the total scale
		t.zoom(1.25);
		PanelsTest.drag(t, 5, 0);
		assertEquals(500.0 + 5 * 12.5, t.graph.getNode("CDC28").getX(), 0.0001);
		// zoomed out, the overview shrinks with the graph, so one pixel moves the nodes 10
		t.zoom(0.4);
		t.overview.mouseMoved(new MouseEvent(t.overview, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false));
		PanelsTest.drag(t, 2, 0);
		assertEquals(225.0 + 2 * 10, t.graph.getNode("CDC28").getX(), 0.0001);
	}
}
