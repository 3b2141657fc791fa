package torritro.xml;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import torritro.graph.TorriTroGraph;

import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.UniqueEdge;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses and validates a data file against a W3C XML Schema when constructed, then builds the
 * graph and reads the display settings on request.
 */
public class XMLDataLoader {

	private boolean success = false;

	private Document doc = null;

	Set edgetypes = new TreeSet();

	ArrayList nodeGroups = null;
        ArrayList legendItems = null;

	float confidenceCutoff = -1;

	float connectionCutoff = -1;

	boolean distributeOnInit = true;
	boolean showMedusaStyle = false;
	boolean showNodeLabels = true;
	boolean showEdgeLabels = false;
	boolean showNodeSize = true;
	boolean showUniformNodes = false;
	boolean showEdgeConf = true;
	boolean showGroupLabels = true;

	private int summedConfidenceID = 0;

	private int initialPosMultiplierX = 600;

	private int initialPosMultiplierY = 600;

	public final static String UNDEFINDED_GRP_CONST = "Undefined";

	public final static String LOCATION_GRP_CONST = "Sub-Cell Location";

	Graph g;

	public XMLDataLoader(String schemaPath, String filePath, int w, int h)
			throws Exception {
		g = null; // initialize graph
		// validateFile throws XMLFileNotValidException when parsing fails, so a constructed loader
		// always holds a parsed document.
		validateFile(schemaPath, filePath);
		initialPosMultiplierX = w;
		initialPosMultiplierY = h;

	}

	private void validateFile(String schemaPath, String filePath) throws Exception {

		Exception exToThrow = null; // will hold an errors to throw out or null

		// Instantiate document builder factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Setting validating together with the schemaLanguage attribute makes the parser validate
		// against XML Schema instead of a DTD.
		factory.setValidating(true);

		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External general and parameter entities are not expanded while parsing.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// Validate against W3C XML Schema
		factory
				.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
						"http://www.w3.org/2001/XMLSchema");

