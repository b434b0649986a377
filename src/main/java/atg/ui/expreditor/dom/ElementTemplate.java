package atg.ui.expreditor.dom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * A template for generating Elements in DOMs.  This template always builds
 * or parses elements having the particular element tag.
 * <p>
 * The ElementTemplate is used by both the DocumentBuilder for translating
 * an expression tree to a DOM, and the DocumentParser for translating
 * a DOM to an expression tree.
 * <p>
 *
 * @see DocumentBuilder
 * @see DocumentParser
 */
public class ElementTemplate implements NodeTemplate {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/ElementTemplate.java#2 $$Change: 768647 $";

  /**
   * The name of the element that we'll be building or parsing.
   */
  private String mElementName;

  /**
   * Construct an ElementTemplate with no element name.
   * The element name must eventually be set, using setElementName().
   */
  public ElementTemplate() {
    this(null);
  }

  /**
   * Construct an ElementTemplate for a particular element name.
   */
  public ElementTemplate(String pElementName) {
    mElementName = pElementName;
  }

  /**
   * Modify the element name to be built or parsed.
   */
  public void setElementName(String pElementName) {
    mElementName = pElementName;
  }

  /**
   * Return the element name to be built or parsed.
   */
  public String getElementName() {
    return mElementName;
  }

  /**
   * Build a node corresponding to the element name.  The node is
   * added to the specified pNode, and the new child node is
   * returned.
   */
  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // pNode must belong to a document; a Document node has no owner document. The new element is
    // appended as the last child and returned, so following templates work inside it.
    Element element = pNode.getOwnerDocument().createElement(mElementName);
    pNode.appendChild(element);
    return element;
  }

  /**
   * Returns the next unprocessed child node of the specified pNode
   * that matches the element name.  If no match is found (i.e. end of
   * child list), then null is returned.
   * <p>
   *
   * @param pNode	the node inside of which to find a match.
   * @param pParser the context of the parse.
   *
   * @return first unprocessed matching child node, or NULL if none found.
   */
  public Node parseNode(Node pNode, DocumentParser pParser) {
    NodeList kids = pNode.getChildNodes();
    // Only direct children are scanned, in document order. As the parser marks nodes processed,
    // repeated calls step through same-named siblings.
    for (int i = 0; i < kids.getLength(); i++) {
      Node child = kids.item(i);
      // Only the node name is compared, not the node type. The subclasses additionally require
      // ELEMENT_NODE. If no element name is set, nothing ever matches.
      if (child.getNodeName().equals(mElementName) &&
          !pParser.isProcessed(child)) {
        return child;
      }
    }
    return null;
  }
}
