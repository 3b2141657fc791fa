package torritro.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torritro.graph.TorriTroGraph;

import medusa.graph.Graph;
import medusa.graph.Node;

/** Manages sublocation-layouting.*/
public class LocationGroupDisplay extends GroupDisplay {
		
	/** The frame height*/
	private int height;	
	
	/**
	 * Space of the Cytoplasm group, never below 50. It sets how far the four inner organelles sit
	 * from the center.
	 */
	private double centerGrpSpace = 50.0;
	
	/**
	 * Largest space among ER, Mitochondrion, Golgi and Nucleus. It only grows, even across calls
	 * to groupNodes, and it sizes the membrane and the outer offsets.
	 */
	private double biggestGrpSpace = 50.0;
	
	private ArrayList emptyOrganelleNodeList = null;
	
	/* The temporary empty organelle hashmap */
	private HashMap emptyOrganelleMap = new HashMap();
	
	/**Constructor.*/
	public LocationGroupDisplay(int width, int height, Graph g){
		super(width, g);
		this.height = height;
	} 
	
	/**
	 * Groups the nodes in a given type.
	 * Sub-cell locations are placed on the organelles' designated positions,
	 * all other types are grouped by the parent's version.
	 * @param type
	 */
	public void groupNodes(String type){
		/* If type is not Sub-Cell location run the parents version of groupNodes. */			
		if (!type.equalsIgnoreCase("Sub-Cell Location")){
			// Because calculateCircleSpace is overridden below, the parent's layout also subtracts
			// shapeSize here instead of adding it.
			super.groupNodes(type);
			return;
		}
		
		HashMap groupTable = g.getGroup(type);
		// For this type g must be a TorriTroGraph. Placeholder nodes for empty organelles are kept
		// on the graph and written back at the end, so later calls reuse them.
		emptyOrganelleNodeList = ((TorriTroGraph)g).getEmptyOrganelleGroupNodes();
		if (emptyOrganelleNodeList == null)
			emptyOrganelleNodeList = new ArrayList();
		radius = RADIUSCONST;
		
		int centerPosX = width / 2;
		int centerPosY = height / 2;
		
		/* The cytoplasm is placed in the center. */
		groupOrganelle(groupTable, OrganelleType.CYTOPLASM_NAMES, centerPosX, centerPosY, "Cytoplasm");

		// Must follow the Cytoplasm call, which sets centerGrpSpace. Dividing by the square root
		// of 2 places the corner organelles diagonally at that distance: 50 gives 35 on each axis.
		int distToCenterX = (int) Math.sqrt(centerGrpSpace * centerGrpSpace/2.0);
		int distToCenterY = (int) Math.sqrt(centerGrpSpace * centerGrpSpace/2.0);

			// Screen y grows downward, so ER is top-left, Mitochondrion top-right, Golgi
			// bottom-right and Nucleus bottom-left.
			groupOrganelle(groupTable, OrganelleType.ER_NAMES, centerPosX - distToCenterX, centerPosY - distToCenterY, "ER");
			groupOrganelle(groupTable, OrganelleType.MITO_NAMES, centerPosX + distToCenterX, centerPosY - distToCenterY, "Mitochondrion");
			groupOrganelle(groupTable, OrganelleType.GOLGI_NAMES, centerPosX + distToCenterX, centerPosY + distToCenterY, "Golgi");
			groupOrganelle(groupTable, OrganelleType.NUCLEUS_NAMES, centerPosX - distToCenterX, centerPosY + distToCenterY, "Nucleus");
		// Must come after the four inner organelles, because its radius uses biggestGrpSpace.
		groupOrganelle(groupTable, OrganelleType.MEMBRANE_NAMES, centerPosX, centerPosY, "Membrane");
		// Extracellular and Undefined start from the Nucleus and Golgi corners, and
		// recalculateNodes pushes them further out.
		groupOrganelle(groupTable, OrganelleType.EXTRACELL_NAMES, centerPosX - distToCenterX, centerPosY + distToCenterY, "Extracellular");
		groupOrganelle(groupTable, OrganelleType.UNDEF_NAMES, centerPosX + distToCenterX, centerPosY + distToCenterY, "Undefined");
		((TorriTroGraph)g).setEmptyOrganelleGroupNodes(emptyOrganelleNodeList);
	}
	
	/**
	 * Returns the first node of given node list that has edges and the number of such nodes in the list.
	 * The first node is null if no node with edges is in list. 
	 * @param list
	 * @return the first node and the node count
	 */
	private Object[] getFirstNodeAndNodecount(ArrayList list){
		int nodeCount = 0;
		Node firstVisibleNode = null;	
		Iterator itnodes = list.iterator();
		
		while(itnodes.hasNext()){
			Node n = (Node) itnodes.next();
			if(n.getEdgeCount() > 0){
				nodeCount++;
				if (firstVisibleNode == null)
					firstVisibleNode = n;
			}
		}
		Object[] result = {firstVisibleNode, new Integer(nodeCount)};
		return result;
	}
	
