package torritro.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torritro.algorithm.ConfidenceSwitch;

import medusa.graph.Graph;
import medusa.graph.Node;

/** Manages layouting.*/
public class GroupDisplay {
	
	/** The frame width*/
	protected int width;
	
	/** The size of the shape drawn in GraphViewPanel*/
	protected static final int SHAPESIZECONST = 20;
	
	/** The first radius.*/
	protected static final int RADIUSCONST = 50;
	
	
	/** The number of nodes per layer - first is estimated*/
	protected int layerSize = 8;
	
	/** The shape size (currently a rectangle with SHAPESIZECONST) */
	protected int shapeSize = SHAPESIZECONST;
	
	/** The first radius.*/
	protected int radius = RADIUSCONST;
	
	/** The circle collection.*/
	protected ArrayList groupCollection; 
	
	/** The split Graph.*/
	protected Graph g;
	
	/**Constructor.*/
	public GroupDisplay(int width, Graph g){
		this.width = width;
		this.groupCollection = new ArrayList(); 
		this.g = g;	
	}
	
	/**
	 * Groups the nodes in a given group type
	 * 		- determine the circles (groups) x radius and its position on the current row
	 * 		- set the position of the current first node
	 * if the frame width is filled, continue in the next row
	 * @param type
	 */
	public void groupNodes(String type){

		// Groups are laid out in HashMap key order, which is unspecified.
		HashMap groupTable = g.getGroup(type);
				
		double borderCorrectionX = 0;
		double borderCorrectionY = 0;
		double maxborderCorrection = 0; 
		double startX = 0;
		double startY = 0;
		
		/*
		 * Group nodes and determine circles for each group
		 * 		- "groupSize - 1" is used for correct estimation of circle layers, 
		 * 		  "nodeCount" is used for correct assignment of the real circle size
		 */
			
		// determine circles for each group
		Iterator itgroup = groupTable.keySet().iterator();
		while(itgroup.hasNext()){	
			// calculateNewNodePositions grows radius and layerSize while placing a group, so both
			// go back to their start values before each group.
			layerSize = 8;
			radius = RADIUSCONST;		

			String groupName = itgroup.next().toString();
			ArrayList nodes = (ArrayList) groupTable.get(groupName);
			
			int nodeCount = 0;
			Node firstVisibleNode = null;
			
			Iterator itnodes = nodes.iterator();
			while(itnodes.hasNext()){
				Node n = (Node) itnodes.next();
				if(n.getEdgeCount() > 0){
					nodeCount++;
					if (firstVisibleNode == null)
						firstVisibleNode = n;
				}
			}

			/* If at least one node of this group is visible, the whole group is displayed, else not. */
			if (firstVisibleNode != null){
				
				// reduce number of visible nodes by 1 for correct calculation
				int groupSize = nodeCount-1;
				
				// The first visible node sits at the circle center, so only the remaining nodes
				// need rings. 9 visible nodes give groupSize 8 and one ring; 10 give two rings.
				double circleLayers = calculateCircleLayers(groupSize);
				
				double circleSpace = calculateCircleSpace(circleLayers); 
					
				// Moves right by the previous circle's space plus this one's, so neighbouring
				// circles do not overlap.
				startX += borderCorrectionX + circleSpace;
				
				/* width is filled, continue in new row
				 * 		- reset start position					
				 */			
				
				if (startX + circleSpace >= width){
					// Drops by the diameter of the largest circle in the finished row. A row whose
					// biggest group had 2 layers moves down 3 * 50 * 2 + 20 = 320.
					borderCorrectionY += (maxborderCorrection + 1.0) * radius * 2.0 + shapeSize; 
					borderCorrectionX = 0;
					startX = borderCorrectionX + circleSpace;					
					maxborderCorrection = 0;
				}
				
				startY = circleSpace + borderCorrectionY;

				GroupVariables groupVariables = new GroupVariables();
				groupVariables.setFirstNode(firstVisibleNode);
				// This radius is the hit area used by getGroup. One layer gives 2 * 50 - 20 = 80.
				groupVariables.setRadius((circleLayers + 1.0)*radius - shapeSize);	
				
				/* For the confidence group type, use only the part of the group name before the first ';'. */
				if (type.equalsIgnoreCase(ConfidenceSwitch.getConfidenceType())){				
					// For example "a;b" becomes "a".
					groupName = groupName.split(";")[0];
				}
				groupVariables.setGroupName(groupName);
				
				// reset number of visible nodes to real group size
				groupVariables.setNumberOfNodes(nodeCount);
			

				groupCollection.add(groupVariables);
				
				// get maximum of all circles and memorize
				maxborderCorrection = Math.max(maxborderCorrection, circleLayers);

				borderCorrectionX = circleSpace;
	
				calculateNewNodePositions(nodes, startX, startY);
			}
		}			
	}
	
