/*
 * Converts the selected property path to and from a DOM "constant" element. On build, the path
 * segments are joined with dots into the element's text. On parse, that text is split back on dots
 * and offered to setPropertyPath. accept sends DocumentParser and DocumentBuilder visitors to
 * their parseNode or buildNode with this expression, and sends any other visitor to its generic
 * visit.
 */
package atg.web.expreditor.scenario;

import atg.ui.expreditor.ExpressionVisitor;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;
import atg.ui.expreditor.dom.NodeTemplate;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This expression does not hold any value, it figures out which property is being represented by this scenario expression
 * node.
 *
 * <p/>
 * There is <code>getPropertyPath</code> method that can return currently selected property descriptor path.
 *
 *
 */

public class ContentPropertyNameChoiceExpression extends ConfigurableContentPropertyChoiceExpression
    implements NodeTemplate {

  //-----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/ContentPropertyNameChoiceExpression.java#2 $$Change: 768810 $";

  //-------------------------------------
  ///
  ///  Public NodeTemplate Methods
  ///
  //-------------------------------------

  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // The element comes from pNode's owner document so that it can be appended under pNode.
    Document document = pNode.getOwnerDocument();
    Element element = document.createElement("constant");

    StringBuffer buf = new StringBuffer();
    // Segments are joined with '.' and no separator follows the last one, so {"product", "price"}
    // becomes "product.price".
    String[] path = getPropertyPath();
    int length = path.length;
    for (int i = 0; i < length; i++) {
      buf.append(path[i]);
      if (i < length - 1)
        buf.append('.');
    }

    // An empty path leaves the constant element without a text child, and parseNode reads that
    // back as "" and so as an empty path.
    if (buf.length() > 0)
      element.appendChild(document.createTextNode(buf.toString()));

    pNode.appendChild(element);

    // The new constant element is returned rather than pNode.
    return element;
  }

  public Node parseNode(Node pNode, DocumentParser pParser) {
    NodeList children = pNode.getChildNodes();

    // Children are tried in document order. Only elements named "constant" are examined, and the
    // first one whose path setPropertyPath accepts ends the search.
    for (int i = 0; i < children.getLength(); i++) {
      Node childNode = children.item(i);
      if (childNode.getNodeName().equals("constant")) {
        Node textNode = childNode.getFirstChild();
        // A constant whose first child is not text makes the whole parse fail at once, and later
        // constant siblings are not tried.
        if (textNode != null && textNode.getNodeType() != Node.TEXT_NODE)
          return null;

        String text = (textNode != null) ? ((Text)textNode).getData() : "";
        Vector tokens = new Vector();

        // StringTokenizer drops empty tokens, so "a..b" gives {"a", "b"} and "" gives an empty
        // array.
        StringTokenizer tokenizer = new StringTokenizer(text, ".");
        while (tokenizer.hasMoreTokens()) {
          tokens.addElement(tokenizer.nextToken());
        }

        String[] path = new String[tokens.size()];
        tokens.copyInto(path);


        // If setPropertyPath rejects the path, the loop moves on to the next child, and null is
        // returned when no child is accepted.
        if (setPropertyPath(path)) {
          return childNode;
        }
      }
    }

    return null;
  }  // END parseNode

  //-------------------------------------
  ///
  ///  Public ExpressionVisitable Methods
  ///
  //-------------------------------------

  public boolean accept(ExpressionVisitor pVisitor, Object pParam) {
    // For DocumentParser and DocumentBuilder visitors, accept reports success when the parse or
    // build call returns a non-null node.
    if (pVisitor instanceof DocumentParser) {
      DocumentParser documentParser = (DocumentParser)pVisitor;
      return documentParser.parseNode(this, pParam) != null;
    }
    else if (pVisitor instanceof DocumentBuilder) {
      DocumentBuilder documentBuilder = (DocumentBuilder)pVisitor;
      return documentBuilder.buildNode(this, pParam) != null;
    }
    else {
      return pVisitor.visit(this, pParam);
    }
  } // END accept

}  // END ContentPropertyNameChoiceExpression
