/*
 * Builds a one-column summary of the current graph: a header, the node and edge counts, a blank
 * spacer, an edge header, and then one row per entry of the edge map. Each entry row has a colored
 * swatch and "name : count", and the rows are sorted by count, highest first. The constructor
 * builds these rows from zero counts and an empty map, and setData stores new values and rebuilds
 * every row through initPanel. Names and colors are looked up in settings1 first, then settings2,
 * then a fixed fallback.
 */
package torritro.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

import medusa.MedusaSettings;

public class StatPanel extends JPanel{

   private int numOfNodes = 0;
   private int numOfEdges = 0;
   /**
    * Keys are cast to Integer as interaction ids and values to Integer as counts in initPanel, so
    * entries of any other type throw ClassCastException.
    */
   private HashMap edgesMap = new HashMap();

   private MedusaSettings settings1;
   private MedusaSettings settings2;


   public StatPanel() {
      initPanel();
   }

   /**
    * Either settings argument may be null and is then skipped in the lookups, but a null edgesMap
    * throws NullPointerException inside initPanel.
    */
   public void setData(int numOfNodes, int numOfEdges, HashMap edgesMap, MedusaSettings settings1, MedusaSettings settings2){
      this.numOfNodes = numOfNodes;
      this.numOfEdges = numOfEdges;
      this.edgesMap = edgesMap;
      this.settings1 = settings1;
      this.settings2 = settings2;

      initPanel();
      // The rows were replaced, so a panel already on screen is laid out and painted again.
      revalidate();
      repaint();
   }

   private void initPanel(){
      // Clearing first keeps repeated setData calls from stacking a second set of rows under the
      // old ones.
      removeAll();

      JPanel overviewLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));      
      JLabel overviewLabel = new JLabel("---Current Graph Stats---");
      overviewLabelPanel.add(overviewLabel);

      // add node stats
      JPanel numOfNodesLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
      JLabel numOfNodesLabel = new JLabel(new StringBuffer("Nodes : ").append(numOfNodes).toString());
      numOfNodesLabelPanel.add(numOfNodesLabel);

      // add edge stats
      JPanel numOfEdgesLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
      JLabel numOfEdgesLabel = new JLabel(new StringBuffer("Edges : ").append(numOfEdges).toString());
      numOfEdgesLabelPanel.add(numOfEdgesLabel);

      // add detail edges
      JPanel edgeDetailLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
      JLabel edgeDetailLabel = new JLabel("---Current Edge Stats---");
      edgeDetailLabelPanel.add(edgeDetailLabel);

      add(overviewLabelPanel);
      add(numOfNodesLabelPanel);
      add(numOfEdgesLabelPanel);
      add(new JLabel(" "));
      add(edgeDetailLabelPanel);

      // sort the edges descending
      List entrylist = new ArrayList(edgesMap.entrySet());
      // The sort is stable, so counts 7, 5, 5, 2 come out in that order and the two 5s keep the
      // map's iteration order.
      Collections.sort(entrylist, new ValueComparatorDesc());

      // prepare for name lookups
      Hashtable nameTable1 = null;
      Hashtable nameTable2 = null;
      if(settings1 != null)
         nameTable1 = settings1.getInteractionTable();
      if(settings2 != null)
         nameTable2 = settings2.getInteractionTable();

      // now add the edges
      int lineCounter = 5;      
      Iterator itor = entrylist.iterator();
      while(itor.hasNext()){
         Map.Entry entry = (Map.Entry)itor.next();
         Integer key = (Integer)entry.getKey();
         Integer value = (Integer)entry.getValue();

         // determine the interaction name
         String interactionName = null;
         // A key missing from the first table, or a null table, falls through to the second table
         // and then to the default name.
         if(nameTable1 != null){
            interactionName = (String)nameTable1.get(key);
         }
         if(interactionName == null && nameTable2 != null){
            interactionName = (String)nameTable2.get(key);
         }
         if(interactionName == null){
            interactionName = "Overview Link";
         }

         Color color = null;
         if(settings1 != null){
            color = settings1.getColor(key);
         }
         if(color == null && settings2 != null){
            color = settings2.getColor(key);
         }
         if(color == null){
            color = Color.darkGray;
         }

         JLabel colorLabel = new JLabel();
         colorLabel.setBackground(color);

         colorLabel.setPreferredSize(new Dimension(12,12));
         colorLabel.setOpaque(true);
         colorLabel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

         JLabel textLabel = new JLabel(new StringBuffer(interactionName)
         .append(" : ")
         .append(value.intValue())
                 .toString());

         JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));
         panel.add(colorLabel);
         panel.add(textLabel);
         add(panel);         
         lineCounter++;
      }

      // use at least ten rows in the grid
      setLayout(new GridLayout(Math.max(10, lineCounter), 1));
   }

   // compares map entries by their values, descending
   class ValueComparatorDesc implements Comparator {
      /**
       * Swapping the operands reverses the natural order, which puts larger counts first.
       */
      public int compare(Object o1, Object o2){

         Map.Entry e1 = (Map.Entry)o1;
         Map.Entry e2 = (Map.Entry)o2;
         Comparable c1 = (Comparable)e1.getValue();
         Comparable c2 = (Comparable)e2.getValue();
         return c2.compareTo(c1);
      }
   }

}
