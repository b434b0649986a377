package atg.remote.promotion.expreditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.DescriptionBuilderService;
import atg.ui.commerce.pricing.DescriptionParserService;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.DocumentFormatter;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class creates the expression for a property and converts its contents
 * to and from the pricing model XML. Constructs are looked up using the name
 * of the property's editor.
 * 
 */

public class PromotionExpressionService extends ExpressionModel {
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/PromotionExpressionService.java#2 $$Change: 768825 $";
  public static final String UTF8 = "UTF-8";
  public static final String QUALIFIER = "qualifier";
  public static final String TARGET = "target";

  /**
   * Handle to root level expression object.
   */
  protected Expression mExpression;

  /**
   * Construct names mapped by property editor.
   */
  private Map mConstructNames = new HashMap();

  /**
   * Set the property editor to construct name map.
   * 
   * @param pConstructNames
   *          construct name map
   */
  public void setConstructNames(Map pConstructNames) {
    mConstructNames = pConstructNames;
  }

  /**
   * Returns the property editor to construct name map.
   * 
   * @return the construct name map
   */
  public Map getConstructNames() {
    return mConstructNames;
  }

  /**
   * DOM tools factory.
   */
  private XMLToolsFactory mToolsFactory =
      DefaultXMLToolsFactory.getInstance();

  /**
   * Sets the DOM tools factory.
   * 
   * @param pToolsFactory
   *          factory
   */
  public void setToolsFactory(XMLToolsFactory pToolsFactory) {
    mToolsFactory = pToolsFactory;
  }

  /**
   * Returns the DOM tools factory.
   * 
   * @return the factory
   */
  public XMLToolsFactory getToolsFactory() {
    return mToolsFactory;
  }

  /**
   * The description builder service used to write out the expression model's
   * contents.
   */
  protected DescriptionBuilderService mDescriptionBuilderService;

  /**
   * The description parser service used to create the expression model's
   * contents.
   */
  protected DescriptionParserService mDescriptionParserService;

  /**
   * Returns the description builder service
   * 
   * @return The DescriptionBuilderService
   */
  public DescriptionBuilderService getDescriptionBuilderService() {
    return mDescriptionBuilderService;
  }

  /**
   * Sets the description builder service
   * 
   * @param pDescriptionBuilderService
   *          the DescriptionBuilderService
   */
  public void setDescriptionBuilderService(
      DescriptionBuilderService pDescriptionBuilderService) {
    mDescriptionBuilderService = pDescriptionBuilderService;
  }

  /**
   * Returns the description parser service
   * 
   * @return The DescriptionParserService
   */
  public DescriptionParserService getDescriptionParserService() {
    return mDescriptionParserService;
  }

  /**
   * Sets the description parser service
   * 
   * @param pDescriptionParserService
   *          the DescriptionParserService
   */
  public void setDescriptionParserService(
      DescriptionParserService pDescriptionParserService) {
    mDescriptionParserService = pDescriptionParserService;
  }

  /**
   * Returns the root level expression object
   * 
   * @return the property's root level expression
   */
  @Override
  public Expression getRootExpression() {
    return mExpression;
  }