	/**
	 * Adds one group entry per organelle, even an empty one, and positions its nodes. radius and
	 * layerSize are reset first because the previous organelle's placement grew them.
	 */
	private void groupOrganelle(HashMap groupTable, String[] names, double startX, double startY, String organelle){

		radius = RADIUSCONST;		
		layerSize = 8;
		boolean hasEmptyOrganelles = false;
		ArrayList nodes = new ArrayList();
		/* Get the list of organelle nodes. */
		String name = "";
		// When several alias names are present, the last one in names wins and the other lists are
		// ignored. When none is present the list stays empty and the group counts as empty.
		for(int i = 0; i<names.length; i++){
			if (groupTable.containsKey(names[i])){
				nodes = (ArrayList)groupTable.get(names[i]);
				name = names[i];
			}
		}
		
		/* Collect first node and node number.*/
		Object[] firstNodeAndNodecount = getFirstNodeAndNodecount(nodes);
		Node firstVisibleNode = (Node)firstNodeAndNodecount[0];
		int nodeCount = ((Integer)firstNodeAndNodecount[1]).intValue();

		double groupSpace = 0.0;
		/* if group is visible and not empty*/
		if (firstVisibleNode != null){
			int groupSize = nodeCount - 1;
			double circleLayers = calculateCircleLayers(groupSize);
			/* The membrane surrounds all other organelles. */
			if (organelle.equals("Membrane")){
				// With both spaces at their minimum this is 50 + 3 * 50 = 200.
				groupSpace = centerGrpSpace+biggestGrpSpace*3;
			} else
				groupSpace = calculateCircleSpace(Math.max(circleLayers,1.0));
			
			/* Organelle is placed in the center of the circle. */
			if (organelle.equals("Cytoplasm"))
				centerGrpSpace = Math.max(groupSpace, 50.0);
			else if (!organelle.equals("Membrane") && !organelle.equals("Extracellular") && !organelle.equals("Undefined")){
				/* get the biggest space the organelle takes up. */
				if (biggestGrpSpace < groupSpace)
					biggestGrpSpace = Math.max(groupSpace, 50.0);
			}
		} 
		/* Group size is 0 -> represented by an empty organelle group.*/
		else if (!organelle.equals("Extracellular") && !organelle.equals("Undefined")){
			// Extracellular and Undefined get no placeholder, so their entry keeps a null first
			// node.
			hasEmptyOrganelles = true;
			// One node needs one ring, so a placeholder gets the same 80 as a one-ring group.
			double circleLayers = calculateCircleLayers(1);
			if (organelle.equals("Membrane")){
				groupSpace = centerGrpSpace + biggestGrpSpace * 3;
			} else
				groupSpace = calculateCircleSpace(circleLayers);
		
			/* Organelle is placed in the center of the circle. */
			if (organelle.equals("Cytoplasm"))
				centerGrpSpace = Math.max(groupSpace, 50.0);
			else if (!organelle.equals("Membrane") && !organelle.equals("Extracellular") && !organelle.equals("Undefined")){
				/* get the biggest space the organelle takes up. */
				if (biggestGrpSpace < groupSpace)
					biggestGrpSpace = Math.max(groupSpace, 50.0);
			}
		
			/* In case of an empty organelle group, create an empty Node as the first one of the group. */
			firstVisibleNode = new Node(organelle);
			/* If this empty organelle node is already present in the empty Organelle Node List, reuse the node from the list. */
			if (emptyOrganelleNodeList.contains(firstVisibleNode)){
			int findPos = emptyOrganelleNodeList.indexOf(firstVisibleNode);
			firstVisibleNode = (Node)emptyOrganelleNodeList.get(findPos);
			}
			/* Otherwise add it to the list. */
			else
				emptyOrganelleNodeList.add(firstVisibleNode);
			
			/* Add the new node to a temporary empty organelle hashTable. */
			ArrayList organelleNodes = new ArrayList(1);
			organelleNodes.add(firstVisibleNode);
			emptyOrganelleMap.put(organelle, organelleNodes);
			nodeCount = 1;
			/* The name of the organelle is the name of the group. */
			name = organelle;
			// Placement skips nodes whose getEdgeCount() is not above zero; this call lets the
			// placeholder be positioned.
			firstVisibleNode.increaseEdgeCount();
		}

		GroupVariables groupVariables = new GroupVariables();
		groupVariables.setFirstNode(firstVisibleNode);
		groupVariables.setRadius(groupSpace);
		groupVariables.setGroupName(name);
		// reset number of visible nodes to real group size
		groupVariables.setNumberOfNodes(nodeCount);
	
		groupCollection.add(groupVariables);
		// For an empty group the list has no visible nodes, so only the placeholder call below
		// places anything.
		recalculateNodes(nodes, organelle, startX, startY, groupSpace);	
		/* If there are empty organelle nodes collected for this organelle, recalculate them too. */
		if (hasEmptyOrganelles){
			recalculateNodes((ArrayList)emptyOrganelleMap.get(organelle), organelle, startX, startY, groupSpace);
		}
	}
	
