package atg.ui.expreditor.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * A template for generating Elements in DOM's.
 * This template always builds or parses DOM elements having the particular
 * element name.  The TerminalElementTemplate differs from the ElementTemplate in that 
 * it enforces uniqueness when matching elements. The returned node is null if we have
 * more than one match.
 * <p>
 *
 * @see DocumentBuilder
 * @see DocumentParser
 */
public class TerminalElementTemplate extends ElementTemplate {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/TerminalElementTemplate.java#2 $$Change: 768647 $";

  /**
   * Construct a TerminalElementTemplate whose element name is set afterwards, as a grammar
   * template builds it.
   */
  public TerminalElementTemplate() {
  }

  /**
   * Construct a TerminalElementTemplate for a particular element name.
   */
  public TerminalElementTemplate(String pElementName) {
    super(pElementName);
  }

  /**
   * Returns the unprocessed matching child element of the specified pNode.
   * Returns null if there are no matches or if there are more than
   * one match.
   * <p>
   * 
   * @param pNode	the node inside of which to find a match.
   * @param pParser the context of the parse.
   * 
   * @return the unique unprocessed matching child node, or NULL if none
   *         or several were found.
   */
  public Node parseNode(Node pNode, DocumentParser pParser) {
    Node node = null;
    String name = getElementName();
    NodeList children = pNode.getChildNodes();
    int numChildren = children.getLength();
    
    int i = 0;
    while (i < numChildren) {
      // Processed matches do not count. Once the other same-named elements are consumed, the
      // remaining one is returned.
      Node currentChild = children.item(i);
      if (currentChild.getNodeType() == Node.ELEMENT_NODE && 
          currentChild.getNodeName().equals(name)) {
        if (!pParser.isProcessed(currentChild)) {
          if (node != null) {
            // A second unprocessed match makes the result ambiguous, so null is returned
            // immediately.
            return null;
          }
          // Does not return just yet, it keeps searching so that it can find
          // other matches and determine if the match is unique or not.
          node = currentChild;
        }
      }
      i++;
    }
    return node;
  }
}
