package torritro.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import torritro.TorriTroPanel;
import torritro.graph.TorriTroGraph;

import medusa.display.BasicGraphPanel;
import medusa.display.PaintTools;
import medusa.graph.Edge;
import medusa.graph.Graph;
import medusa.graph.Node;

/**
 * An overviewpanel that displays the edges, nodes and small boxes that show the
 * current position of the drawingPanel
 */
public class OverviewPanel extends JPanel implements MouseMotionListener {

  /**
   * The graph which will be displayed
   */  
  private Graph graph = null;

  /**
   * Reference to the graphics object
   */
  private Graphics2D graphics = null;

  /**
   * The Scaling that is set on the drawing panel
   */
  private float scale = 1.0f;

  /**
   * The scaling has an effect on the drawing rect
   */
  private float zoomOutScale = 1.0f;

  /**
   * The position of the overview rectangle
   */
  private Point overviewRect = null;

  // scale of the overview rectengular
  private static final int OVERVIEW_SCALE = 10;

  /**
   * Position from previous mouse move
   */
  private Point posAtPrevCall = null;


  /**
   * Reference to the drawing panel on which the actual graph lies
   */
  private BasicGraphPanel drawingPanelRef = null;

  /**
   * The panel listens only for motion events, so dragging inside it pans the graph and no button
   * events are needed.
   */
  public OverviewPanel() {
    setBackground(Color.white);
    setBorder(BorderFactory.createEtchedBorder());
    addMouseMotionListener(this);
  }

  /**
   * Sets the graph to paint on
   *
   * @param newGraph graph object
   */
  public void setGraph(Graph newGraph) {
    graph = newGraph;
  }

   /**
	 * Sets a reference to the drawing panel
	 *
	 * @param panel The new drawingPanelRef value
	 */
  public void setDrawingPanelRef(BasicGraphPanel panel) {
    drawingPanelRef = panel;
  }

  /**
   * Paints the Overview
   *
   * @param g Graphics object
   */
  public synchronized void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The Graphics is kept in a field only so the paint helpers below can use it during this paint
    // call.
    graphics = (Graphics2D) g;

       // Set the first position of the overview rect
    if (overviewRect == null) {
      // The rectangle is placed once, on the first paint, and is then fixed. drawingPanelRef must
      // already be set. Example: a 200x150 overview and an 800x600 drawing panel give 100-40=60
      // and 75-30=45.
      overviewRect = new Point();

         // Set beginning
      overviewRect.x = (getWidth()/2)-((drawingPanelRef.getWidth()/OVERVIEW_SCALE)/2);
      overviewRect.y = (getHeight()/2)-((drawingPanelRef.getHeight()/OVERVIEW_SCALE)/2);
    }

    // drawingPanelRef must be a TorriTroPanel. Its sub-edges take precedence over the graph's single
    // edges when they are non-null.
    ArrayList subEdges = ((TorriTroPanel)drawingPanelRef).getSubEdges();
    Iterator itor;
    if(subEdges != null){
      itor = subEdges.iterator();
    }else{
      itor = graph.getSingleEdges().iterator();
    }

    Edge e;
    while (itor.hasNext()) {
      e = (Edge) itor.next();

      try{
         // Type 0 edges are drawn only when prettyEdge is off. Any other type is drawn when its
         // entry at index type-1 in getShowEdges() is set. An exception while testing or painting
         // an edge skips only that edge.
         if((!drawingPanelRef.prettyEdge && e.getType()==0)
            || (!e.isConfidenceEdge() && ((TorriTroPanel)drawingPanelRef).getShowEdges()[e.getType() -1])
            || (drawingPanelRef.prettyEdge && ((TorriTroPanel)drawingPanelRef).getShowEdges()[e.getType() -1])) {
          paintEdge(e);
        }
      }catch(Exception ex){
        // do nothing just do not paint the edge
      }
    }

    // Nodes are painted after the edges so they sit on top of them.
    itor = graph.nodesIterator();
    Node node;
    while (itor.hasNext()) {
      node = (Node) itor.next();
      if (node.isVisible()) {
        paintNode(node);
      }
    }

