package torritro.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import medusa.graph.Edge;
import medusa.graph.Node;
import medusa.graph.UniqueEdge;

/**
 *  This class encapsulates the collapsing of Knotes in the Graph.
 */
public class Collapse {

  /**
   * Gives the names collapsed0, collapsed1 and so on. It is never decremented, so a name is not
   * reused after an expand.
   */
  private int collapseCounter = 0;
  /**
   * Maps a collapsed node's label to its CollapsedData. The entry is removed when that node is
   * expanded.
   */
  private HashMap collapseMap = new HashMap();
  private EdgeMap edgeMap = null;
  private EdgeMap singleEdgeMap = null;
  private ArrayList edges;
  private ArrayList singleEdges;
  private HashMap nodes;
  private boolean isDetailedGraph;
  private ArrayList uniqueEdges;


  /**
   *  Default Constructor, Sets the global attributes, which are more or less a
   *  shallow copy of the graph.
   *
   *@param  singleEdges   The single egdes which should be shown in the Graph.
   *@param  edges         The complete edges which are part of the Graph.
   *@param  nodes         The nodes which should be shown in the Graph.
   *@param  uniqueEdges   The unique edges which should be shown in the Graph.
   */
  public Collapse(ArrayList singleEdges,
      ArrayList edges,
      HashMap nodes,
      ArrayList uniqueEdges, boolean isDetailedGraph) {
    // The lists and the map are kept by reference, so every collapse and expand changes the
    // caller's graph structures directly.
    this.edges = edges;
    this.singleEdges = singleEdges;
    this.nodes = nodes;
    this.uniqueEdges = uniqueEdges;
    this.isDetailedGraph = isDetailedGraph;
  }


  /**
   *  Adds an edge to an edge list.
   *
   *@param  e      The edge which should be added.
   *@param  edges  The edges list the edge should be added to.
   */
  public void addEdge(Edge e, ArrayList edges) {
    // Null edges and edges already in the list are skipped. The UniqueEdge is added only once.
    if (!edges.contains(e) & e != null) {
      edges.add(e);
      UniqueEdge ue = new UniqueEdge(e);
      if (!uniqueEdges.contains(ue)) {
        uniqueEdges.add(ue);
      }
    }
  }


  /**
   *  Removes an edge from an edge list. The edge gets removed from the edge
   *  list and if the edge ist still somewhere in the edge list it won't be
   *  deleted from the unique edges.
   *
   *@param  e      The edge which should be removed.
   *@param  edges  The edges list the edge should be removed from.
   */
  public void removeEdge(Edge e, ArrayList edges) {
    // Edges that are not in the list are ignored.
    if (!edges.contains(e)) {
      return;
    }
    edges.remove(e);

    UniqueEdge ue = new UniqueEdge(e);
    // The unique entry stays while the list still holds an element that ue equals.
    if (!edges.contains(ue)) {
      uniqueEdges.remove(ue);
    }
  }


  /**
   *  Returns the collapsed nodes in the Graph.
   *
   *@return    The collapsed nodes in the Graph.
   */
  public ArrayList getCollapsed() {
    // get the collspsed nodes
    ArrayList collapsedNodes = new ArrayList();
    Iterator i = nodes.values().iterator();

    while (i.hasNext()) {
      Node n = (Node) i.next();
      if (n.isCollapseNode()) {
        collapsedNodes.add(n);
      }
    }
    return collapsedNodes;
  }


