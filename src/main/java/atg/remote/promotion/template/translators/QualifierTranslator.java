package atg.remote.promotion.template.translators;

import atg.commerce.pricing.PricingModelProperties;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.promotion.expreditor.PromotionExpressionService;
import atg.remote.promotion.template.model.ElementState;
import atg.remote.promotion.template.service.PromotionTemplateTools;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.DescriptionBuilderException;
import atg.ui.expreditor.dom.DOMUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

 /**
  * A translator that converts the qualifier held by the PromotionExpressionService
  * into PMDL and sets PMDL back into the PromotionExpressionService.
  *
  */
    //-------------------------------------- 
  public class QualifierTranslator
  extends GenericService
  implements MultiElementTranslator
  {
    //-------------------------------------- 
    /**
     * The class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/QualifierTranslator.java#2 $$Change: 768825 $";

      /**
       * Error-map key carrying the raw PMDL when it cannot be set into the expression service.
       */
      public final static String RAW_PMDL_FORM = "show_rawPmdl_form";
      /**
       * Error-map key for general messages shown to the user.
       */
      public final static String GENERAL_ERROR = "general_error";
      /**
       * Name of the child element of the qualifier document that holds the qualifier.
       */
      public final static String QUALIFIER = "qualifier";
      public final static String QUALIFIER_TRANS_PMDL = "Qualifier Translator PMDL: ";
      public final static String MY_RESOURCE_NAME = "atg.remote.promotion.template.Resources";
      /**
       * Calculator type value that requires at least one qualifier.
       */
      public final static String GWP = "gwp";

    /** The name of the property where the calculator is stored. */
    protected String mCalculatorTypeInputName = "calculatorType";
    
    public String getCalculatorTypeInputName() {
      return mCalculatorTypeInputName;
    }
    
    public void setCalculatorTypeInputName(String pCalculatorTypeInputName) {
      mCalculatorTypeInputName = pCalculatorTypeInputName;
    }

    /** The output name of the translated PMDL. */    
    protected String mQualifierOutputName = "qualifier";
    
    public String getQualifierOutputName() {
      return mQualifierOutputName;
    }
    
    public void setQualifierOutputName(String pQualifierOutputName) {
      mQualifierOutputName = pQualifierOutputName;
    }
    
    /** The output name of the end part of the translated PMDL. */
    protected String mEndQualifierOutputName = "endQualifier";
    
    public String getEndQualifierOutputName() {
      return mEndQualifierOutputName;
    }
    
    public void setEndQualifierOutputName(String pEndQualifierOutputName) {
      mEndQualifierOutputName = pEndQualifierOutputName;
    }
    
    /** The input name of the evaluate first */
    protected String mEvaluateTargetItemsFirst = "evaluateTargetItemsFirst";
    
    /** PromotionExpressionService - constructs the expression for the DCS pricing engine */
    protected PromotionExpressionService mPromotionExpressionService;
    
    /** PricingModelProperties */
    protected PricingModelProperties mPricingModelProperties;
    
    /**
     * This one name keys both the element state and the promotion property read during reverse
     * translation.
     */
    public String getEvaluateTargetItemsFirst() {
      return mEvaluateTargetItemsFirst;
    }
    
    public void setEvaluateTargetItemsFirst(String pEvaluateTargetItemsFirst) {
      mEvaluateTargetItemsFirst = pEvaluateTargetItemsFirst;
    }
    
    public PromotionExpressionService getPromotionExpressionService() {
      return mPromotionExpressionService;
    }
    
    public void setPromotionExpressionService(PromotionExpressionService promotionExpressionService) {
      mPromotionExpressionService = promotionExpressionService;
    }
    
    public PricingModelProperties getPricingModelProperties() {
      return mPricingModelProperties;
    }
    
    public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
      mPricingModelProperties = pPricingModelProperties;
    }
    
    /**
     * <CODE>mResourceBundleName</CODE> - full-qualified name of a resource bundle
     * to use to read messages from
     */
    protected String mResourceBundleName = null;
    
    public String getResourceBundleName() { return mResourceBundleName; }
    
    public void setResourceBundleName(String pResourceBundleName) {
      mResourceBundleName = pResourceBundleName;
    }
    
    /**
     * <CODE>mResourceBundle</CODE> - a resource bundle instance read-only property
     */
    protected ResourceBundle mResourceBundle = null;
    
    /**
     * Reloaded on every call when a name is set, so messages follow the current user's locale.
     */
    public ResourceBundle getResourceBundle() { 
      // Create a resource bundle based on the configured name, if one is set.
      String resourceBundleName = getResourceBundleName();
      if (resourceBundleName != null) {
        mResourceBundle = LayeredResourceBundle.getBundle(resourceBundleName,
                                      ServletUtil.getUserLocale ());
      }
    	
      return mResourceBundle; 
    }

    @Override
    public void doStartService() throws ServiceException{
      super.doStartService();
      
      // Create a resource bundle based on the configured name, if one is set.
      String resourceBundleName = getResourceBundleName();
      if(resourceBundleName != null) {
        mResourceBundle = LayeredResourceBundle.getBundle(resourceBundleName,
                                      ServletUtil.getUserLocale ());
      }
    }

    //--------------------------------------
    /**
     * This method reads the qualifier from the PromotionExpressionService, converts it
     * to PMDL and puts it in the output Map under the qualifier output name (split into
     * the qualifier and end qualifier output names if the latter is present). A
     * gift with purchase calculator without qualifiers is reported as an error.
     *
     * @param pInputNameElementStateMap A map of {@link ElementState}s where
     * the key is the template name of the input element
     * @param pOutputNameValueMap The map where the output name values, in the form 
     * of key/value pairs, are to be put.
     * @param pItemPropertyInfo An object just in case at some point we need to
     * do some additional work to build the output value
     * @param pAttributes the translator attributes
     * @return error messages, or null if there are none
     * @throws TemplateException if any problems occur.
     */
    //--------------------------------------
    public Map<String, List<Object>> translateInputValues(Map<String, ElementState> pInputNameElementStateMap, Map<String, String> pOutputNameValueMap,
                                    Object pItemPropertyInfo, Map<String, String> pAttributes)
      throws TemplateException {

      if(isLoggingDebug()) {
        logDebug("translateInputValues()"); //$NON-NLS-1$
      }

      // A null output map is logged and then rejected, since there would be nowhere to put the
      // PMDL.
      if(pOutputNameValueMap == null) {
        if(isLoggingError()) {
          logError(getResourceBundle().getString("template.error.nullOutputMap")); //$NON-NLS-1$
        }
        throw new TemplateException(getResourceBundle().getString("template.error.propertiesErrorLogNoParam")); //$NON-NLS-1$
      }

      try {
        
        // The qualifier comes from the expression service's current state. The input map is used
        // only to look up the calculator type.
        Document qualifierDOM = getPromotionExpressionService().getQualiferDocument();
        Element qualifierElement = DOMUtils.getChildElement(qualifierDOM.getDocumentElement(),QUALIFIER);
        String qualifierPmdl = getPromotionExpressionService().getDescriptionBuilderService().convertElementToString(qualifierElement);
                
        Map<String, List<Object>> errorMap = null;
        
        ElementState calculatorTypeElementState = pInputNameElementStateMap.get(getCalculatorTypeInputName());
        if (null != calculatorTypeElementState) {
          String calculatorType = (String) calculatorTypeElementState.getValue();
          // If it's giftWithPurchase you cannot have no qualifiers.
          if (null == qualifierElement.getFirstChild() && calculatorType.equals(GWP)) {
            // The error is collected but translation continues, so the output map is still filled
            // for a gift with purchase that has no qualifier.
            String errorMessage=getResourceBundle().getString("template.error.giftWithPurchaseAlwaysError"); //$NON-NLS-1$
            errorMap = new HashMap<String, List<Object>>();
            List<Object> errors = new ArrayList<Object>();
            errors.add(errorMessage);
            errorMap.put(GENERAL_ERROR, errors);
          }
        }
        
        if (isLoggingDebug()) {
          StringBuilder sb = new StringBuilder(QUALIFIER_TRANS_PMDL);
          sb.append(qualifierPmdl);
          logDebug(sb.toString());
        }            
        
        // The split happens only when the caller pre-seeded the end qualifier key; containsKey
        // matches even a null value. Part 0 goes under the qualifier name and part 1 under the end
        // name.
        if (pOutputNameValueMap.containsKey(getEndQualifierOutputName())) {
          String[] outputParts = PromotionTemplateTools.splitOutEndTag(qualifierPmdl);
          pOutputNameValueMap.put(getQualifierOutputName(), outputParts[0]);
          pOutputNameValueMap.put(getEndQualifierOutputName(), outputParts[1]);
        } else {
          pOutputNameValueMap.put(getQualifierOutputName(), qualifierPmdl);
        }
        
        // Null means no errors.
        if (null == errorMap) return null;
        return errorMap;
        
      } catch(Exception e) {
        // A DescriptionBuilderException becomes a returned general error. Any other exception,
        // including a null service or a missing qualifier element, is logged and rethrown as a
        // TemplateException with its cause.
        if (e instanceof DescriptionBuilderException) {
          // {0} is the exception message.
          String errorMessage = MessageFormat.format(getResourceBundle().getString("template.error.propertiesError"), new String[]{e.getMessage()}); //$NON-NLS-1$
          Map<String, List<Object>> errorMap = new HashMap<String, List<Object>>();
          List<Object> errors = new ArrayList<Object>();
          errors.add(errorMessage);
          errorMap.put(GENERAL_ERROR, errors);
          return errorMap;
        }
        if(isLoggingError()) {
          logError(getResourceBundle().getString("template.error.conditionError"), e); //$NON-NLS-1$
        }
        throw new TemplateException(getResourceBundle().getString("template.error.propertiesError"),e); //$NON-NLS-1$
      }
    }

    //-------------------------------------- 
    /**
     * This method gets the qualifier PMDL from the output Map (or the full PMDL from
     * the pmdlRule item property) and sets it into the PromotionExpressionService.
     * @param pInputNameElementStateMap A map of {@link ElementState}s where
     * the key is the template name of the input element
     * @param pOutputNameValueMap A map of outputs in the form of key/value pairs
     * where the key is the template name of the element the property
     * represents and the output value is what the property should be set to if this
     * is a properties template or what the placeholder should be replaced with if
     * this is rule template.
     * @param pItemPropertyInfo the map of promotion properties
     * @param pAttributes the translator attributes
     * @return an error Map that has firstKey=outputName followed by the remaining error
     * messages in the form: number, message. Should return null if no errors
     * @throws TemplateException if any problems occur.
     */
    //-------------------------------------- 
    public Map<String, List<Object>> reverseTranslateOutputValues (Map<String, ElementState> pInputNameElementStateMap, Map<String, String> pOutputNameValueMap,
                                                                                Object pItemPropertyInfo, Map<String, String> pAttributes)
    throws TemplateException {
      
      if(isLoggingDebug()) {
        logDebug("reverseTranslateOutputValues()"); //$NON-NLS-1$
      }
      
      boolean isFullPMDL = false;
      String pmdl = null;
      
      // A null or empty output map leaves pmdl null, which leads to the full pmdlRule fallback.
      if (pOutputNameValueMap != null && pOutputNameValueMap.size() >= 1) {
        pmdl = pOutputNameValueMap.get(getQualifierOutputName());
      }      
      
      if (pmdl != null) {
        // append the end part of the qualifier PMDL, if any
        String endQualifierPMDL = pOutputNameValueMap.get(getEndQualifierOutputName());
      
        if(endQualifierPMDL != null) {
          // Plain concatenation, the inverse of the split done in translateInputValues.
          pmdl = pmdl + endQualifierPMDL;
        }
      } else {
        // no qualifier output, so read the full PMDL from the promotion properties
        isFullPMDL = true;
        @SuppressWarnings("unchecked")
        Map<String, String> promoPropertiesMap = (Map<String, String>) pItemPropertyInfo;
        pmdl = promoPropertiesMap.get("pmdlRule");
      }
      
      // With neither a qualifier nor a pmdlRule, nothing is set and the evaluate-first element
      // state is left as is.
      if (pmdl == null) {
        return null;
      }
            
      if (isLoggingDebug()) {
        logDebug("isFullPMDL:" + isFullPMDL);
        logDebug("pmdl:" + pmdl);
      }
      
      // get the evaluateTargetItemsFirst property and set it into the state..
      ElementState evaluateTargetItemsFirstElementState = pInputNameElementStateMap.get(getEvaluateTargetItemsFirst());
      // Set only when the template has that element. The value comes from the promotion
      // properties, not from the output map.
      if (null != evaluateTargetItemsFirstElementState) {
        @SuppressWarnings("unchecked")
        Map<String, String> promoPropertiesMap = (Map<String, String>) pItemPropertyInfo;
        String evaluateFirst = promoPropertiesMap.get(getEvaluateTargetItemsFirst());
        evaluateTargetItemsFirstElementState.setValue(evaluateFirst);
      }

      Map<String, List<Object>> errorMap = null;
      try {
        // Full PMDL replaces the whole model; otherwise only the qualifier text is set.
        if (isFullPMDL) {
          getPromotionExpressionService().setPricingModelText(pmdl);
        } else {
          getPromotionExpressionService().setPricingModelQualifierText(pmdl);
        }
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
        // Any failure is non-fatal. The raw PMDL is returned under RAW_PMDL_FORM so it can still
        // be shown, along with a translator message.
        List<Object> errorlist = new ArrayList<Object>();
        errorlist.add(pmdl);
        errorMap = new HashMap<String, List<Object>>(1);
        errorMap.put(RAW_PMDL_FORM, errorlist);
        List<Object> translatorErrorList = new ArrayList<Object>();
        translatorErrorList.add(TranslatorUtils.getResourceErrorMessage("nonfatal_translator_error"));
        errorMap.put("nonfatal_translator_error", translatorErrorList);
      }
      // Null when the PMDL was set without error.
      return errorMap;
    }
}