    // The rectangle is drawn last so it overlays both edges and nodes.
    drawOverviewRect();
  }

   /**
	 * Resize the Overview Rectangle mark
     * If the user runs the TorriTro-Application with resolution <=1024x768 then our
     * graph will probably not fit all on the screen. So the fact is
     * that the user will have to zoom out a little.That results in a little problem
     * with the overviewRectangle.
     * The rectangle is set, according to display resolution and likeweise it's getting smaller and more 
     * difficult to move to the right position. So the zoomOutScale is the scaling mentioned before.
     * If the scaling is 1 or more the zoomOutScale is set to 1 (which does not scale
     * anything at all).
	 *
     * @param scale panelscaling
	 */
   public void resizeOverviewRect(double scale){
      this.scale = (float)scale;
      if(scale<1.0){
         // Below 1 the two factors cancel in the mapping (/scale*zoomOutScale), so zooming out
         // does not shrink the overview. Example: scale 0.5 gives /0.5*0.5 = 1, while scale 2
         // gives /2*1 = 0.5.
         zoomOutScale = (float)scale;
      }else{
         zoomOutScale = 1.0f;
      }
   }

   /**
	 * Draw a relation of the panel drawing are with the overview graph
	 *
	 */
   private void drawOverviewRect(){
      // save the composite
      Composite original = graphics.getComposite();

      // draw the basectangel
      graphics.setColor(Color.blue);
      // Integer division happens first. Example: an 800-pixel-wide drawing panel gives 800/10=80,
      // which is 40 at scale 2.
      Rectangle rect = new Rectangle(overviewRect.x,
                                     overviewRect.y,
                                     Math.round((drawingPanelRef.getWidth()/OVERVIEW_SCALE)/scale*zoomOutScale),
                                     Math.round((drawingPanelRef.getHeight()/OVERVIEW_SCALE)/scale*zoomOutScale));
      graphics.draw(rect);

      // draw the rectangle filling in transparent blue
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
      // The fill uses 10% alpha so the graph stays visible beneath it. The composite is restored
      // afterwards so later painting is opaque.
      graphics.setComposite(ac);
      graphics.fill(rect);

      // restore the composite
      graphics.setComposite(original);
   }

  /**
   * Paint a given edge
   *
   * @param e edge to draw
   */
  private void paintEdge(Edge e) {
    Node from = graph.getNode(e.getFromName());
    Node to = graph.getNode(e.n2);

    // The mapping from drawing to overview is coord/10/scale*zoomOutScale plus the rectangle
    // offset. Example: x=500 at scale 1 with rect x=60 gives 110.
    int x1 = Math.round((float)((from.getX() / OVERVIEW_SCALE)/scale*zoomOutScale+overviewRect.x));
    int y1 = Math.round((float)from.getY() / OVERVIEW_SCALE/scale*zoomOutScale+overviewRect.y);

    int x2 = Math.round((float)to.getX() / OVERVIEW_SCALE/scale*zoomOutScale+overviewRect.x);
    int y2 = Math.round((float)to.getY() / OVERVIEW_SCALE/scale*zoomOutScale+overviewRect.y);

    graphics.setPaint(Color.gray);
    PaintTools.paintPath(graphics, x1, y1, x2, y2, 0, .3, false);
  }

   /**
    * paint a given node
    *
    * @param n node to draw
    */
   private void paintNode(Node n) {
      Color c = n.getColor();
      int nodeSize = 6;
      // Subtracting half of nodeSize centres the 6-pixel shape on the mapped point.
      int x = Math.round( ((float)n.getX()/OVERVIEW_SCALE/scale*zoomOutScale+overviewRect.x) ) - nodeSize/2;
      int y = Math.round( ((float)n.getY()/OVERVIEW_SCALE/scale*zoomOutScale+overviewRect.y) ) - nodeSize/2;
      int shapeID = n.getShape();
      Shape shape = PaintTools.getShape(shapeID, x, y, nodeSize);

      // fill the shape in the node color
      graphics.setPaint(c);
      graphics.fill(shape);
   }

  /**
   * Move all nodes
   *
   * @param xMove movement on the x-axis
   * @param yMove movement on the y-axis
   */
  public void moveNodes(double xMove, double yMove) {
    // graph must be a TorriTroGraph. Null entries are skipped, and empty organelle group nodes are
    // moved as well because they are not in this table.
    Collection nodeTable = graph.getNodes().values();

    Iterator itor = nodeTable.iterator();
    Node n;
    while (itor.hasNext()) {
      n = (Node) itor.next();

      if (n != null) {

             // moving node
        n.move(xMove, yMove);
      }
    }

    // move the group nodes of empty organelle groups
    ArrayList emptyOrganelleGroupNodes =
            ((TorriTroGraph)graph).getEmptyOrganelleGroupNodes();
    if(emptyOrganelleGroupNodes != null){
      Iterator organelleItor = emptyOrganelleGroupNodes.iterator();

      while (organelleItor.hasNext()) {
        n = (Node) organelleItor.next();

        if (n != null) {
          // moving node
          n.move(xMove, yMove);
        }
      }
    }

    // Only the overview is repainted here; mouseDragged repaints the drawing panel.
    repaint();
  }

  /**
   * Overridden mouseDragged method for mousemotionlistener
   * @param e mouse event
   */
  public void mouseDragged(MouseEvent e) {
      if (posAtPrevCall == null) {
          // With no stored position the current point is used, so this event moves nothing.
          posAtPrevCall = e.getPoint();
      }

      Point actualPos = e.getPoint();

      // A drag of one overview pixel is scaled back to drawing units, the inverse of the painting's
      // mapping. Example: a 3-pixel drag at scale 2 moves nodes 3*10*2/1 = 60, at scale 0.5
      // 3*10*0.5/0.5 = 30.
      double xDiff = (actualPos.getX() - posAtPrevCall.getX()) * OVERVIEW_SCALE * scale / zoomOutScale;
      double yDiff = (actualPos.getY() - posAtPrevCall.getY()) * OVERVIEW_SCALE * scale / zoomOutScale;

      // move nodes
      moveNodes(xDiff, yDiff);

      // repaint drawingPanel
      drawingPanelRef.repaint();

      // Storing the position makes each event move only by its own delta.
      posAtPrevCall = actualPos;
  }

  /**
   * Overridden mouseMoved method for mousemotionlistener
   * @param e mouse event
   */
  public void mouseMoved(MouseEvent e) {
      // A move without a button ends the drag, so the next drag starts from its own first point.
      posAtPrevCall = null;
  }

}