  /**
   * Used to collapse the nodes in the graph. Creates collapsed node and the
   * CollapsedData object which contains the original nodes.
   */
  public void collapseNodes() {
    // Both edge maps are built only once, from the edge lists as they are at the first collapse
    // and before that collapse rewires them. Expanding later restores edges from these maps.
    if (edgeMap == null) {
      edgeMap = new EdgeMap();
      edgeMap.createCompleteEdgeMatrix(edges);
    }

    if (singleEdgeMap == null) {
      singleEdgeMap = new EdgeMap();
      singleEdgeMap.createCompleteEdgeMatrix(singleEdges);
    }
    // fixedNodes are the nodes which are marked to be collapsed
    // make CollapsedData Object and remember the original nodes.
    CollapsedData data = new CollapsedData();
    // calculate the mean center for the new collapsed node
    // the annotation should get all results of the shown nodes
    // display node is the node which is shown in the display
    String annotation = "";
    // sum of the edge count of the collapsed nodes.
    int edgeCount = 0;
    // These sums of the selected nodes' coordinates place the new node at their mean position.
    double x = 0;
    double y = 0;

    // name of the new collapsed node
    String name = new StringBuffer("collapsed").append(collapseCounter).toString();
    // old nodes which are marked to collapse
    Iterator iterNodes = nodes.keySet().iterator();

    // Selected nodes are removed through the iterator. Removing them from nodes directly while
    // iterating would throw a ConcurrentModificationException.
    while (iterNodes.hasNext()) {
      String key = (String) iterNodes.next();
      Node n = (Node) nodes.get(key);

      // A fixed node is one selected for collapsing. Its fixed and search-hit flags are cleared as
      // it is absorbed.
      if (n.isFixed()) {
        edgeCount += n.getEdgeCount();

        n.setFixed(false);
        n.setSearchHit(false);
        // mark: the node which should be displayed
        data.addDisplayNode(n.getLabel(), n);

        // check if it is already a collapsed node
        if (n.isCollapseNode()) {
          // When an already collapsed node is collapsed again, its original nodes are merged into
          // the new data. Its own collapseMap entry stays so it can be expanded later.
          annotation += n.getAnnotation();
          CollapsedData encapsulatedData = (CollapsedData) collapseMap.get(n.getLabel());
          data.getNodes().putAll(encapsulatedData.getNodes());
        } else {
          annotation += n.getLabel() + " ";
          data.addNode(n.getLabel(), n);
        }

        x += n.getX();
        y += n.getY();

        // remove the node from the actual Graph
        iterNodes.remove();
      }
    }

    // create the collapsed node
    Node collapsed = new Node(name, x / data.getNodeSize(), y / data.getNodeSize());
    // set the edges of the collapsed Node
    collapsed.setEdgeCount(edgeCount);

    // The collapsed node is drawn with a fixed size of 30.
    collapsed.setNodeSize(30);
    collapsed.setCollapseNode(true);
    collapsed.setDisplayLabel("( collapsed )");
    collapsed.setAnnotation(annotation);

    // Both the complete and the single edge lists are rewired to the new node.
    createNewEdgeList(data, collapsed, edges);
    createNewEdgeList(data, collapsed, singleEdges);
    
    collapseMap.put(name, data);
    nodes.put(name, collapsed);
    // The counter is incremented only after the name has been used for the map and the node.
    collapseCounter++;
  }


  /**
   *  The edgeList is new calculated in this function based on the displayNodes.
   *
   *@param  data       The data which should be collapsed
   *@param  collapsed  The collapsed node which should be used.
   *@param  edges      The edges which should be new calculated
   */
  private void createNewEdgeList(CollapsedData data, Node collapsed, ArrayList edges) {
    // Edges with both ends inside the collapsed set are dropped. Edges with one end inside are
    // cloned with that end renamed to the collapsed node, which is always n1. Changes are applied
    // after the loop so the list is not modified while it is iterated.
    ArrayList newEdges = new ArrayList();
    ArrayList oldEdges = new ArrayList();

    HashMap orientationEdgesMap = new HashMap();

    // and the whole old edge stuff etc. and make a list of it
    // then remove node and creat new edges
    // first step find the outgoing and incoming edges
    Iterator iterEdge = edges.iterator();
    while (iterEdge.hasNext()) {
      Edge e = (Edge) iterEdge.next();

      // check if one of the nodes are in the collapsed data
      int containsCounterNode1 = 0;
      int containsCounterNode2 = 0;

      if (data.getDisplayNodes().containsKey(e.n1)) {
        containsCounterNode1++;
      }
      if (data.getDisplayNodes().containsKey(e.n2)) {
        containsCounterNode2++;
      }

      // branch to find outgoing and incoming edges
      if (containsCounterNode1 == 1 && containsCounterNode2 == 1) {
        //do nothing because they are both collapsed.
        oldEdges.add(e);
      } else if (containsCounterNode1 == 1) { // outgoing edge
        oldEdges.add(e);
        Edge eNew = (Edge) e.clone();
        eNew.n1 = collapsed.getLabel();
        calculateOrientation(orientationEdgesMap, eNew);
        newEdges.add(eNew);
      } else if (containsCounterNode2 == 1) {
        oldEdges.add(e);
        // incomming edge
        Edge eNew = (Edge) e.clone();
        // For an incoming edge the endpoints are swapped, so the collapsed node becomes n1 and the
        // outside node n2.
        String help = eNew.n1;
        // switch the positions
        eNew.n1 = collapsed.getLabel();
        eNew.n2 = help;

        calculateOrientation(orientationEdgesMap, eNew);
        newEdges.add(eNew);
      }
    }

    // Old edges are removed before new ones are added, so a replacement that equals a removed edge
    // is not skipped as a duplicate.
    removeEdges(edges, oldEdges);
    addEdges(edges, newEdges);
  }


