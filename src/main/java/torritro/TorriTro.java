/*
 * Loads a schema-checked data file into a graph and builds one window around it: a toolbar, the
 * drawing panel, and a side column with the overview, statistics, one edge toggle per interaction
 * type, and the legend. The names, colours and check states of the four interaction classes are
 * merged into one settings object, which the drawing panel and edge toggles share. Every toolbar
 * action goes through actionPerformed, which dispatches to layout, zoom, collapse, expand or the
 * two file exports, and shows any failure in a dialog. Zoom rescales positions in place and keeps
 * the running product in totalScale, which a new layout resets to 1.
 */
package torritro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import torritro.display.EdgePanel;
import torritro.display.GroupDisplay;
import torritro.display.LocationGroupDisplay;
import torritro.display.OverviewPanel;
import torritro.display.StatPanel;
import torritro.export.picture.ExportToEPS;
import torritro.export.xml.TorriTroXMLWriter;
import torritro.graph.TorriTroGraph;
import torritro.xml.LegendItem;
import torritro.xml.XMLDataLoader;

import medusa.MedusaSettings;
import medusa.display.PaintTools;
import medusa.graph.Edge;
import medusa.graph.Node;

/**
 * The start: opens a data file and joins the drawing panel, overview, statistics, edge types,
 * legend, layouts, zoom, collapse and exports in one window.
 */
public class TorriTro extends JPanel implements ActionListener {

	/** The drawing size, also the multipliers of the file's positions. */
	public static final int PANEL_WIDTH = 800;
	public static final int PANEL_HEIGHT = 600;

	/** The interaction classes of the data file. */
	static final String[] INTERACTION_CLASSES = { "link", "nonConf", "spec", "type" };

	/** The factor of one zoom step. */
	private static final double ZOOM = 1.25;

	/**
	 * Kept after construction: the legend, the group types and the parsed document for saving XML
	 * are all read from it later.
	 */
	XMLDataLoader loader;
	TorriTroGraph graph;
	MedusaSettings settings;
	/**
	 * Shared with the overview and every EdgePanel, which call back into it to toggle edge types.
	 */
	TorriTroPanel panel;
	OverviewPanel overview = new OverviewPanel();
	StatPanel statPanel = new StatPanel();
	JComboBox groupTypes;
	/** The product of all zoom steps since the last layout. */
	double totalScale = 1.0;

