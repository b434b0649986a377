/*
 * Writes expression trees into DOM documents by handing each one, with the node to write under, to
 * a new DocumentBuilder visitor. Full descriptions go straight into the document; qualifier and
 * target conditions go under a pricing-model root created on first use, so both can share one
 * document. createDocument supplies an empty document and convertElementToString turns a result
 * into indented text.
 */
package atg.ui.commerce.pricing;

import atg.nucleus.GenericService;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.dom.DocumentBuilder;

import java.io.StringWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes an expression tree built from the pricing model grammar as a pricing model
 * description (XML), through the templates of the grammar's constructs.
 */
public class DescriptionBuilderService extends GenericService {

  public static String CLASS_VERSION = "$Id$";

  /** The root element of a pricing model description. */
  public static final String PRICING_MODEL = "pricing-model";

  /** Writes the whole pricing model into the document. */
  public void buildDescription(Expression pRootExpression, Document pDocument) {
    build(pRootExpression, pDocument);
  }

  /**
   * Writes a qualifier condition into the document, inside a pricing-model element that
   * becomes the document element.
   */
  public void buildQualifierCondition(Expression pQualifierExpression, Document pDocument) {
    build(pQualifierExpression, wrapper(pDocument));
  }

  /**
   * Writes a target condition under the node; into a pricing-model element when the node is a
   * document.
   */
  public void buildTargetCondition(Expression pTargetExpression, Node pNode) {
    // Any other node is used as the parent as it is.
    if (pNode instanceof Document)
      pNode = wrapper((Document)pNode);
    build(pTargetExpression, pNode);
  }

  /** A new empty DOM document. */
  public Document createDocument() throws DescriptionBuilderException {
    try {
      return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (javax.xml.parsers.ParserConfigurationException exc) {
      throw new DescriptionBuilderException(exc.getMessage(), exc);
    }
  }

  /** The XML text of an element, without XML declaration. */
  public String convertElementToString(Element pElement) throws Exception {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // Without the declaration the text starts at the element's own tag.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    StringWriter writer = new StringWriter();
    transformer.transform(new DOMSource(pElement), new StreamResult(writer));
    return writer.toString();
  }

  Element wrapper(Document pDocument) {
    Element root = pDocument.getDocumentElement();
    // The root is created only when the document has none; an existing root of any name is reused,
    // so a second condition lands beside the first.
    if (root == null) {
      root = pDocument.createElement(PRICING_MODEL);
      pDocument.appendChild(root);
    }
    return root;
  }

  void build(Expression pExpression, Node pParent) {
    // The check comes first so the message string is built only when debug logging is on.
    if (isLoggingDebug())
      logDebug("building " + pExpression + " under " + pParent.getNodeName());
    pExpression.accept(new DocumentBuilder(), pParent);
  }
}
