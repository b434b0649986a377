package atg.ui.expreditor.dom;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 *
 * A template for generating nodes in DOMs.  The NodeTemplate is used by
 * both the DocumentBuilder for translating an expression tree to a DOM,
 * and the DocumentParser for translating a DOM to an expression tree.
 * <p>
 * The NodeTemplate class, in contrast to the ExpressionTemplate, has per-node
 * information that does not typically vary depending upon the contents
 * of the node.  Instead, the content of the node varies depending on
 * the contents of its children.  Hence, most node templates delegate
 * to their child templates and glue the various child template results
 * together.
 * <p>
 * For the ExpressionTemplate, the per-expression information varies depending
 * upon its contents, but there are no children.  One notable exception is
 * the "many" expression template that uses a sub-template to build child
 * nodes.  In this sense, leaf expressions with repetition are like non-leaves.
 * <p>
 *
 * @see DocumentBuilder
 * @see DocumentParser
 */
public interface NodeTemplate extends Serializable {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/NodeTemplate.java#2 $$Change: 768647 $";

  /**
   * Build a node by calling upon the specified pBuilder to build this node.
   * This method also calls upon this NodeTemplate's child node templates
   * (if any), giving each an opportunity to build the nodes in the tree.
   * <p>
   * The method returns the newly-created node that the buildNode() operation
   * returned.  Note that the return value may or may not have been added
   * directly to pNode in the tree (it could instead become a grandchild
   * or more distant relative).
   */
  Node buildNode(Node pNode, DocumentBuilder pBuilder);

  /**
   * Parse a node by calling upon the specified pParser to parse this
   * node.  The parse actually happens blindly and simply identifies
   * a node(s) in the document having the required name(s).  The
   * pParser keeps track of what parts of the document have been
   * parsed (i.e. which parts have been consumed in identifying the
   * elements for the ExpressionTree).
   *
   * This method also calls upon this NodeTemplate's child node templates
   * (if any), giving each an opportunity to parse the nodes in the tree.
   * <p>
   * The method returns the node that the parseNode() operation
   * identified, or null if none matched.  Note that the return value
   * need not be a direct child of pNode (it could instead be a grandchild
   * or more distant relative).
   */
  Node parseNode(Node pNode, DocumentParser pParser);
}