	/**
	 * Calculates a group's circle layers.
	 * Each further layer holds layerSize more nodes than the one before.
	 * @param groupSize
	 * @return number of radiuses
	 */
	protected double calculateCircleLayers(int groupSize){
		
		double layers = 0;
		
		// Ring k holds layerSize * k nodes. With layerSize 8, one ring takes 8 nodes, two take 24
		// and three take 48. A groupSize of 0 or less gives 0 layers, and the counts assume
		// layerSize is 8 when called.
		while(groupSize > 0){	
			groupSize = (int) (groupSize - layerSize * (layers + 1)) ;
			layers += 1;
		}
		return layers; 
	}
	
	/**
	 * Calculates the space a group's circle takes up.
	 * @param layers
	 * @return space
	 */
	protected double calculateCircleSpace(double layers){
		return radius * (layers + 1) + shapeSize;
	}

	/**
	 * Scales all radiuses to a new zoom level.
	 * @param scale
	 */
	public void scaleRadius(double scale){
		Iterator iter = groupCollection.iterator();
		while(iter.hasNext()){
			GroupVariables groupVariables = (GroupVariables) iter.next();
			double size = groupVariables.getRadius();
			// Only the stored hit radius changes and node positions stay as they are. Repeated
			// calls multiply, so 2 followed by 0.5 restores the original.
			size = size * scale;
			groupVariables.setRadius(size);
		}		
	}
	
	/**
	 * Places the visible nodes on circles around the start position.
	 * @param nodes
	 * @param startX
	 * @param startY
	 */
	protected void calculateNewNodePositions(ArrayList nodes, double startX, double startY){
		
		int i = 0;
		double tempStartX = startX;
		double tempStartY = startY;

		double[][] xyArray = calculatePointsOnCircle(radius, startX, startY);
		
		Iterator itnodes = nodes.iterator();
		while (itnodes.hasNext()){								
			/* change to next radius
			 * 		- reset all necessary values
			 * 		  (new x,y comes directly from helper array)
			 */
			if(i >= xyArray.length){
				// The next ring is 50 further out and holds 8 more points, matching the ring sizes
				// assumed by calculateCircleLayers.
				i = 0;		
				radius = radius + RADIUSCONST;
				layerSize = layerSize + 8;
				xyArray = calculatePointsOnCircle(radius, startX, startY);	
			}
			
			Node n = (Node) itnodes.next();
			
			if(n.getEdgeCount() > 0){
				// The first visible node takes the start point, the center; each later one takes
				// the next ring point. Nodes without edges keep their position.
				n.setXY(tempStartX, tempStartY);
			
				// the next node goes to the next position on the circle
				tempStartX = xyArray[i][0];
				tempStartY = xyArray[i][1];
				i++;
			}
		}
	}

	/**
	 * Calculates Points on a Circle.
	 * @param radius
	 * @param startX
	 * @param startY
	 * @return double [][] 
	 */
	protected double[][] calculatePointsOnCircle(int radius, double startX, double startY ){
		
		// the step size depends on the number of nodes per layer
		double s = radius / (layerSize / 6.15);
		// stepSize works out to 6.15 / layerSize radians. With layerSize 8 that is about 0.769,
		// giving 8 points on the ring.
		double stepSize = s / radius;
		
		int arraySize = (int) (2.0 * Math.PI / stepSize);
		double[][] xyArray = new double[arraySize][2];

		double Xcirc = 0;
		double Ycirc = 0;
		int i = 0;
	
		for( double t = 0; t < 2.0 * Math.PI - stepSize; t += stepSize ){
			Xcirc = radius * Math.cos( t );
			Ycirc = radius * Math.sin( t );
			// Math.round snaps each point to whole pixels.
			xyArray[i][0] = Math.round(startX + Xcirc);
			xyArray[i][1] = Math.round(startY + Ycirc);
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

		Iterator iter = groupCollection.iterator();
		while(iter.hasNext()){
			GroupVariables groupVariables = (GroupVariables) iter.next();
			Node node = groupVariables.getFirstNode();
			r = groupVariables.getRadius();
			
			dist = (node.getX() - x) * (node.getX() - x) + (node.getY() - y) * (node.getY() - y);
			// Squared distances are compared, so no square root is needed. The first group in
			// collection order whose circle contains the point wins.
			if ( dist < r*r ){
				toolTip = new StringBuffer("Group: ").append(groupVariables.getGroupName()).toString();
				break;
			}
		}
		return toolTip;
	}
	
	public Iterator getGroupCollectionIter(){
		return groupCollection.iterator();
	}
	
}
