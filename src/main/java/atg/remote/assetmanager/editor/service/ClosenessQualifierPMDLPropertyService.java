package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.commerce.pricing.PricingModelProperties;
import atg.core.i18n.LayeredResourceBundle;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.promotion.expreditor.UpsellExpressionService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.DescriptionBuilderException;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.dom.DOMUtils;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class extends RepositoryAssetPropertyServiceImpl and implements support
 * for the pmdlRule property as used by the closeness qualifier.
 */
public class ClosenessQualifierPMDLPropertyService extends RepositoryAssetPropertyServiceImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/ClosenessQualifierPMDLPropertyService.java#2 $$Change: 768825 $";


  //---------------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------------

  /** Pricing Model Properties Service path. */
  private static final String PRICING_MODEL_PROPERTIES_SERVICE =
    "/atg/commerce/pricing/PricingModelProperties";


  private static final String PMDL_PROPERTY_NAME = "pmdlRule";

  private static final String EXPRESSION_SERVICE_PATH =
    "/atg/remote/promotion/expreditor/UpsellExpressionService";
  
  private static final String QUALIFIER = "qualifier";

  /**
   * The rule editor produces only the qualifier fragment. Wrapping it gives a complete document,
   * e.g. "<qualifier>…</qualifier>" becomes the XML declaration, the DOCTYPE line,
   * "<pricing-model>\n", the fragment, then "\n</pricing-model>".
   */
  private static final String XML_TO_PREPEND =
    "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
    "<!DOCTYPE pricing-model SYSTEM " +
    "\"dynamosystemresource:/atg/dtds/pmdl/pmdl_1.0.dtd\">\n<pricing-model>\n";
  private static final String XML_TO_APPEND = "\n</pricing-model>";


  /**
   * The error message for not being able to get property decriptor for the
   * pricing model property.
   **/
  public static final String NO_PROPERTY_DESCRIPTOR = 
  "merchandising.closenessQualifier.noPropertyDescriptor";
  /** The error message for not being able to generate PMDL from the expression. */
  public static final String PMDL_GENERATE_ERROR = 
  "merchandising.closenessQualifier.pmdlGenerateError";
  /** The error message for not being able to create the expression from the PMDL. */
  public static final String EXPRESSION_CREATE_ERROR = 
  "merchandising.closenessQualifier.expressionCreateError";
  /** The error message for the expression being invalid. */
  public static final String INVALID_EXPRESSION =
  "merchandising.closenessQualifier.invalidExpression";

  /** The name of the resource bundle associated with this class. */
  protected String mResourceBundleName = "atg.remote.commerce.Resources";
  
  /** Get the name of the resource bundle for this class.
   * @return The resource bundle name.
   */
  public String getResourceBundleName() {
    return mResourceBundleName;
  }

  /** bottleneck method for setting the resourceBundleName */
  public void setResourceBundleName(String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  }  
  
  /** The resource bundle associated with this class. */
  protected ResourceBundle mResourceBundle = null;
  /** Get the resource bundle for this class.
   * @return The resource bundle instance.
   */
  public ResourceBundle getResourceBundle() {
    return mResourceBundle;
  }

  /** bottleneck method for setting the resourceBundle */
  public void setResourceBundle(ResourceBundle pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }  

  /** Constructor */
  public ClosenessQualifierPMDLPropertyService() {
    // The field initializer has already run, so this reads the default bundle name. Calling
    // setResourceBundleName later does not reload mResourceBundle.
    String resourceBundleName = getResourceBundleName();
    if (resourceBundleName != null) {
      mResourceBundle = LayeredResourceBundle.getBundle(resourceBundleName,
                                                        ServletUtil.getUserLocale());
    }    
  }

  /**
   * Overrides super implementation to create a PropertyState.
   *
   * @param pEditorInfo Common properties used for each service method.
   * @param pPropertyDescriptor The descriptor for the value.
   * @param pPropertyView The view for this property.
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pPropertyDescriptor,
                                           MappedPropertyView pPropertyView)
  {
    // Get the promotion properties service.
    PricingModelProperties promoProperties = (PricingModelProperties)
      ServletUtil.getCurrentRequest().resolveName(PRICING_MODEL_PROPERTIES_SERVICE);

    // Get the name of the pricing model property.
    String pmdlPropName = promoProperties.getPMDLRule();

    // Requires an asset wrapper whose asset is a repository item.
    RepositoryItem repositoryAsset = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

    // Get property descriptor for the pmdl rule property.
    DynamicPropertyDescriptor descriptor = null;
    try
    {
      // The descriptor is looked up by the name from PricingModelProperties, not taken from
      // pPropertyDescriptor. On a RepositoryException it stays null and is still passed to
      // createExpression when no errors are recorded.
      descriptor = repositoryAsset.getItemDescriptor().getPropertyDescriptor(pmdlPropName);
    }
    catch (RepositoryException e)
    {
      if (isLoggingError()) {
        logError(mResourceBundle.getString(NO_PROPERTY_DESCRIPTOR) + "\n" + e.getMessage());
      }
    }

    // The expression service is primed only when the asset service holds no errors. Otherwise it
    // is left untouched.
    if (!pEditorInfo.getAssetService().hasErrors())
    {
      String pmdl = (String) repositoryAsset.getPropertyValue(pmdlPropName);
      if (pmdl == null)
      {
        // A missing rule is treated as empty, so createExpression builds a blank expression and
        // parses nothing.
        pmdl = "";
      }
      createExpression(descriptor, pmdl);
    }
    // The superclass state is built whether or not the expression was primed.
    return super.createPropertyState(pEditorInfo, pPropertyDescriptor, pPropertyView);
  }


  /**
   * Overrides super implementation to prepend the necessary xml and doctype
   * data to the pmdl string generated from the rule editor.
   *
   * @param pEditorInfo Common properties used for each service method.
   * @param pUpdate Describe this validation in this object.
   */
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    // Get the pmdl from the expression service.
    String pmdl = generatePMDL();
    if (pmdl == null)
    {
      pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(),
                                             mResourceBundle.getString(PMDL_GENERATE_ERROR));
      return;
    }

    // Prepend necessary xml and doctype data.
    pUpdate.setPropertyValue(XML_TO_PREPEND + pmdl + XML_TO_APPEND);
    // By now the submitted value has been replaced by the wrapped PMDL from the expression
    // service, so the client's value is never stored.
    super.applyPropertyUpdate(pEditorInfo, pUpdate);
  }

  /**
   * Serializes the "qualifier" child of the expression service's qualifier document. Any exception
   * is logged and null is returned.
   */
  protected String generatePMDL() {
    // Get the expression service.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    UpsellExpressionService upsellExpServ = (UpsellExpressionService)
      request.resolveName(EXPRESSION_SERVICE_PATH);

    String pmdl = null;
    try {
      Document qualifierDoc = upsellExpServ.getQualiferDocument();
      Element qualifierWrapperElement = 
        DOMUtils.getChildElement(qualifierDoc.getDocumentElement(), QUALIFIER);
      pmdl = upsellExpServ.getDescriptionBuilderService()
          .convertElementToString(qualifierWrapperElement);
    } catch (Exception e) {
      if (isLoggingError()) {
        logError(mResourceBundle.getString(PMDL_GENERATE_ERROR) + "\n" + e.getMessage());
      }      
    }
    return pmdl;
  }

  /**
   * Creates the expression.
   *
   * @param pPropertyDescriptor The descriptor for the value.
   * @param pPMDL The PMDLLiteral required to set the Expression Service to the initial string
   *              shown in the PMDLLiteral input field.
   */
  protected void createExpression(DynamicPropertyDescriptor pPropertyDescriptor, String pPMDL)
  {
    // Get the expression service.
    UpsellExpressionService upsellExpServ = (UpsellExpressionService)
      ServletUtil.getCurrentRequest().resolveName(EXPRESSION_SERVICE_PATH);

    // Cleared before building, so each call starts from the descriptor alone.
    upsellExpServ.reset();
    upsellExpServ.createExpression(pPropertyDescriptor);
    // Only non-empty text is parsed. If parsing fails, the failure is logged with the text and the
    // expression stays as built from the descriptor.
    if (pPMDL.length() > 0)
    {
      try
      {
        upsellExpServ.setPricingModelQualifierText(pPMDL);
      }
      catch (Exception e)
      {
        if (isLoggingError()) {
          logError(mResourceBundle.getString(EXPRESSION_CREATE_ERROR) + " " + pPMDL + "\n" + 
                   e.getMessage());
        }
      }
    }
  }

  /**
   * Overrides super implementation to validate a pmdl rule property update.
   * We will check to see if the expression is valid and add an error if not.
   *
   * @param pEditorInfo Common properties used for each service method.
   * @param pUpdate Describe this validation in this object.
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    // Get the expression service.
    UpsellExpressionService upsellExpServ = (UpsellExpressionService)
      ServletUtil.getCurrentRequest().resolveName(EXPRESSION_SERVICE_PATH);

    // Any non-null array takes this branch and adds one identical error per exception. An empty
    // array adds no error and skips the document check.
    ExpressionValidationException[] exceptions = upsellExpServ.validate();
    if (exceptions != null)
    {
      // One or more invalid expressions.
      for (int i=0; i<exceptions.length; i++)
      {
        pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(),
                                                mResourceBundle.getString(INVALID_EXPRESSION));
      }
    }
    else 
    {
      try
      {
        // The result is discarded. Only whether building the document throws matters here.
        upsellExpServ.getQualiferDocument();
      }
      catch (Exception e)
      {
        // DescriptionBuilderException is not logged, but it still adds the error below.
        if (isLoggingError() && !(e instanceof DescriptionBuilderException)) {
          logError(e.getMessage());
        }        
        pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(),
                                               mResourceBundle.getString(INVALID_EXPRESSION));
      }
    }
  }
}