  /**
   * Calculates the orientation for the edge to draw.
   * @param orientationEdgesMap
   * @param eNew
   */
  private void calculateOrientation(HashMap orientationEdgesMap, Edge eNew) {
    // handle the orientation of the edges
    ArrayList orientationList;
    // Orientations are grouped by the outside node n2, so parallel edges from the collapsed node
    // to the same neighbour get distinct orientations.
    if (orientationEdgesMap.containsKey(eNew.n2)) {
      orientationList = (ArrayList) orientationEdgesMap.get(eNew.n2);
    } else {
      orientationList = new ArrayList();
    }
    // find the destPosition
    eNew.setOrientation(findOrientation(orientationList, eNew.getOrientation()));
    // add to orientationList Map
    orientationList.add(new Double(eNew.getOrientation()));
    orientationEdgesMap.put(eNew.n2, orientationList);
  }


  /**
   * Finds a new orientation for the arrow head.
   *
   * @param orientationList The list of otherwise used orientations.
   * @param orientation the orientation to use
   * @return the new orientation.
   */
  private double findOrientation(ArrayList orientationList, double orientation) {
    // The search moves outward in steps of 0.5 until it finds a free value. For example, with 1.0
    // and 0.5 already used and 1.0 requested, it tries 1.0, then 0.5, then returns 1.5. It always
    // ends because the list is finite.
    double nextMin = orientation;
    double nextMax = orientation;
    do {
      if (!orientationList.contains(new Double(orientation))) {
        return orientation;
      }

      nextMin = nextMin - 0.5;
      nextMax = nextMax + 0.5;

      if (!orientationList.contains(new Double(nextMin))) {
        return nextMin;
      }
      if (!orientationList.contains(new Double(nextMax))) {
        return nextMax;
      }
    } while (true);
  }


  /**
   *  Add the edges from edgeList to the edges list.
   *
   *@param  edges      List to get the edges added to.
   *@param  edgesList  List with the edges to add.
   */
  private void addEdges(ArrayList edges, ArrayList edgesList) {
    Iterator iterEdge = edgesList.iterator();
    while (iterEdge.hasNext()) {
      Edge e = (Edge) iterEdge.next();
      addEdge(e, edges);
    }
  }


  /**
   *  Removes edges from the list edgeList from the edges list.
   *
   *@param  edges      List to remove edges from.
   *@param  edgesList  List with the edges to remive.
   */
  private void removeEdges(ArrayList edges, ArrayList edgesList) {
    Iterator iterEdge = edgesList.iterator();
    while (iterEdge.hasNext()) {
      Edge e = (Edge) iterEdge.next();
      removeEdge(e, edges);
    }
  }


  /**
   *  This method expands a node which was collapsed before.<br>
   *
   *@param  toExpandNode           Node to be expandet
   *@exception  java.lang.Exception  If internal Data structures are wrong.
   */
  public void expandNode(String toExpandNode) throws java.lang.Exception {
    // get the collapsed data which shows the nodes of the collapsed
    // get the nodes of the collapsed node from hashmap collapsedMap
    CollapsedData data = (CollapsedData) collapseMap.get(toExpandNode);

    // remove collapsed Node
    nodes.remove(toExpandNode);

    // set the data
    nodes.putAll(data.getDisplayNodes());
    data.setVisible(false);

    // Expanding restores one level only. Display nodes that are themselves collapsed come back
    // still collapsed. An unknown name leaves data null, and getDisplayNodes above throws.
    expandEdgeList(toExpandNode, data, edges, edgeMap);
    expandEdgeList(toExpandNode, data, singleEdges, singleEdgeMap);
    
    collapseMap.remove(toExpandNode);
  }


  /**
   * Removes the edgeList toRemoveEdges from the edges and re-establishes them by
   * finding the complete edges from the edgeMap.
   *
   * @param toExpandNode
   * @param data
   * @param edges
   * @param edgeMap
   * @throws Exception
   */
  private void expandEdgeList(String toExpandNode, CollapsedData data, ArrayList edges, EdgeMap edgeMap) throws Exception {
    // remove all these edges from edges where collapsed node is involved
    ArrayList toRemoveEdges = new ArrayList();

    // Every edge touching the expanded node is collected first and removed after the loop.
    Iterator iterEdge = edges.iterator();
    while (iterEdge.hasNext()) {
      Edge e = (Edge) iterEdge.next();
      if (e.contains(toExpandNode)) {
        toRemoveEdges.add(e);
      }
    }
    removeEdges(edges, toRemoveEdges);

    // only look for the original edges if the complete edge matrix is not empty
    if (edgeMap.getCompleteEdgeMatrix().size() != 0) {
      findEdgesExpand(data, edges, edgeMap);
    }
  }


