package atg.ui.expreditor.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * A template for generating Elements (with children) in DOM's.
 * This template always builds or parses DOM elements having the particular
 * element name.  The NonTerminalElementTemplate differs from the ElementTemplate
 * in that parsing only succeeds when more than one unprocessed child element
 * with the name exists; the first of them is returned.
 * <p>
 *
 * @see DocumentBuilder
 * @see DocumentParser
 */
public class NonTerminalElementTemplate extends ElementTemplate {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/NonTerminalElementTemplate.java#2 $$Change: 768647 $";

  /**
   * Construct a NonTerminalElementTemplate for a particular element name.
   */
  public NonTerminalElementTemplate(String pElementName) {
    super(pElementName);
  }

  /**
   * Returns the first unprocessed matching child element of the specified
   * pNode if there is more than one match.  Returns null if there are
   * no matches or only one match.
   * <p>
   *
   * @param pNode	the node inside of which to find a match.
   * @param pParser the context of the parse.
   *
   * @return first unprocessed matching child node, or NULL if fewer
   *         than two were found.
   */
  public Node parseNode(Node pNode, DocumentParser pParser) {
    Node node = null;
    String name = getElementName();
    NodeList children = pNode.getChildNodes();
    int numChildren = children.getLength();

    int i = 0;
    // Processed matches and non-element nodes do not count. Given children a(processed), a, b, a,
    // the second a is returned. With a single unprocessed match the loop ends and returns null.
    while (i < numChildren) {
      Node currentChild = children.item(i);
      if (currentChild.getNodeType() == Node.ELEMENT_NODE &&
          currentChild.getNodeName().equals(name)) {
        if (!pParser.isProcessed(currentChild)) {
          // When we find the second match we really only care that there is more
          // than one.
          //
          if (node != null) {
            // Reaching a second unprocessed match is enough, so the rest of the list is not
            // scanned.
            return node;
          }
          node = currentChild;
        }
      }
      i++;
    }
    return null;
  }
}
