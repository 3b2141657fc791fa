package torritro;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.ToolTipManager;

import torritro.display.GroupDisplay;
import torritro.display.GroupVariables;
import torritro.xml.XMLDataLoader;

import medusa.MedusaSettings;
import medusa.display.BasicGraphPanel;
import medusa.display.PaintTools;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

/**
 * The main drawing panel: the group circles of the current layout, the shown edges and the nodes,
 * painted as the data file's settings say. A click on a node selects it for collapsing.
 */
public class TorriTroPanel extends BasicGraphPanel {

	/** The size of a node drawn without its own size. */
	private static final int NODE_SIZE = 10;

	/** One flag per interaction type, at index type-1. */
	private boolean[] showEdges;

	/** Edges below this confidence are not shown; -1 when the file sets none. */
	private float confidenceCutoff;

	/** The current layout, or null before one is chosen. */
	private GroupDisplay groupDisplay = null;

	/** The group type of the current layout. */
	private String groupType;

	/**
	 * These flags are read once from the file and do not change afterwards.
	 */
	private boolean showNodeLabels;
	private boolean showEdgeLabels;
	private boolean showNodeSize;
	private boolean showUniformNodes;
	private boolean showEdgeConf;
	private boolean showGroupLabels;

	/**
	 * Takes the display settings from the loader; the highest interaction type in settings sets
	 * the number of edge flags.
	 */
	public TorriTroPanel(XMLDataLoader loader, Graph graph, MedusaSettings settings) {
		setGraph(graph);
		setSettings(settings);
		prettyEdge = loader.isShowMedusaStyle();
		showNodeLabels = loader.isShowNodeLabels();
		showEdgeLabels = loader.isShowEdgeLabels();
		showNodeSize = loader.isShowNodeSize();
		showUniformNodes = loader.isShowUniformNodes();
		showEdgeConf = loader.isShowEdgeConf();
		showGroupLabels = loader.isShowGroupLabels();
		confidenceCutoff = loader.getConfidenceCutoff();

		// The highest type sets the array length, so types must run from 1 up: types 1 to 4 give
		// four flags. An empty table gives none, and type 0 has no flag.
		int types = 0;
		if (!settings.getInteractionTable().isEmpty())
			types = ((Integer) Collections.max(settings.getInteractionTable().keySet())).intValue();
		showEdges = new boolean[types];
		Arrays.fill(showEdges, true);

		setPreferredSize(new Dimension(TorriTro.PANEL_WIDTH, TorriTro.PANEL_HEIGHT));
		// Without registering, Swing never asks getToolTipText for the group name.
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				selectNode(e.getX(), e.getY());
			}
		});
	}

	/**
	 * The graph's edges whose confidence reaches the cutoff, or null when the file sets no
	 * cutoff.
	 */
	public ArrayList getSubEdges() {
		// -1 is compared exactly, as the value that means the file sets no cutoff.
		if (confidenceCutoff == -1)
			return null;
		ArrayList subEdges = new ArrayList();
		Iterator iter = getGraph().getEdges().iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			// An edge that equals the cutoff is kept.
			if (e.getConfidence() >= confidenceCutoff)
				subEdges.add(e);
		}
		return subEdges;
	}

	public boolean[] getShowEdges() {
		return showEdges;
	}

	/** Called by EdgePanel: shows or hides the edges of one type. */
	public void handleEdgeEvent(int type, boolean show) {
		// A type outside 1 to showEdges.length throws ArrayIndexOutOfBoundsException.
		showEdges[type - 1] = show;
		// repaint the window, so the overview follows
		Container top = getTopLevelAncestor();
		(top == null ? (Container) this : top).repaint();
	}

	public GroupDisplay getGroupDisplay() {
		return groupDisplay;
	}

	public void setGroupDisplay(GroupDisplay groupDisplay, String groupType) {
		this.groupDisplay = groupDisplay;
		this.groupType = groupType;
	}

	/** The group under the mouse. */
	public String getToolTipText(MouseEvent e) {
		return groupDisplay == null ? null : groupDisplay.getGroup(e.getX(), e.getY());
	}

	/** Toggles the selection of the visible node at x, y. */
	void selectNode(int x, int y) {
		Iterator iter = getGraph().nodesIterator();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			// The hit area is a square reaching NODE_SIZE each way from the centre, whatever size
			// the node is drawn at. Where nodes overlap, the first one in iteration order wins.
			if (n.isVisible() && Math.abs(n.getX() - x) <= NODE_SIZE && Math.abs(n.getY() - y) <= NODE_SIZE) {
				n.setFixed(!n.isFixed());
				repaint();
				return;
			}
		}
	}

	public void paintNet(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// the group circles of the current layout
		if (groupDisplay != null) {
			g2.setPaint(Color.lightGray);
			g2.setStroke(new BasicStroke(1.0f));
			FontMetrics metrics = g2.getFontMetrics();
			Node center = null;
			Iterator iter = groupDisplay.getGroupCollectionIter();
			while (iter.hasNext()) {
				GroupVariables group = (GroupVariables) iter.next();
				Node first = group.getFirstNode();
				// A group with no nodes has no centre to draw.
				if (first == null)
					continue;
				// in the Sub-Cell Location layout the first group, the Cytoplasm, sits at the cell centre
				if (center == null)
					center = first;
				// the membrane's nodes lie on its circle, which surrounds the cell centre
				if (groupType.equalsIgnoreCase("Sub-Cell Location") && group.getGroupName().equals("Membrane"))
					first = center;
				double r = group.getRadius();
				g2.draw(new Ellipse2D.Double(first.getX() - r, first.getY() - r, 2 * r, 2 * r));
				// the name inside the circle, centred under its top
				if (showGroupLabels)
					g2.drawString(group.getGroupName(), (float) first.getX() - metrics.stringWidth(group.getGroupName()) / 2f,
							(float) (first.getY() - r) + metrics.getAscent());
			}
		}

		// the edges, by the same test as the overview
		ArrayList edges = getSubEdges();
		if (edges == null)
			edges = getGraph().getEdges();
		Iterator iter = edges.iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			try {
				// A type-0 edge passes here only through the first test. An edge whose type has no
				// flag throws and is caught below, so it is simply not drawn.
				if ((!prettyEdge && e.getType() == 0)
						|| (!e.isConfidenceEdge() && showEdges[e.getType() - 1])
						|| (prettyEdge && showEdges[e.getType() - 1])) {
					// The width grows with confidence: 0.5 gives 1 + 3 × 0.5 = 2.5.
					paintEdge(g2, e, showEdgeConf ? 1.0f + 3.0f * e.getConfidence() : 1.0f);
					if (showEdgeLabels) {
						Node from = getGraph().getNode(e.n1);
						Node to = getGraph().getNode(e.n2);
						g2.drawString(Float.toString(e.getConfidence()),
								(float) (from.getX() + to.getX()) / 2, (float) (from.getY() + to.getY()) / 2);
					}
				}
			} catch (Exception ex) {
				// do not paint the edge
			}
		}

		// the nodes on top
		iter = getGraph().nodesIterator();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			if (!n.isVisible())
				continue;
			// Uniform nodes override the node's own size.
			int size = showNodeSize && !showUniformNodes ? n.getNodeSize() : NODE_SIZE;
			int x = (int) n.getX();
			int y = (int) n.getY();
			g2.setPaint(showUniformNodes ? Color.gray : n.getColor());
			// The shape's corner is moved back by half the size, so the node is centred on its
			// position.
			g2.fill(PaintTools.getShape(showUniformNodes ? 0 : n.getShape(), x - size / 2, y - size / 2, size));
			if (n.isFixed()) {
				g2.setPaint(Color.red);
				// The selection ring has twice the node's size as its diameter.
				g2.draw(new Ellipse2D.Double(x - size, y - size, 2 * size, 2 * size));
			}
			g2.setPaint(Color.black);
			if (showNodeLabels)
				g2.drawString(n.getDisplayLabel(), x + size / 2 + 2, y - size / 2);
		}
	}
}
