package torritro.graph;

import java.util.ArrayList;

import medusa.graph.Graph;

/**
 * The graph of a data file, with the placeholder nodes of empty organelle groups and the collapse
 * over its own edges and nodes.
 */
public class TorriTroGraph extends Graph {

	/** The placeholder nodes of the empty organelle groups, or null before a location layout. */
	private ArrayList emptyOrganelleGroupNodes = null;

	private Collapse collapse = null;

	/**
	 * Null until a location layout sets it, so callers such as TorriTro.zoom check for null.
	 */
	public ArrayList getEmptyOrganelleGroupNodes() {
		return emptyOrganelleGroupNodes;
	}

	public void setEmptyOrganelleGroupNodes(ArrayList emptyOrganelleGroupNodes) {
		this.emptyOrganelleGroupNodes = emptyOrganelleGroupNodes;
	}

	/**
	 * Made on first request, over this graph's own lists and node map, so collapsing and expanding
	 * change the graph itself.
	 */
	public Collapse getCollapse() {
		// Made only once, so every caller shares one collapse, and its numbering runs collapsed0,
		// collapsed1 across calls.
		if (collapse == null) {
			collapse = new Collapse(getSingleEdges(), getEdges(), getNodes(), getUniqueEdges(), false);
		}
		return collapse;
	}
}