  /**
   * Re-adds the original edges of all display nodes of the expanded data.
   *
   * @param data
   * @param edges
   * @throws Exception
   */
  private void findEdgesExpand(CollapsedData data, ArrayList edges, EdgeMap edgeMap) throws Exception {
    // traverse through the new displayNodes and get the real edges
    Iterator iterNodes = data.getDisplayNodes().values().iterator();
    while (iterNodes.hasNext()) {
      String nameFrom = null;
      ArrayList nodesFrom = new ArrayList();

      Node n = (Node) iterNodes.next();

      // A nested collapsed display node takes its edges from its original nodes, and they are
      // renamed to its label later.
      if (n.isCollapseNode()) {
        // if node is collapseNode
        nameFrom = n.getLabel();
        CollapsedData encapsulatedData = (CollapsedData) collapseMap.get(n.getLabel());
        nodesFrom = new ArrayList(encapsulatedData.getNodes().values());
      } else {
        // if node is normal node
        nodesFrom.add(n);
      }
      addEdgesExpand(nameFrom, nodesFrom, edges, edgeMap);
    }
  }


  /**
   *  Add all edges from the node with name to the collapsed Name. Everything is
   *  depending on the fact that nodesFrom are the nodes from the collapsed Node
   *  with nameFrom.<br>
   *
   *@param  nameFrom               Name of the node collapsed Data comes from
   *@param  nodesFrom              List of nodes which are part of the collapsed
   *      data
   *@param  edges                  List to get the edges added to
   *@exception  java.lang.Exception  if data strucures are wrong internally
   */
  private void addEdgesExpand(String nameFrom, ArrayList nodesFrom, ArrayList edges, EdgeMap edgeMap) throws Exception {
    // get the right egde from the edgeMap
    HashMap completeEdgeMatrix = edgeMap.getCompleteEdgeMatrix();

    // store the reference to the new edges
    HashMap orientationEdgesMap = new HashMap();

    Iterator iterNodes = nodesFrom.iterator();
    while (iterNodes.hasNext()) {
      // get the edges to expand
      Node n = (Node) iterNodes.next();

      // The matrix maps a node label to its edges as they were before the first collapse. Clones
      // are used so the stored edges stay unchanged.
      ArrayList expandEdges = (ArrayList) completeEdgeMatrix.get(n.getLabel());

      if (expandEdges != null) {
        Iterator iterEdges = expandEdges.iterator();
        while (iterEdges.hasNext()) {
          Edge e = (Edge) iterEdges.next();

          // make a clone from the edge since it is in the edgeMap
          Edge clone = (Edge) e.clone();

          // find the node which should be the complement
          Node complement = clone.getComplement(n);
          // An endpoint not currently shown must be inside another collapsed node, so the edge is
          // redirected to that node. If no collapsed node holds it, the data is inconsistent.
          if (nodes.get(complement.getLabel()) == null) {
            String foundName = findComplement(complement.getLabel());
            if (foundName == null) {
              throw new Exception("Error in Expanding data not correct");
            }
            clone.renameNode(complement.getLabel(), foundName);
          }
          // For nested collapsed nodes the edge is renamed and turned so the collapsed node is n1,
          // as createNewEdgeList does. Only these edges get spread orientations.
          if (nameFrom != null) {
            clone.renameNode(n.getLabel(), nameFrom);
            if (!clone.n1.equals(nameFrom)) {
              clone.switchEdges();
            }
            calculateOrientation(orientationEdgesMap, clone);
          }
          // Edges already in the list are skipped, so an edge reached from both of its endpoints
          // is added only once.
          addEdge(clone, edges);
        }
      }
    }
  }


  /**
   *  Checks the collapsed data objects if one contains a reference to the node
   *  "name". If a reference is found to name then this collapsed nodes name is
   *  returned.
   *
   *@param  name  The name of the node which should be searched for.
   *@return       The name of the collapsedNode containing the node "name". <br>
   *                 <code>null</code> if node is not found.
   */
  private String findComplement(String name) {
    // finds the complement in the collapsed data objects and returns the complement
    // name
    ArrayList collapsedNodes = getCollapsed();

    // Only collapsed nodes currently in nodes are searched, and the first one whose original nodes
    // contain the name wins.
    Iterator iterCollapsedNodes = collapsedNodes.iterator();
    while (iterCollapsedNodes.hasNext()) {
      Node n = (Node) iterCollapsedNodes.next();
      CollapsedData data = (CollapsedData) collapseMap.get(n.getLabel());
      if (data.getNodes().get(name) != null) {
        return n.getLabel();
      }
    }
    return null;
  }


  /**
   * This returns the live map, not a copy.
   */
  public HashMap getCollapseMap() {
    return this.collapseMap;
  }
}
