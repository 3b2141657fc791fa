/*
 * Stand-in for the Medusa graph library's BasicGraphPanel, written from what this project calls.
 * It only paints the graph as it is: no layout algorithms, no menus.
 */
package medusa.display;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Iterator;

import javax.swing.JPanel;

import medusa.MedusaSettings;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

/** A panel that paints the edges and the visible nodes of a graph. */
public class BasicGraphPanel extends JPanel {

	/** Whether edges are drawn in the pretty style. */
	public boolean prettyEdge = false;

	private Graph graph = null;

	private MedusaSettings settings = null;

	public BasicGraphPanel() {
		setBackground(Color.white);
	}

	public Graph getGraph() {
		return graph;
	}

	public void setGraph(Graph graph) {
		this.graph = graph;
	}

	public MedusaSettings getSettings() {
		return settings;
	}

	public void setSettings(MedusaSettings settings) {
		this.settings = settings;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (graph != null)
			paintNet((Graphics2D) g);
	}

	/** Paints all edges, then the visible nodes on top. */
	public void paintNet(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Iterator iter = graph.getEdges().iterator();
		while (iter.hasNext())
			paintEdge(g2, (Edge) iter.next(), 1.0f);
		iter = graph.nodesIterator();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			if (n.isVisible()) {
				int size = n.getNodeSize();
				g2.setPaint(n.getColor());
				g2.fill(PaintTools.getShape(n.getShape(), (int) n.getX() - size / 2,
						(int) n.getY() - size / 2, size));
			}
		}
	}

	/** Paints one edge in its type's colour, dashed where set, between the centres of its nodes. */
	protected void paintEdge(Graphics2D g2, Edge e, float width) {
		Node from = graph.getNode(e.n1);
		Node to = graph.getNode(e.n2);
		if (from == null || to == null)
			return;
		Color c = settings == null ? null : settings.getColor(new Integer(e.getType()));
		g2.setPaint(c == null ? Color.gray : c);
		Stroke old = g2.getStroke();
		if (e.isDashed())
			g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { e.getDashLen(), e.getDashSpaceLen() }, 0f));
		else
			g2.setStroke(new BasicStroke(width));
		PaintTools.paintPath(g2, (int) from.getX(), (int) from.getY(), (int) to.getX(),
				(int) to.getY(), e.getOrientation(), .3, false);
		g2.setStroke(old);
	}
}