	/** 
	 * Recalculate all nodes in the group according to their organelle position.
	 * @param nodes
	 * @param organelle
	 * @param startX
	 * @param startY
	 * @param groupSpace
	 */
	private void recalculateNodes(ArrayList nodes, String organelle, double startX, double startY, double groupSpace){
		/* All organelles but Membrane start at the center and walk outwards. */
		if (organelle.equals("Cytoplasm")){
			calculateNewNodePositions(nodes, startX, startY);
		} 
		else if (organelle.equals("ER")) {
			// Each corner group is pushed a further groupSpace along its diagonal.
			calculateNewNodePositions(nodes, startX-groupSpace, startY-groupSpace);
		}
		else if (organelle.equals("Mitochondrion")){
			calculateNewNodePositions(nodes, startX+groupSpace, startY-groupSpace);
		}
		else if (organelle.equals("Golgi")){
			calculateNewNodePositions(nodes, startX+groupSpace, startY+groupSpace);
		}
		else if (organelle.equals("Nucleus")){
			calculateNewNodePositions(nodes, startX-groupSpace, startY+groupSpace);
		}
		/* Organelle is placed on the membrane circle.*/
		else if (organelle.equals("Membrane")){
			calculateNodePosOnMembrane(nodes, startX, startY, (int) groupSpace);
		}else if (organelle.equals("Extracellular")){
			// Extracellular ends up below-left of the cell and Undefined below-right, both offset
			// by multiples of biggestGrpSpace.
			calculateNewNodePositions(nodes, startX-(2.5*biggestGrpSpace)-groupSpace, startY+(2.5*biggestGrpSpace)+groupSpace);
		}else {
			calculateNewNodePositions(nodes, startX+3*biggestGrpSpace-groupSpace, startY+3*biggestGrpSpace+groupSpace);
		}
	}

	
	protected double calculateCircleSpace(double layers){
		// Subtracts shapeSize where the parent adds it, which makes every circle here 2 *
		// shapeSize smaller.
		return radius * (layers + 1) - shapeSize;
	}
	
	/**
	 * Places organelle nodes on plasma membrane.
	 * @param nodes
	 * @param startX
	 * @param startY
	 * @param r
	 */
	private void calculateNodePosOnMembrane(ArrayList nodes, double startX, double startY, int r){                          
		int i = 0;
		double tempStartX = startX;
		double tempStartY = startY;
		
		double nodeCount = nodes.size();
		// A step of nodeCount / 6 gives an angle step of 6 / nodeCount radians, about 1.05 points
		// per node: 12 nodes give a step of 0.5 and 12 points. nodeCount includes nodes without
		// edges, and an empty list yields an empty array. Unlike the ring layout, the first node
		// also sits on the circle.
		double[][] xyArray = calculatePointsOnCircle(r, startX, startY, nodeCount/6);
		
		Iterator itnodes = nodes.iterator();
		while (itnodes.hasNext()){								
			Node n = (Node) itnodes.next();
			if(n.getEdgeCount() > 0){
				tempStartX = xyArray[i][0];
				tempStartY = xyArray[i][1];
				n.setXY(tempStartX, tempStartY);
				i++;
			}
		}
	}
	
	/**
	 * Calculates Points on a Circle.
	 * @param radius
	 * @param startX
	 * @param startY
	 * @param step
	 * @return double [][] 
	 */
	protected double[][] calculatePointsOnCircle(int radius, double startX, double startY, double step ){
		
		double s = radius / (step);
		double stepSize = s / radius;
		
		int arraySize = (int) (2.0*Math.PI/stepSize);
		double[][] xyArray = new double[arraySize][2];

		double Xcirc = 0;
		double Ycirc = 0;
		int i = 0;
	
		for( double t = 0; t < 2.0*Math.PI - stepSize; t+=stepSize ){
			Xcirc = radius * Math.cos( t );
			Ycirc = radius * Math.sin( t );
			// Accumulated floating-point error can make the loop run once more than arraySize, and
			// the extra point is dropped.
			if (i < arraySize){
				xyArray[i][0] = Math.round(startX + Xcirc);
				xyArray[i][1] = Math.round(startY + Ycirc);
			}
			i++;
		}
		
		return xyArray;
	}
	
	/**
	 * Finds the group at a mouse position.
	 * @param x
	 * @param y
	 * @return Null or the group name
	 */
	public String getGroup(int x, int y){
		String toolTip = null;
		double r, dist;
		String groupName;
		Iterator iter = groupCollection.iterator();
		while(iter.hasNext()){
			GroupVariables groupVariables = (GroupVariables) iter.next();
			Node node = groupVariables.getFirstNode();
			r = groupVariables.getRadius();
			// An empty Extracellular or Undefined group has no node.
			if(node == null)
				continue;
			
			dist = (node.getX() - x) * (node.getX() - x) + (node.getY() - y) * (node.getY() - y);
			groupName = groupVariables.getGroupName();
			// The membrane surrounds the other organelles and gets no tooltip; the groups after it do.
			if(groupName.equalsIgnoreCase("Membrane"))
				continue;
			if ( dist < r*r ){
				toolTip = new StringBuffer("Group: ").append(groupName).toString();
				break;
			}
		}
		return toolTip;
	}
}