		// Location of schema document(s)
		factory
				.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",
						schemaPath);

		try {
			DocumentBuilder parser = factory.newDocumentBuilder();
			parser.setErrorHandler(new XMLErrorHandler());
			doc = parser.parse(filePath);
			// success is set only after parse returns. loadParameters builds a graph only when it
			// is true and otherwise returns null.
			success = true;
		} catch (ParserConfigurationException e) {
			System.out.println(e.getMessage());
			exToThrow = e;
		} catch (SAXException e) {
			System.out.println(e.getMessage());
			exToThrow = e;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			exToThrow = e;
		}

		if (!success) {
			// return the reason to higher-ups
			System.out.println("xml file INVALID");
			// The exception that caused the failure is carried as the cause.
			throw new XMLFileNotValidException(exToThrow);
		}

	}

	/**
	 * Order matters here. getSumID must run before loadEdges, which compares each edge type with
	 * summedConfidenceID. loadNodegroups must run before loadNodes, which copies nodeGroups.
	 * getDashedValues runs last because it walks the edges added by loadEdges. Each call builds a
	 * new graph, but edgetypes keeps growing across calls.
	 */
	public Graph loadParameters() throws Exception {

		if (success) {
			g = new TorriTroGraph();
			summedConfidenceID = getSumID(); // always get the "summed
												// confidence" id number
			loadSettings();
			loadConfidenceSettings();
			loadHyperlinkStubs();
			loadNodegroups();
			loadNodes();
			loadEdges();
			getDashedValues();
		}
		return g;
	}

	/**
	 * name and urlbegin are required. If either is missing, the resulting NullPointerException
	 * ends loadParameters. A missing urlend makes getNamedItem return null, and the exception from
	 * getNodeValue leaves urlend null. A repeated stub name overwrites the earlier entry.
	 */
	private void loadHyperlinkStubs() {
		HashMap hyperlinkMap = new HashMap();
		NodeList hyperlinkList = doc.getElementsByTagName("stub");

		for (int i = 0; i < hyperlinkList.getLength(); i++) {
			Node hlNode = hyperlinkList.item(i);
			NamedNodeMap map = hlNode.getAttributes();

			Node attHyperlinkName = map.getNamedItem("name");
			String name = attHyperlinkName.getNodeValue();

			Node attHyperlinkURLBegin = map.getNamedItem("urlbegin");
			String urlbegin = attHyperlinkURLBegin.getNodeValue();

			String urlend = null;
			try {
				Node attHyperlinkURLEnd = map.getNamedItem("urlend");
				urlend = attHyperlinkURLEnd.getNodeValue();
			} catch (Exception e) {
				// no url end given
			}

			LinkURL url = new LinkURL(name, urlbegin, urlend);
			hyperlinkMap.put(name, url);
		}

		g.setLinkStubMap(hyperlinkMap);
	}

	private void loadNodegroups() {
		// <nodegroup name="SGD"/>
		nodeGroups = new ArrayList();
		NodeList nodegroupList = doc.getElementsByTagName("nodegroup");

		for (int i = 0; i < nodegroupList.getLength(); i++) {
			Node nodegroupNode = nodegroupList.item(i);

			NamedNodeMap map = nodegroupNode.getAttributes();
			Node attNodeName = map.getNamedItem("name");
			String name = attNodeName.getNodeValue();
			nodeGroups.add(name);
		}

		// "Confidence" is added after the XML groups. A node with no group ref "Confidence"
		// therefore ends up under "Undefined" in that group.
		nodeGroups.add("Confidence");

	}

	/**
	 * loads the legendItem elements from the xml
	 */
        private void loadLegend() {
            legendItems = new ArrayList();
            // <dnalegend>
            //   <legendItem name="Does not bind" color="128,128,128" shape="9"/>
            NodeList legendItemList = doc.getElementsByTagName("legendItem");

            for (int i = 0; i < legendItemList.getLength(); i++) {
                Node item = legendItemList.item(i);
                NamedNodeMap map = item.getAttributes();
                
                //  name="Does not bind"
                Node attNodeName = map.getNamedItem("name");
                String name = attNodeName.getNodeValue();

                // color="128,128,128"
                Node attNodeColor = map.getNamedItem("color");
                // The color is given as "r,g,b". For example, "128,128,128" gives
                // Color(128,128,128). Fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a part outside 0..255 makes Color throw
                // IllegalArgumentException.
                String[] colorRGB = attNodeColor.getNodeValue().split(",");
                int colorR = Integer.parseInt(colorRGB[0]);
                int colorG = Integer.parseInt(colorRGB[1]);
                int colorB = Integer.parseInt(colorRGB[2]);
                Color color = new Color(colorR,colorG,colorB);
                
                // shape="9"
                Node attNodeShape = map.getNamedItem("shape");
                int shape = Integer.parseInt(attNodeShape.getNodeValue());
                
                legendItems.add(new LegendItem(name, color, shape));
            }            
        }

	/**
	 * Loads the groups on demand, so this also works before loadParameters. The result includes
	 * the added "Confidence" entry.
	 */
	public String[] getNodeGroupArray() {
		if (this.nodeGroups == null) {
			loadNodegroups();
		}
		return (String[]) this.nodeGroups
				.toArray(new String[nodeGroups.size()]);
	}

	private void loadNodes() {
		// to fill up the nodes
		NodeList nodeList = doc.getElementsByTagName("node");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node nodeNode = nodeList.item(i);
			NamedNodeMap map = nodeNode.getAttributes();

			Node attNodeName = map.getNamedItem("name");
			String name = attNodeName.getNodeValue();

			Node attNodeX = map.getNamedItem("x");
			// Coordinates are stored scaled. For example, x="0.5" with a multiplier of 600 gives
			// 300. The multipliers are read only here, so changing them affects only later loads.
			double x = Double.parseDouble(attNodeX.getNodeValue())
					* initialPosMultiplierX;

			Node attNodeY = map.getNamedItem("y");
			double y = Double.parseDouble(attNodeY.getNodeValue())
					* initialPosMultiplierY;

			Node attNodeColor = map.getNamedItem("color");
			String[] colorRGB = attNodeColor.getNodeValue().split(",");
			int colorR = Integer.parseInt(colorRGB[0]);
			int colorG = Integer.parseInt(colorRGB[1]);
			int colorB = Integer.parseInt(colorRGB[2]);

			Node attNodeShape = map.getNamedItem("shape");
			int shape = Integer.parseInt(attNodeShape.getNodeValue());

			medusa.graph.Node medusaNode = new medusa.graph.Node(name, x, y,
					shape, new Color(colorR, colorG, colorB));

			// size is optional. A missing or non-integer value leaves the node at its default
			// size.
			try {
				Node attNodeSize = map.getNamedItem("size");
				int size = Integer.parseInt(attNodeSize.getNodeValue());
				medusaNode.setNodeSize(size);
			} catch (Exception e) {
				// medusa node size will be default
			}

			// assume there can be unlimited numbers of different types, so I
			// create temp
			// Array Lists to store them
			String annotation = null;
			HashMap linkIDmap = null;
			ArrayList synList = null;
			ArrayList groupList = null; // cache the group name

			// this room to hold groups for this node that have no instances in
			// XML
			// groupName, MedusaNode
			ArrayList noInstanceNodeGroups = new ArrayList(nodeGroups); // copy;

			NodeList elements = nodeNode.getChildNodes();

			for (int j = 0; j < elements.getLength(); j++) // iterate through
			// each
			// element
			{
				Node element = elements.item(j);

				// retrieve attribute values
				if (element.getNodeName().equals("att")) {
					// The parser has already resolved entities once. These calls turn any
					// remaining literal "&lt;" and "&gt;" into angle brackets. If a node has
					// several "att" elements, the last one wins.
					annotation = getTextContent(element);
					annotation = annotation.replaceAll("&lt;", "<");
					annotation = annotation.replaceAll("&gt;", ">");

				} else if (element.getNodeName().equals("groups")) {

					// A second "groups" element replaces groupList, but the group tables keep the
					// entries made for the first one.
					groupList = new ArrayList();
					NodeList groups = element.getChildNodes();
					for (int k = 0; k < groups.getLength(); k++) // iterate
					// through
					// each
					// group
					{
						Node group = groups.item(k);
						if (group.getNodeName().equals("group")) {

							NamedNodeMap gMap = group.getAttributes();
							Node attNodeGroupRef = gMap.getNamedItem("ref");
							String groupRef = attNodeGroupRef.getNodeValue();

							Node attNodeGroupName = gMap.getNamedItem("name");
							String groupName = attNodeGroupName.getNodeValue();

							// put groupName to list
							groupList.add(groupName);

							// keep in a list all the groups that do not have a
							// node instance
							// in XML data
							if (nodeGroups.contains(groupRef)) {
								// remove(Object) drops only the first match. A group ref that is
								// not in nodeGroups is still recorded in groupList for the node,
								// but the node is not placed in any group table.
								noInstanceNodeGroups.remove(groupRef);

								// set the group of the node defined as tuple
								HashMap groupTable = g.getGroup(groupRef);
								if (groupTable == null) { // if no previous
									// entries
									groupTable = new HashMap();
								}

								ArrayList nodes = null;
								if (groupTable.containsKey(groupName)) { // if
									// there
									// already
									// is
									// some
									// node,
									// just
									// add
									// this
									// one
									nodes = (ArrayList) groupTable.get(groupName);
								} else { // if there are no previous nodes for
									// grouped nodes then
									// initialize array
									nodes = new ArrayList();
								}
								nodes.add(medusaNode);
								groupTable.put(groupName, nodes);

								// The table is written back on every pass, so a table created just
								// above is registered even when getGroup returned null.
								g.setGroup(groupRef, groupTable);
							}
						}
					}

				} else if (element.getNodeName().equals("hlIDs")) {
					NodeList ids = element.getChildNodes();
					// linkIDmap stays null for a node without "hlIDs". Several IDs with the same
					// ref collect their names in document order.
					linkIDmap = new HashMap(); // always initialize the ID hash
					// map, so we
					// don't have too many
					// nulls

					for (int k = 0; k < ids.getLength(); k++) // iterate
					// through
					// each
					// ID
					{
						Node id = ids.item(k);
						if (id.getNodeName().equals("ID")) {

							NamedNodeMap iMap = id.getAttributes();
							Node attNodeLinkIDRef = iMap.getNamedItem("ref");
							String linkIDRef = attNodeLinkIDRef.getNodeValue();
							Node attNodeLinkIDName = iMap.getNamedItem("name");
							String linkIDName = attNodeLinkIDName.getNodeValue();

							ArrayList valueList = null;
							if (linkIDmap.containsKey(linkIDRef)) {
								// if the LinkIDRef was already added, then just
								// add one more value
								valueList = (ArrayList) linkIDmap.get(linkIDRef);
								valueList.add(linkIDName);
							} else {
								// not addded, add new entry
								valueList = new ArrayList();
								valueList.add(linkIDName);
								linkIDmap.put(linkIDRef, valueList);
							}
						}
					}

				} else if (element.getNodeName().equals("syns")) {
					NodeList syns = element.getChildNodes();
					synList = new ArrayList();
					for (int k = 0; k < syns.getLength(); k++) // iterate
					// through
					// each
					// synonym
					{
						Node syn = syns.item(k);
						if (syn.getNodeName().equals("syn")) {

							NamedNodeMap sMap = syn.getAttributes();

							Node attNodeSynName = sMap.getNamedItem("name");
							String synName = attNodeSynName.getNodeValue();
							synList.add(synName);

						}
					}
				}
			} // finish elements of node

			// when a group has no instances in the XML, assign the
			// medusaNode
			// to UNDEFINED
			for (int k = 0; k < noInstanceNodeGroups.size(); k++) {
				String groupRef = (String) noInstanceNodeGroups.get(k);

				HashMap groupTable = g.getGroup(groupRef);
				if (groupTable == null) { // if no previous entries
					groupTable = new HashMap();
				}

				// Set up the nodes of the undefined group
				ArrayList nodes = null;
				if (groupTable.containsKey(UNDEFINDED_GRP_CONST)) { // if there
					// already is
					// UNDEFINED
					// Group
					nodes = (ArrayList) groupTable.get(UNDEFINDED_GRP_CONST);
				} else { // init the UNDEFINDED Group
					nodes = new ArrayList();
				}
				nodes.add(medusaNode);
				groupTable.put(UNDEFINDED_GRP_CONST, nodes);
				g.setGroup(groupRef, groupTable);
			}

			// Assign annotation, hlIDs etc to medusa node
			medusaNode.setAnnotation(annotation);
			medusaNode.setLinkIDMap(linkIDmap);
			medusaNode.setSynonyms(synList);
			medusaNode.setGroups(groupList); // the group names

			// now add new medusaNode to g
			g.addNode(medusaNode);
		}
	}

	/**
	 * Concatenates the node's own value and the values of all descendants, depth first in document
	 * order. For an element this comes down to its text content.
	 */
	private String getTextContent(Node node) {
		String content = "";

		// Append node's value
		if (node.getNodeValue() != null)
			content = content + node.getNodeValue();

		// Visit child nodes
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeValue() != null)
				content = content + child.getNodeValue();

			if (nodes.item(i).getChildNodes().getLength() > 0)
				content = content + getTextContent(nodes.item(i));

		}

		return content;
	}

	private void loadEdges() {

		NodeList edgeList = doc.getElementsByTagName("edge");

		for (int i = 0; i < edgeList.getLength(); i++) {
			Node edgeNode = edgeList.item(i);

			NamedNodeMap map = edgeNode.getAttributes();
			Node attNodeFirstNode = map.getNamedItem("n1");
			String firstNode = attNodeFirstNode.getNodeValue();

			Node attNodeSecondNode = map.getNamedItem("n2");
			String secondNode = attNodeSecondNode.getNodeValue();

			Node attNodeType = map.getNamedItem("iType");
			int type = Integer.parseInt(attNodeType.getNodeValue());

			Node attNodeConfidence = map.getNamedItem("conf");
			float confidence = Float.parseFloat(attNodeConfidence.getNodeValue());

			Node attNodeOrientation = map.getNamedItem("ortn");
			double orientation = Double.parseDouble(attNodeOrientation.getNodeValue());

			Edge medusaEdge = null;

			// set single-edge hash

			if (type == summedConfidenceID) { // summedConfidence Edge
				// A summed-confidence edge goes into both the single-edge list and the general
				// edge list.
				medusaEdge = new Edge(firstNode, secondNode, confidence, type,
						orientation);
				g.addSingleEdge(medusaEdge);

			} else // any other interaction type
			{
				medusaEdge = new Edge(firstNode, secondNode, confidence, type,
						orientation);
			}

			// now add new medusaEdge to g
			g.addEdge(medusaEdge);

			// sets the edgetypes in data
			edgetypes.add(new Integer(type));
		}

		// build unique edges from the single edges if none are set yet
		if (g.getUniqueEdges().size() == 0) {
			ArrayList uniqueEdges = new ArrayList();
			Iterator iter = g.getSingleEdges().iterator();
			while(iter.hasNext()) {
				Edge e = (Edge)iter.next();
				UniqueEdge ue = new UniqueEdge(e);
				uniqueEdges.add(ue);
			}
			g.setUniqueEdges(uniqueEdges);
		}

	}

	public Set getEdgetypes() {
		return edgetypes;
	}

	// sets which values are dashed in which interaction types
	private void getDashedValues() {
		HashMap dashMap = new HashMap();

		// "dashes" holds "length,gap". For example, "4,2" gives dashes 4 long with gaps of 2. If
		// two classes use the same ID, the class read later overwrites the dash value.
		String[] interactionClasses = { "link", "nonConf", "spec", "type" };

		for (int j = 0; j < interactionClasses.length; j++) {

			NodeList interactionList = doc
					.getElementsByTagName(interactionClasses[j]);

			for (int i = 0; i < interactionList.getLength(); i++) {
				Node node = interactionList.item(i);
				NamedNodeMap map = node.getAttributes();
				Node attNodeID = map.getNamedItem("ID");
				int id = Integer.parseInt(attNodeID.getNodeValue());

				String dashedValues = null;
				try {
					Node attNodeChecked = map.getNamedItem("dashes");
					dashedValues = attNodeChecked.getNodeValue(); // if
					// there is
					// a
					// dashvalue,
					// then
					// put it
					// in

				} catch (Exception e) {
					// some don't have a dashes value, those stay solid
				}
				if (dashedValues != null) // if an actual value was put in,
				// then add it
				{
					dashMap.put(new Integer(id), dashedValues);
				}
			}
		}

		ArrayList edges = new ArrayList();
		// An edge held in both lists has the same dash values set twice.
		edges.addAll(g.getEdges());
		edges.addAll(g.getSingleEdges());

		for (Iterator itor = edges
				.iterator(); itor
				.hasNext();) {
			Edge edge = (Edge) itor.next();
			Integer key = new Integer(edge.getType());

			if (dashMap.containsKey(key)) {
				String dashedValues = (String) dashMap.get(key);
				String[] values = dashedValues.split(",");
				int dashLen = Integer.parseInt(values[0]);
				// A dashes value without a comma throws ArrayIndexOutOfBoundsException, and
				// non-numeric parts throw NumberFormatException. Either one ends loadParameters.
				int dashSpaceLen = Integer.parseInt(values[1]);

				edge.setDashed(true);
				edge.setDashLen(dashLen);
				edge.setDashSpaceLen(dashSpaceLen);
			}
		}

	}// end getDashedValues

	/**
	 * The default is 0 when there is not exactly one "sum" element or its ID cannot be read.
	 */
	private int getSumID() {
		int id = 0;
		try {
			NodeList sumElementList = doc.getElementsByTagName("sum");
			if (sumElementList.getLength() == 1) {
				Node node = sumElementList.item(0);
				NamedNodeMap map = node.getAttributes();
				Node sumNodeID = map.getNamedItem("ID");
				id = Integer.parseInt(sumNodeID.getNodeValue());
			}
		} catch (Exception e) {
			id = 0; // default id value = 0
		}

		return id;
	}

	/**
	 * If an element is unreadable, the entries read before it are returned. A repeated ID keeps
	 * the last name.
	 */
	public Hashtable getInteractionTable(String interactionClass) {
		Hashtable table = new Hashtable();

		try {
			NodeList interactionList = doc.getElementsByTagName(interactionClass);

			for (int i = 0; i < interactionList.getLength(); i++) {
				Node edgeNode = interactionList.item(i);

				NamedNodeMap map = edgeNode.getAttributes();

				Node attNodeID = map.getNamedItem("ID");
				int id = Integer.parseInt(attNodeID.getNodeValue());

				Node attNodeName = map.getNamedItem("name");
				String name = attNodeName.getNodeValue();

				table.put(new Integer(id), name);
			}
		} catch (Exception e) {
			// keep the entries read so far
		}

		return table;
	}

	/**
	 * If an element is unreadable, the entries read before it are returned. A repeated ID keeps
	 * the last color.
	 */
	public Hashtable getColorTable(String interactionClass) {
		Hashtable table = new Hashtable();
		try {
			NodeList interactionList = doc.getElementsByTagName(interactionClass);

			for (int i = 0; i < interactionList.getLength(); i++) {
				Node edgeNode = interactionList.item(i);

				NamedNodeMap map = edgeNode.getAttributes();

				Node attNodeID = map.getNamedItem("ID");
				int id = Integer.parseInt(attNodeID.getNodeValue());

				Node attNodeColor = map.getNamedItem("color");
				String[] colorRGB = attNodeColor.getNodeValue().split(",");
				int colorR = Integer.parseInt(colorRGB[0]);
				int colorG = Integer.parseInt(colorRGB[1]);
				int colorB = Integer.parseInt(colorRGB[2]);

				table.put(new Integer(id), new Color(colorR, colorG, colorB));
			}
		} catch (Exception e) {
			// keep the entries read so far
		}

		return table;
	}

	/**
	 * Unlike the tables above, a missing or non-numeric ID here propagates to the caller.
	 */
	public Hashtable getCheckedTable(String interactionClass) {

		Hashtable table = new Hashtable();
		NodeList interactionList = doc.getElementsByTagName(interactionClass);
		for (int i = 0; i < interactionList.getLength(); i++) {
			Node node = interactionList.item(i);
			NamedNodeMap map = node.getAttributes();

			// Interaction ID
			Node attNodeID = map.getNamedItem("ID");
			int id = Integer.parseInt(attNodeID.getNodeValue());

			// "isChecked" value in dataset
			boolean checked = true;
			try {
				Node attNodeChecked = map.getNamedItem("checked");
				// valueOf is true only for "true" in any case. Any other text unchecks the entry,
				// while a missing attribute leaves it checked.
				checked = Boolean.valueOf(attNodeChecked.getNodeValue());
			} catch (Exception e) {
				// some don't have a checked value. therefore they stay
				// checked
			}

			table.put(new Integer(id), new Boolean(checked));
		}

		return table;
	}

	/**
	 * The last "confidenceSettings" element wins. Both cutoffs stay -1 when there is none. Both
	 * attributes are required, and a missing one ends loadParameters.
	 */
	private void loadConfidenceSettings() {

		NodeList settingsList = doc.getElementsByTagName("confidenceSettings");

		for (int i = 0; i < settingsList.getLength(); i++) {
			Node settingsNode = settingsList.item(i);
			NamedNodeMap map = settingsNode.getAttributes();

			Node confCutoffNode = map.getNamedItem("confidenceCutoff");
			float confCutoff = Float.parseFloat(confCutoffNode.getNodeValue());

			Node connCutoffNode = map.getNamedItem("connectionCutoff");
			float connCutoff = Float.parseFloat(connCutoffNode.getNodeValue());

			this.confidenceCutoff = confCutoff;
			this.connectionCutoff = connCutoff;
		}

	}

	/**
	 * Every attribute is optional, and a missing one keeps the field's default. With several
	 * "settings" elements, a later one overrides only the attributes it carries. parseBoolean
	 * yields false for anything but "true", ignoring case.
	 */
	public void loadSettings() {

		NodeList settingsList = doc.getElementsByTagName("settings");

		for (int i = 0; i < settingsList.getLength(); i++) {
			Node settingsNode = settingsList.item(i);
			NamedNodeMap map = settingsNode.getAttributes();

			try {
				Node distOnInitNode = map.getNamedItem("distributeOnInit");
				boolean distOnInit = Boolean.parseBoolean(
						distOnInitNode.getNodeValue());
				this.distributeOnInit = distOnInit;
			} catch (Exception e) {
				// outdated xml file, default applied
			}

			try {
				Node medusaStyleNode = map.getNamedItem("showMedusaStyle");
				boolean showMedusaStyle = Boolean.parseBoolean(
						medusaStyleNode.getNodeValue());
				this.showMedusaStyle = showMedusaStyle;
			} catch (Exception e) {
				// outdated xml file, default applied
			}

			try {
				Node showNodeLabelsNode = map.getNamedItem("showNodeLabels");
				boolean showNodeLabels = Boolean.parseBoolean(
						showNodeLabelsNode.getNodeValue());
				this.showNodeLabels = showNodeLabels;
			} catch (Exception e) {
				// outdated xml file, default applied
			}

			try {
				Node showEdgeLabelsNode = map.getNamedItem("showEdgeLabels");
				boolean showEdgeLabels = Boolean.parseBoolean(
						showEdgeLabelsNode.getNodeValue());
				this.showEdgeLabels = showEdgeLabels;
			} catch (Exception e) {
				// outdated xml file, default applied
			}

			try {
				Node showNodeSizeNode = map.getNamedItem("showNodeSize");
				boolean showNodeSize = Boolean.parseBoolean(
						showNodeSizeNode.getNodeValue());
				this.showNodeSize = showNodeSize;
			} catch (Exception e) {
				// outdated xml file, default applied
			}

			try {
				Node showUniformNodeNode = map.getNamedItem("showUniformNodes");
				boolean showUniformNodes = Boolean.parseBoolean(
						showUniformNodeNode.getNodeValue());
				this.showUniformNodes = showUniformNodes;
			} catch (Exception e) {
				// outdated xml file, default applied
			}
			
			try {
				Node showEdgeConfNode = map.getNamedItem("showEdgeConf");
				boolean showEdgeConf = Boolean.parseBoolean(
						showEdgeConfNode.getNodeValue());
				this.showEdgeConf = showEdgeConf;
			} catch (Exception e) {
				// outdated xml file, default applied
			}
			
			try {
				Node showGroupLabelsNode = map.getNamedItem("showGroupLabels");
				boolean showGroupLabes = Boolean.parseBoolean(
						showGroupLabelsNode.getNodeValue());
				this.showGroupLabels = showGroupLabes;
			} catch (Exception e) {
				// outdated xml file, default applied
			}
			
		}
	}

	/**
	 * The legend is read on first request only, never by loadParameters.
	 */
	public ArrayList getLegend() {
		if (this.legendItems == null) {
			loadLegend();
		}
		return legendItems;
	}

	public float getConfidenceCutoff() {
		return confidenceCutoff;
	}

	public float getConnectionCutoff() {
		return connectionCutoff;
	}

	public boolean isDistributeOnInit() {
		return this.distributeOnInit;
	}

	public boolean isShowMedusaStyle() {
		return this.showMedusaStyle;
	}

	public boolean isShowNodeLabels() {
		return this.showNodeLabels;
	}

	public boolean isShowEdgeLabels() {
		return this.showEdgeLabels;
	}

	public boolean isShowNodeSize() {
		return this.showNodeSize;
	}

	public boolean isShowUniformNodes() {
		return this.showUniformNodes;
	}
	
	public boolean isShowEdgeConf() {
		return this.showEdgeConf;
	}
	
	public boolean isShowGroupLabels() {
		return this.showGroupLabels;
	}

	/**
	 * Setter method for field
	 * 
	 * @param initialPosMultiplierX
	 *            the initialPosMultiplierX to set
	 */
	public void setInitialPosMultiplierX(int initialPosMultiplierX) {
		this.initialPosMultiplierX = initialPosMultiplierX;
	}

	/**
	 * Returns the initialPosMultiplierX of this XMLDataLoader.
	 * 
	 * @return Returns the initialPosMultiplierX
	 */
	public int getInitialPosMultiplierX() {
		return initialPosMultiplierX;
	}

	/**
	 * Setter method for field
	 * 
	 * @param initialPosMultiplierY
	 *            the initialPosMultiplierY to set
	 */
	public void setInitialPosMultiplierY(int initialPosMultiplierY) {
		this.initialPosMultiplierY = initialPosMultiplierY;
	}

	/**
	 * Returns the initialPosMultiplierY of this XMLDataLoader.
	 * 
	 * @return Returns the initialPosMultiplierY
	 */
	public int getInitialPosMultiplierY() {
		return initialPosMultiplierY;
	}
	
	public Document getDoc()
	{
		return doc;
	}
}
