package atg.remote.promotion.template.translators;

import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * An implementation of a translator that takes as input an adjuster and discount type and returns
 * multiple values to be used in template properties.
 * Example:
 * Input Name Value Pairs (from ElementState):
 * "adjuster" = "10.0"
 * "discountType" = "rate"
 * given translation pattern: "tag1 %(adjuster) tag2 %(discount-type)" this translator would return properties named
 * adjuster=10.0, discount-type="rate".
 * This class is configurable for the property names it reads the values from and the names it puts in the
 * output name value Map that is filled by the translateInputValues method and read in when doing 
 * reverse translation.
 * <P>
 * This means that it is possible to use this implementation twice, by configuring each instance with different
 * <code>inputName</code> and <code>outputName</code> values.
 * Calling this translator's <code>translateInputValues</code> method changes a "free" discount type
 * to a "fixedPrice" discount type with an adjuster value of "0". When its 
 * <code>reverseTranslateOutputValues</code> method gets called, a "fixedPrice" discount type with
 * an adjuster value of "0" is changed back to "free".
 *
 */
 //-------------------------------------------------- 
public class DiscountTranslator 
extends GenericService
implements MultiElementTranslator {
  //-------------------------------------- 
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/DiscountTranslator.java#3 $$Change: 788278 $";

  /** The name of the element representing the discount type. */
  protected String mDiscountTypeInputName = "discountType";

  public String getDiscountTypeInputName() {
    return mDiscountTypeInputName;
  }

  public void setDiscountTypeInputName(String pDiscountTypeInputName) {
    mDiscountTypeInputName = pDiscountTypeInputName;
  }

  /** The name of the element representing the adjuster value. */
  protected String mAdjusterInputName = "adjuster";

  public String getAdjusterInputName() {
    return mAdjusterInputName;
  }

  public void setAdjusterInputName(String pAdjusterInputName) {
    mAdjusterInputName = pAdjusterInputName;
  }

  /** The output name of the discount type. */
  protected String mDiscountTypeOutputName = "discount-type";

  public String getDiscountTypeOutputName() {
    return mDiscountTypeOutputName;
  }

  public void setDiscountTypeOutputName(String pDiscountTypeOutputName) {
    mDiscountTypeOutputName = pDiscountTypeOutputName;
  }

  /** The output name of the adjuster value. */
  protected String mAdjusterOutputName = "adjuster";

  public String getAdjusterOutputName() {
    return mAdjusterOutputName;
  }

  public void setAdjusterOutputName(String pAdjusterOutputName) {
    mAdjusterOutputName = pAdjusterOutputName;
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
   * Reloads the bundle on every call when a name is configured, so messages follow the current
   * user's locale. With no name set it returns whatever field value is held, which stays null
   * unless assigned elsewhere.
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
    // The superclass start runs first; then the bundle is loaded once so it exists before the
    // first translation.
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
   * This method gets the adjuster and discount type from the incoming Map of inputName=>ElementState
   * objects (falling back to the attributes), makes sure the adjuster is a number,
   * turns a "free" discount into a "fixedPrice" of "0" and then puts those into
   * the outputName=>String Map.
   * 
   * @param pInputNameElementStateMap A map of {@link ElementState}s where
   * the key is the template name of the input element
   * @param pOutputNameValueMap A map to put the output property value in the form
   * of key/value pairs where the key is the template name of the element the property
   * represents and the output value is what the property should be set to if this
   * is a properties template or what the placeholder should be replaced with if
   * this is rule template.
   * @param pItemPropertyInfo An object just in case at some point we need to
   * do some additional work to build the output value
   * @param pAttributes attributes to read the discount type and adjuster from
   *        when they are not set in the element states
   * @return always null
   * @throws TemplateException if problems occur
   */
   //-------------------------------------- 
  public Map<String, List<Object>> translateInputValues(
            Map<String, ElementState> pInputNameElementStateMap, 
            Map<String, String> pOutputNameValueMap, 
            Object pItemPropertyInfo, 
            Map<String, String> pAttributes) 
    throws TemplateException {
    
    if(isLoggingDebug()) {
      logDebug("translateInputValues()"); //$NON-NLS-1$
    }

    // A null input or output map is a hard failure here, unlike the reverse direction, which
    // returns quietly.
    if (pInputNameElementStateMap == null) {
      throw new TemplateException("Null input name element state map."); //$NON-NLS-1$
    }

    if (pOutputNameValueMap == null) {
      throw new TemplateException("Null output name value map."); //$NON-NLS-1$
    }
    
    String discountType = null;
    String discountAmount = null;
    
    ElementState discountTypeElementState = pInputNameElementStateMap.get(getDiscountTypeInputName());
    ElementState adjusterElementState = pInputNameElementStateMap.get(getAdjusterInputName());
    
    // if both element states are null, throw exception
    if(discountTypeElementState == null && adjusterElementState == null) {
      // Only thrown when both elements are absent. If one is missing, its value may still come
      // from the attributes below.
      throw new TemplateException("No discount text input or discount comboBox elements states found."); //$NON-NLS-1$
    }
    
    if (discountTypeElementState != null) {
      discountType = (String) discountTypeElementState.getValue();
    } 
     
    // if discount type is still null, get it from the attributes
    if(discountType == null && pAttributes != null) {
      // Attributes are consulted only when the element is missing or holds null, so an element
      // value always wins.
      discountType = pAttributes.get(getDiscountTypeInputName());
    }

    if (adjusterElementState != null) {
      discountAmount = (String) adjusterElementState.getValue();
    }
    
    // if discount is still null, get it from the attributes
    if(discountAmount == null && pAttributes != null) {
      discountAmount = pAttributes.get(getAdjusterInputName());
    }
    
    // Does adjuster contain a number?
    if(discountAmount != null && !discountAmount.equals("")) {
      try {
        // Parsed only to validate; the adjuster is passed on as the original text. Null and ""
        // skip this check and reach the output unchanged.
        Double.parseDouble(discountAmount);
      } catch (NumberFormatException nfe) {
        // The message pattern gets the rejected adjuster text as {0}.
        throw new TemplateException(MessageFormat.format(getResourceBundle().getString("invalidNumberError"), discountAmount)); //$NON-NLS-1$
      }
    }
    
    // If a free is selected, change the type to fixedPrice and set the adjuster value to 0.
    if(discountType != null && discountType.equals("free")) { //$NON-NLS-1$
      // Validation runs before this rewrite, so a non-numeric adjuster still fails even when
      // "free" is chosen. Any entered adjuster is then replaced by "0".
      discountType = "fixedPrice"; //$NON-NLS-1$
      discountAmount = "0"; //$NON-NLS-1$
    }

    // Put the return values in the map with the expected properties names.
    pOutputNameValueMap.put(getAdjusterOutputName(), discountAmount);
    // Both keys are always written, even with null values. If both output names are configured the
    // same, the discount type overwrites the adjuster.
    pOutputNameValueMap.put(getDiscountTypeOutputName(), discountType);

    // Null signals no errors under the MultiElementTranslator contract.
    return null;
  }

  //-------------------------------------- 
  /**
   * This method basically reverses what the translateInputValues method did.  
   * For instance, if "free" was selected, then translateInputValues switches it
   * to type "fixedPrice" and value "0".  This method looks for type "fixedPrice"
   * with value "0" and switches it back to "free" for the template.
   * 
   * @param pInputNameElementStateMap A map of {@link ElementState}s where
   * the key is the template name of the input element
   * @param pOutputNameValueMap A map of outputs in the form of key/value pairs
   * where the key is the template name of the element the property
   * represents and the output value is what the property should be set to if this
   * is a properties template or what the placeholder should be replaced with if
   * this is rule template.
   * @param pItemPropertyInfo An object just in case at some point we need to
   * do some additional work to build the output value
   * @param pAttributes the translator attributes
   * @return always null
   * @throws TemplateException if problems occur
   */
   //-------------------------------------- 
  public Map<String, List<Object>> reverseTranslateOutputValues(
            Map<String, ElementState> pInputNameElementStateMap, 
            Map<String, String> pOutputNameValueMap, 
            Object pItemPropertyInfo, 
            Map<String, String> pAttributes) 
  throws TemplateException {
    
    if(isLoggingDebug()) {
      logDebug("reverseTranslateOutputValues()"); //$NON-NLS-1$
    }

    // With no output values there is nothing to show, so the element states are left untouched.
    if(pOutputNameValueMap == null || pOutputNameValueMap.size() < 1) {
      return null;
    }

    if (pInputNameElementStateMap == null) {
      if(isLoggingError()) {
        logError(getResourceBundle().getString("template.error.nullInputMap")); //$NON-NLS-1$
      }
      return null;
    }

    String discountType = null;
    String discountAmount = null;

    ElementState discountTypeElementState = pInputNameElementStateMap.get(getDiscountTypeInputName());
    ElementState adjusterElementState = pInputNameElementStateMap.get(getAdjusterInputName());
        
    // Values are read under the output names and written back to the elements found under the
    // input names.
    discountType = pOutputNameValueMap.get(getDiscountTypeOutputName());
    discountAmount = pOutputNameValueMap.get(getAdjusterOutputName());

    // This will switch back the values now stored in the outputName=>String Map
    // to help the user to see what they expect to see when modifying an
    // existing condition.
    if(null != discountType && discountType.equals("fixedPrice") && "0".equals(discountAmount)) {
      // Only the exact text "0" matches, so "0.0" stays "fixedPrice". Round trip: "free" becomes
      // "fixedPrice"/"0", then becomes "free" again here.
      discountType = "free";
    }
    
    // Put data into ElementStates.
    if (discountTypeElementState != null) discountTypeElementState.setValue(discountType);
    // The adjuster keeps "0" even when the type is shown as "free".
    if (adjusterElementState != null) adjusterElementState.setValue(discountAmount);

    return null;
  }
}
