/*
 * Exercises the panels beside the drawing of a TorriTro opened on the example. A drag in the
 * overview must shift the nodes and the empty organelle placeholders. The statistics must list the
 * types by falling count and ask to be laid out and repainted when refreshed. Each EdgePanel
 * checkbox must switch its type's edges on and off in what paintNet draws.
 */
package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import torritro.display.EdgePanel;

import medusa.graph.Node;

/** The overview, the statistics and the edge types beside the drawing panel. */
public class PanelsTest {

	/** Paints the overview once, then drags in it from 10, 10 by dx, dy. */
	static void drag(TorriTro t, int dx, int dy) {
		// No frame lays these components out, so both sizes are set before painting.
		t.panel.setSize(800, 600);
		t.overview.setSize(200, 150);
		t.overview.paintComponent(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB).getGraphics());
		// There is no press event: the first drag, at 10, 10, is the start and the second lies dx,
		// dy from it.
		t.overview.mouseDragged(new MouseEvent(t.overview, MouseEvent.MOUSE_DRAGGED, 0, 0, 10, 10, 0, false));
		t.overview.mouseDragged(new MouseEvent(t.overview, MouseEvent.MOUSE_DRAGGED, 0, 0, 10 + dx, 10 + dy, 0, false));
	}

	/** The components of the given class under c, in order. */
	static ArrayList find(Container c, Class type) {
		// Walks depth first, adding a match before anything inside it and still searching a
		// container that matched.
		ArrayList found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(find((Container) children[i], type));
		}
		return found;
	}

	@Test
	public void overviewDragMovesAllNodesAndPlaceholders() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		// A placeholder for an empty organelle group, held by reference so its position can be
		// read after the drag.
		Node golgi = (Node) t.graph.getEmptyOrganelleGroupNodes().get(0);
		drag(t, 3, -2);
		// A drag of 3, -2 overview pixels moves CDC28 from its loaded x of 400 to 430.
		assertEquals(430.0, t.graph.getNode("CDC28").getX(), 0);
		assertEquals(280.0, t.graph.getNode("CDC28").getY(), 0);
		assertEquals(566.0, golgi.getX(), 0);

		// a new drag, after the mouse moved without a button, starts from its own first point
		t.overview.mouseMoved(new MouseEvent(t.overview, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false));
		// Counted from the new first point, a 1-pixel drag adds 10 to x, the same 10 per pixel as
		// 3 pixels giving 30, and leaves y at 280.
		drag(t, 1, 0);
		assertEquals(440.0, t.graph.getNode("CDC28").getX(), 0);
		assertEquals(280.0, t.graph.getNode("CDC28").getY(), 0);
	}

	@Test
	public void statisticsListTheTypesByCount() throws Exception {
		final TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		ArrayList labels = find(t.statPanel, JLabel.class);
		ArrayList texts = new ArrayList();
		for (int i = 0; i < labels.size(); i++)
			texts.add(((JLabel) labels.get(i)).getText());
		assertTrue(texts.toString(), texts.contains("Nodes : 13"));
		assertTrue(texts.contains("Edges : 16"));
		int physical = texts.indexOf("Physical : 5");
		int overviewLink = texts.indexOf("Overview Link : 4");
		int coexpression = texts.indexOf("Coexpression : 3");
		// Indices must rise as counts fall, 5, 4, 3, 2; an index above 0 means some other label
		// comes before the types.
		assertTrue(physical > 0 && physical < overviewLink && overviewLink < coexpression);
		assertTrue(texts.indexOf("Literature : 2") > coexpression);

		// new statistics on screen ask to be laid out and painted again
		final ArrayList asked = new ArrayList();
		// Records every request to lay out or repaint a component, without carrying it out.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addInvalidComponent(JComponent c) {
				asked.add(c);
			}

			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				asked.add(c);
			}
		});
		try {
			// Run on the event thread and waited for, so every request is recorded before the
			// count below.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					t.refreshStats();
				}
			});
		} finally {
			// Null restores the default manager for later tests.
			RepaintManager.setCurrentManager(null);
		}
		// Exactly two requests must name the statistics panel itself; requests for other
		// components aren't counted.
		assertEquals(2, Collections.frequency(asked, t.statPanel));
	}

	@Test
	public void edgePanelsShowAndHideTheirType() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		ArrayList edgePanels = find(t, EdgePanel.class);
		assertEquals(4, edgePanels.size());
		// "Literature" (4) is unchecked in the file
		boolean[] show = t.panel.getShowEdges();
		// The array is expected to be live, since it must change below without being fetched
		// again.
		assertTrue(show[0] && show[1] && show[2]);
		assertFalse(show[3]);

		// the physical edge from CDC28 to CLN2 is drawn in its colour, then hidden
		Node from = t.graph.getNode("CDC28");
		Node to = t.graph.getNode("CLN2");
		// The midpoint of the two node centres lies on a straight edge and must be clear of any
		// node.
		int x = (int) ((from.getX() + to.getX()) / 2);
		int y = (int) ((from.getY() + to.getY()) / 2);
		assertEquals(Color.blue.getRGB(), paint(t).getRGB(x, y));
		((EdgePanel) edgePanels.get(0)).setCheckBox(false);
		assertFalse(show[0]);
		assertEquals(Color.white.getRGB(), paint(t).getRGB(x, y));
	}

	static BufferedImage paint(TorriTro t) {
		// Filled white first, so a pixel left undrawn reads as white.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 800, 600);
		t.panel.paintNet(g2);
		return image;
	}
}
