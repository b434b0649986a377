/*
 * Turns description text into a DOM document and reads it into expression trees by passing the
 * expression and a parent node to a new DocumentParser visitor. The qualifier and target readers
 * accept either a bare condition element or a wrapper around it, choosing the parent node so
 * template matching starts from the right level either way. getDiscountStructure stands apart: it
 * maps a discount-structure element's attributes directly onto a DiscountStructure.
 */
package atg.ui.commerce.pricing;

import atg.nucleus.GenericService;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.dom.DocumentParser;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a pricing model description (XML) into an expression tree built from the pricing model
 * grammar, through the templates of the grammar's constructs.
 */
public class DescriptionParserService extends GenericService {

  public static String CLASS_VERSION = "$Id$";

  /** The element that holds a qualifier condition. */
  public static final String QUALIFIER = "qualifier";
  /** The element that holds a target condition. */
  public static final String TARGET = "target";

  /** Parses XML text into a DOM document. */
  public Document convertStringToDOM(String pText) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Plain names and no DTD validation, since elements are later matched by their literal tag
    // names.
    factory.setNamespaceAware(false);
    factory.setValidating(false);
    javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
    // The description's DOCTYPE names a DTD that is not needed for reading it.
    builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
    return builder.parse(new InputSource(new StringReader(pText)));
  }

  /**
   * The discount structure of a discount-structure element: its calculator-type, discount-type
   * and adjuster attributes, and a detail for each discount-detail element (its band and adjuster,
   * and its other attributes by name).
   */
  public atg.commerce.pricing.definition.DiscountStructure getDiscountStructure(Element pElement) {
    atg.commerce.pricing.definition.DiscountStructure structure = new atg.commerce.pricing.definition.DiscountStructure();
    // Absent attributes leave the structure's defaults untouched; an adjuster that is not a number
    // throws NumberFormatException out of this method.
    if (pElement.hasAttribute("calculator-type"))
      structure.setCalculatorType(pElement.getAttribute("calculator-type"));
    if (pElement.hasAttribute("discount-type"))
      structure.setDiscountType(pElement.getAttribute("discount-type"));
    if (pElement.hasAttribute("adjuster"))
      structure.setAdjuster(Double.valueOf(pElement.getAttribute("adjuster")));
    java.util.List<atg.commerce.pricing.definition.DiscountDetail> details = new java.util.ArrayList<>();
    // getElementsByTagName returns matching descendants at any depth in document order, so the
    // details follow the order of the text.
    org.w3c.dom.NodeList children = pElement.getElementsByTagName("discount-detail");
    for (int i = 0; i < children.getLength(); i++) {
      Element child = (Element) children.item(i);
      atg.commerce.pricing.definition.DiscountDetail detail = new atg.commerce.pricing.definition.DiscountDetail();
      org.w3c.dom.NamedNodeMap attributes = child.getAttributes();
      for (int j = 0; j < attributes.getLength(); j++) {
        Node attribute = attributes.item(j);
        // For example band="10" adjuster="5" label="x" sets band 10.0 and adjuster 5.0 and keeps
        // label as a named attribute.
        if ("band".equals(attribute.getNodeName()))
          detail.setBand(Double.parseDouble(attribute.getNodeValue()));
        else if ("adjuster".equals(attribute.getNodeName()))
          detail.setAdjuster(Double.parseDouble(attribute.getNodeValue()));
        else
          detail.addAttribute(attribute.getNodeName(), attribute.getNodeValue());
      }
      details.add(detail);
    }
    // Always set, as an empty list when there is no discount-detail element.
    structure.setDiscountDetails(details);
    return structure;
  }

  /** Reads a whole pricing model description into the root expression. */
  public void parseDescription(Expression pRootExpression, Document pDocument) {
    parse(pRootExpression, pDocument);
  }

  /** Reads a qualifier condition into the qualifier expression. */
  public void parseQualifierExpression(Expression pQualifierExpression, Document pDocument) {
    parse(pQualifierExpression, parentOf(pDocument, QUALIFIER));
  }

  /** Reads a target condition into the target expression. */
  public void parseTargetExpression(Expression pTargetExpression, Document pDocument) {
    parse(pTargetExpression, parentOf(pDocument, TARGET));
  }

  /**
   * The node whose children the expression's template is matched against: the document when
   * the text is the condition element itself, otherwise the element wrapping it.
   */
  Node parentOf(Document pDocument, String pElementName) {
    Element root = pDocument.getDocumentElement();
    // Text whose root is <qualifier> is matched from the document itself; text with any other
    // root, such as <pricing-model>, is matched from that root element. A document with no root
    // also yields the document.
    if (root == null || pElementName.equals(root.getNodeName()))
      return pDocument;
    return root;
  }

  void parse(Expression pExpression, Node pParent) {
    if (isLoggingDebug())
      logDebug("parsing " + pParent.getNodeName() + " into " + pExpression);
    // The visitor reads the nodes under pParent into pExpression; a new DocumentParser is made for
    // each call.
    pExpression.accept(new DocumentParser(), pParent);
  }
}