  /**
   * Creates the root level expression of the property's expression tree.
   * 
   * @param pPropDesc
   *          the property descriptor for which an expression object will be
   *          created, based on the name of its property editor class.
   */
  public void createExpression(DynamicPropertyDescriptor pPropDesc) {
    try {
      // Get the editor for this property
      if (pPropDesc.getPropertyEditorClass() == null) {
        // Without a property editor class there is no construct to look up, and any earlier root
        // expression stays in place.
        return;
      }
      String editorClass = pPropDesc.getPropertyEditorClass().getName();

      String constructName = (String) getConstructNames().get(editorClass);
      Locale locale = ServletUtil.getUserLocale();

      // Create the expression from the root construct.
      Construct construct =
          getConstructService().getGrammarConstruct(constructName, locale);
      // Any exception here, including one from a null construct, is only logged and leaves
      // mExpression at its previous value, so callers must check getRootExpression for null.
      mExpression = construct.createExpression(getJspExpressionContext());
    } catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * Sets the pricing model model from the String supplied
   * 
   * @param pText
   *          the string representation of the pricing model.
   * @exception Exception
   *              If any exception occurs
   */
  public void setPricingModelText(String pText) throws Exception {
    // Null text or no root expression makes this a silent no-op.
    if (pText != null && getRootExpression() != null) {
      // The text is encoded as UTF-8, the same encoding getPricingModelText writes.
      InputStream stream = new ByteArrayInputStream(pText.getBytes(UTF8));
      XMLToDOMParser parser = getToolsFactory().createXMLToDOMParser();
      Document doc = parser.parse(stream, false, null);
      getDescriptionParserService().parseDescription(getRootExpression(), doc);
      stream.close();
    }
  }

  /**
   * Sets the pricing model qualifier 
   * 
   * @param pText
   *          the string representation of the pricing model qualifier.
   * @exception Exception
   *              If any exception occurs
   */
  public void setPricingModelQualifierText(String pText) throws Exception {
    // Unlike setPricingModelText there is no null check, so createExpression must have set a root
    // expression first or this throws NullPointerException.
    Document doc =
        getDescriptionParserService().convertStringToDOM(pText);
    getDescriptionParserService().parseQualifierExpression(
    getRootExpression().getElement(QUALIFIER), doc);
  }

  /**
   * Sets the pricing model target 
   * 
   * @param pText
   *          the string representation of the pricing model target.
   * @exception Exception
   *              If any exception occurs
   */
  public void setPricingModelTargetText(String pText) throws Exception {
    // This has the same precondition as the qualifier setter: a root expression must exist.
    Document doc =
        getDescriptionParserService().convertStringToDOM(pText);
    getDescriptionParserService().parseTargetExpression(
    getRootExpression().getElement(TARGET), doc);
  }

  /**
   * Returns the string representation of the pricing model.
   * 
   * @return the string representation of this pricing model
   */
  public String getPricingModelText() {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    DocumentFormatter formatter = getToolsFactory().createDocumentFormatter();
    String text = null;

    try {
      // With no expression the document stays empty, yet the declaration and DOCTYPE are still
      // written.
      Document doc = getToolsFactory().createDocument();

      if (mExpression != null) {
        getDescriptionBuilderService().buildDescription(getRootExpression(),
            doc);
      }
      OutputStreamWriter writer = new OutputStreamWriter(stream, UTF8);
      // The header is written by hand before the formatter output, so the text always starts with
      // the XML declaration and the pricing-model DOCTYPE.
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n\n");
      writer.write("\n<!DOCTYPE pricing-model\n");
      writer.write("  SYSTEM\n");
      writer
          .write("  \"dynamosystemresource:/atg/dtds/pmdl/pmdl_1.0.dtd\">\n\n");
      formatter.formatToXML(doc, new PrintWriter(new BufferedWriter(writer)),
          null, true, true, 2);
      // Closing flushes the encoder's pending bytes into the stream, so it must come before the
      // stream is read.
      writer.close();
      // The bytes are decoded with the same charset the writer used.
      text = stream.toString(UTF8);
      stream.close();
    } catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
    // The result is null when anything above failed; the error is only logged.
    return text;
  }
  /**
   * Builds the DOM document
   * for the qualifier expression.
   * 
   * @return the qualifier document
   * @exception Exception
   *              if any exception occurs
   */
  public Document getQualiferDocument()
      throws Exception {

    Document doc = null;
    doc = getToolsFactory().createDocument();

    // Without a root expression an empty document is returned.
    if(getRootExpression() != null)
    {
    getDescriptionBuilderService().buildQualifierCondition(
        getRootExpression().getElement(QUALIFIER), doc);
  }
    return doc;
  }

  /**
   * Builds the target condition Node.
   * 
   * @param pNode the node to build the target condition into; a new document
   *          is used when null
   * 
   * @exception Exception if any exception occurs
   */
  public void getTargetDocument(Node pNode)
      throws Exception {

    // The result is only visible through pNode, so callers that want the condition pass their own
    // node.
    if (pNode == null)
    {
      pNode = getToolsFactory().createDocument();
    }

    if(getRootExpression() != null)
    {
    getDescriptionBuilderService().buildTargetCondition(
        getRootExpression().getElement(TARGET), pNode);
  }

  }
}