	/** Opens the file; a file that can't be read or breaks the schema throws. */
	public TorriTro(String file) throws Exception {
		super(new BorderLayout());
		loader = new XMLDataLoader(TorriTro.class.getResource("/torritro.xsd").toString(), file, PANEL_WIDTH, PANEL_HEIGHT);
		// The loader must return a TorriTroGraph, since zoom and collapse rely on its placeholders
		// and its collapse.
		graph = (TorriTroGraph) loader.loadParameters();

		Hashtable names = new Hashtable();
		Hashtable colors = new Hashtable();
		Hashtable checked = new Hashtable();
		// putAll lets a later class overwrite an earlier one's entry for the same type: if "link"
		// and "type" both define type 1, the entry from "type" is kept.
		for (int i = 0; i < INTERACTION_CLASSES.length; i++) {
			names.putAll(loader.getInteractionTable(INTERACTION_CLASSES[i]));
			colors.putAll(loader.getColorTable(INTERACTION_CLASSES[i]));
			checked.putAll(loader.getCheckedTable(INTERACTION_CLASSES[i]));
		}
		settings = new MedusaSettings(names, colors);
		panel = new TorriTroPanel(loader, graph, settings);
		overview.setGraph(graph);
		overview.setDrawingPanelRef(panel);
		overview.setPreferredSize(new Dimension(200, 150));

		JPanel side = new JPanel();
		side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
		side.add(overview);
		side.add(statPanel);
		// The TreeSet sorts the Integer type keys, so the toggles appear in ascending order, e.g.
		// 3, 1, 2 become 1, 2, 3.
		Iterator iter = new TreeSet(names.keySet()).iterator();
		while (iter.hasNext()) {
			Integer type = (Integer) iter.next();
			EdgePanel edgePanel = new EdgePanel(settings.getColor(type), (String) names.get(type), 12, 12,
					type.intValue(), 0, panel);
			edgePanel.setCheckBox(((Boolean) checked.get(type)).booleanValue());
			side.add(edgePanel);
		}
		side.add(new JLabel("---Legend---"));
		iter = loader.getLegend().iterator();
		while (iter.hasNext()) {
			final LegendItem item = (LegendItem) iter.next();
			// The anonymous icon captures the final item, and its 12-pixel width and height match
			// the shape size painted.
			side.add(new JLabel(item.getName(), new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					g.setColor(item.getColor());
					((Graphics2D) g).fill(PaintTools.getShape(item.getShape(), x, y, 12));
				}

				public int getIconWidth() {
					return 12;
				}

				public int getIconHeight() {
					return 12;
				}
			}, JLabel.LEFT));
		}

		JToolBar toolBar = new JToolBar();
		// Selecting an entry, including through setSelectedItem, fires actionPerformed and relays
		// the nodes out.
		groupTypes = new JComboBox(loader.getNodeGroupArray());
		groupTypes.addActionListener(this);
		toolBar.add(groupTypes);
		// The labels double as action commands, so renaming one means changing the matching string
		// test in actionPerformed.
		String[] commands = { "Zoom in", "Zoom out", "Collapse", "Expand", "Export EPS...", "Save XML..." };
		for (int i = 0; i < commands.length; i++) {
			JButton button = new JButton(commands[i]);
			button.addActionListener(this);
			toolBar.add(button);
		}

		add(toolBar, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		add(side, BorderLayout.EAST);

		refreshStats();
		// The first group type is used for the initial layout.
		if (loader.isDistributeOnInit())
			groupNodes((String) groupTypes.getItemAt(0));
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		try {
			// The combo box is tested by source first, because its action command is not one of
			// the button labels.
			if (e.getSource() == groupTypes) {
				groupNodes((String) groupTypes.getSelectedItem());
			} else if (command.equals("Zoom in")) {
				zoom(ZOOM);
			} else if (command.equals("Zoom out")) {
				zoom(1 / ZOOM);
			} else if (command.equals("Collapse")) {
				collapse();
			} else if (command.equals("Expand")) {
				expand();
			} else {
				JFileChooser chooser = new JFileChooser();
				// Cancelling the chooser returns without writing anything.
				if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
					return;
				File file = chooser.getSelectedFile();
				if (command.equals("Export EPS...")) {
					new ExportToEPS(file, panel).export();
				} else {
					new TorriTroXMLWriter(loader.getDoc(), file, graph, PANEL_WIDTH, PANEL_HEIGHT).writeXML();
				}
			}
		} catch (Exception ex) {
			// The failing command becomes the dialog title, and the window stays open.
			JOptionPane.showMessageDialog(this, ex.toString(), command, JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Lays the nodes out by the group type; the zoom starts again from 1. */
	void groupNodes(String type) {
		// A new display replaces the old one on every choice, so the old radii and any zoom
		// applied to them are dropped.
		GroupDisplay display = new LocationGroupDisplay(PANEL_WIDTH, PANEL_HEIGHT, graph);
		display.groupNodes(type);
		panel.setGroupDisplay(display, type);
		totalScale = 1.0;
		overview.resizeOverviewRect(totalScale);
		repaint();
	}

	/** Scales the node positions, the placeholders and the group radii by the factor. */
	void zoom(double factor) {
		// The placeholders of empty organelle groups are added so that they move with the real
		// nodes.
		ArrayList nodes = new ArrayList(graph.getNodes().values());
		if (graph.getEmptyOrganelleGroupNodes() != null)
			nodes.addAll(graph.getEmptyOrganelleGroupNodes());
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			// Scaling is about the origin, so the top-left corner stays fixed: a node at x 400
			// zoomed by 1.25 moves to 500.
			n.setXY(n.getX() * factor, n.getY() * factor);
		}
		if (panel.getGroupDisplay() != null)
			panel.getGroupDisplay().scaleRadius(factor);
		// Zoom in then out: 1.25 × 0.8 brings the product back to 1.0.
		totalScale *= factor;
		overview.resizeOverviewRect(totalScale);
		repaint();
	}

	/** Collapses the selected nodes into one; with none selected nothing happens. */
	void collapse() {
		Iterator iter = graph.nodesIterator();
		while (iter.hasNext()) {
			// The first selected node found triggers one collapse of all the selected nodes, and
			// the return keeps it from running again.
			if (((Node) iter.next()).isFixed()) {
				graph.getCollapse().collapseNodes();
				refreshStats();
				return;
			}
		}
	}

	/** Expands each selected collapsed node. */
	void expand() throws Exception {
		// The labels are gathered first, so the node map is not changed while it is being walked.
		ArrayList labels = new ArrayList();
		Iterator iter = graph.nodesIterator();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			if (n.isFixed() && n.isCollapseNode())
				labels.add(n.getLabel());
		}
		for (int i = 0; i < labels.size(); i++)
			graph.getCollapse().expandNode((String) labels.get(i));
		refreshStats();
	}

	/** Counts the nodes, the edges and the edges of each type into the statistics. */
	void refreshStats() {
		// A tally per edge type: types 1, 1, 2 give {1=2, 2=1}.
		HashMap counts = new HashMap();
		Iterator iter = graph.getEdges().iterator();
		while (iter.hasNext()) {
			Integer type = new Integer(((Edge) iter.next()).getType());
			Integer count = (Integer) counts.get(type);
			counts.put(type, new Integer(count == null ? 1 : count.intValue() + 1));
		}
		statPanel.setData(graph.getNodes().size(), graph.getEdges().size(), counts, settings, null);
		repaint();
	}

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: java -jar torritro.jar FILE.xml");
			System.exit(1);
		}
		TorriTro torriTro = null;
		try {
			torriTro = new TorriTro(args[0]);
		} catch (Exception e) {
			// Loading errors arrive wrapped, so the cause, when there is one, gives the real
			// reason.
			Throwable reason = e.getCause() == null ? e : e.getCause();
			System.err.println("Cannot open " + args[0] + ": " + reason.getMessage());
			System.exit(1);
		}
		JFrame frame = new JFrame("TorriTro - " + args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(torriTro);
		frame.pack();
		frame.setVisible(true);
	}
}
