package atg.ui.expreditor.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeTemplate which parses or builds nothing i.e. it is a no-op during
 * tree parse or build.  it is needed to handle expressions who's parent's
 * patterns consume them but who do not have any representation in the DOM
 * themselves.
 */
public class EmptyTemplate implements NodeTemplate {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/EmptyTemplate.java#2 $$Change: 768647 $";

  /**
   * Build a node - just return pNode.
   */
  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // Nothing is created here. The parent is returned, so children build straight into it.
    return pNode;
  }

  /**
   * Parse a node - return pNode, or null if pNode still has an
   * unprocessed element child.
   */
  public Node parseNode(Node pNode, DocumentParser pParser) {
    NodeList kids = pNode.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++) {
      Node child = kids.item(i);
      // Text and other non-element children are ignored. A node with no unprocessed element
      // children, including an empty one, yields pNode.
      if (child.getNodeType() == Node.ELEMENT_NODE &&
          !pParser.isProcessed(child)) {
        return null;
      }
    }
    return pNode;
  }
}
