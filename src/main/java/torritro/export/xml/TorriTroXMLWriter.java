package torritro.export.xml;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import torritro.graph.CollapsedData;
import torritro.graph.TorriTroGraph;

import medusa.graph.Graph;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This class creates out of the created Graph an output XML File.
 *
 */
public class TorriTroXMLWriter {

  private Document doc = null;
  private File outputFile = null;
  private TorriTroGraph graph;
  private int width;
  private int height;
  


  /**
   *  The constructor used to write the graph to disk.
   *
   *@param  doc         The document containing all necessary information.
   *@param  outputFile  The File where the document should be written to.
   *@param  graph       The graph containing the real node information.
   *@param  w           The width the x coordinates are divided by.
   *@param  h           The height the y coordinates are divided by.
   */
  public TorriTroXMLWriter(Document doc, File outputFile, Graph graph, int w, int h) {
    this.doc = doc;
    this.outputFile = outputFile;
    // The graph must be a TorriTroGraph; any other Graph fails here with a ClassCastException.
    this.graph = (TorriTroGraph)graph;
    this.width = w;
    this.height = h;
  }
  
  
  /**
   *  Writes the XML document to disk.
   *
   *@exception  Exception  if anything goes bad.
   */
  public void writeXML() throws Exception {

    // The document is changed in place before it is serialized, so the written file carries the
    // updated attributes and the caller's Document keeps them afterwards.
    prepareDoc();

    // Use a Transformer for output
    Source source = new DOMSource(doc);
    Result result = new StreamResult(outputFile);
    Transformer serializer = TransformerFactory.newInstance().newTransformer();
    // Output is UTF-8 XML with indentation.
    serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    serializer.setOutputProperty(OutputKeys.METHOD, "xml");
    serializer.setOutputProperty(OutputKeys.INDENT, "yes");

    // Transform the XML Document to a file
    serializer.transform(source, result);
  }


  /**
   *  Prepares the document to write to disk, by hacking the setting of the 
   *  "distributeOnInit" attribute in the settings object in the XML Document.
   */  
  private void prepareDoc() {
           
    
    // hack the XML object to set the "distributeOnInit" attribute of the
    // settings object to false
    NodeList settingsList = doc.getElementsByTagName("settings");

    // Every settings element is changed, not just the first.
    for (int i = 0; i < settingsList.getLength(); i++) {
      Element settingsNode = (Element) settingsList.item(i);
      try {
        settingsNode.setAttribute("distributeOnInit", "false");
      } catch (Exception ex) {}
    }
    
    // hack the XML object to set the node coordinates according the real
    // saved coordinates.
    NodeList nodeList = doc.getElementsByTagName("node");

    // get all node from XML Document
    for (int i = 0; i < nodeList.getLength(); i++) {
      Element nodeNode = (Element) nodeList.item(i);
      // get the name of the Knotes
      NamedNodeMap map = nodeNode.getAttributes();
      Node attNodeName = map.getNamedItem("name");
      // A node element without a name attribute makes attNodeName null, and this line then throws.
      String name = attNodeName.getNodeValue();
      // get the real Node out of the Graph
      medusa.graph.Node node = graph.getNode(name);
      // A name missing from the graph belongs to a node hidden inside a collapsed node, so it is
      // looked up in the original nodes kept by each CollapsedData.
      if (node == null) {
        // get the collapsedMap
        HashMap collapseMap = graph.getCollapse().getCollapseMap();
        Iterator iterCollapsed = collapseMap.values().iterator();
        CollapsedData data = null;
        // The search stops at the first CollapsedData that holds the name.
        while (iterCollapsed.hasNext() && node==null) {
          // get the CollapsedData out of the collapseMap
          data = (CollapsedData) iterCollapsed.next();
          node = (medusa.graph.Node)data.getNodes().get(name);            
        }
      }
      // set the coordinates, shapes and colors of the real node
      nodeNode.setAttribute("x", Double.toString(node.getX()/width));
      nodeNode.setAttribute("y", Double.toString(node.getY()/height));
      nodeNode.setAttribute("shape", Integer.toString(node.getShape()));
      nodeNode.setAttribute("color", node.getColorEntry());
    }    
  }
}
