package atg.remote.promotion.template.translators;

import atg.nucleus.GenericService;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.List;
import java.util.Map;

/**
 * The UnlimitedDiscountTranslator manages the translation of a user-supplied 
 * number of items to discount to the appropriate PMDL.  The itemNumberOutputName
 * attribute specifies the name of the output parameter where the number will
 * go.
 * 
 * Translator component properties:
 * itemNumberInputName		name of parameter containing number to discount
 * unlimitedInputName		name of parameter indicating unlimited discounting desired
 * itemNumberOutputName		name of parameter to receive number (as string)
 */
public class UnlimitedDiscountTranslator extends GenericService implements MultiElementTranslator {

  /**
   * Version number
   */
  @SuppressWarnings("unused")

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/UnlimitedDiscountTranslator.java#2 $$Change: 768825 $";

  /**
   * Sentinel written to the PMDL when discounting is unlimited. Reverse translation recognizes
   * only this exact string, so "-1.0" or " -1" counts as an ordinary number.
   */
  protected final static String UNLIMITED = "-1";
  /** 
   * The itemNumberInputName is the name of the input parameter
   * which will hold the number of items desired for discount
   */
  protected String mItemNumberInputName = "itemNumber";
  public String getItemNumberInputName() {return mItemNumberInputName;}
  public void setItemNumberInputName(String pItemNumberInputName) {
    mItemNumberInputName = pItemNumberInputName;
  }

  /** 
   * The unlimitedInputName is the name of the input parameter
   * which will hold the value indicating if unlimited discounting is desired
   */
  protected String mUnlimitedInputName = "unlimited";
  public String getUnlimitedInputName() {return mUnlimitedInputName;}
  public void setUnlimitedInputName(String pUnlimitedInputName) {
    mUnlimitedInputName = pUnlimitedInputName;
  }

  /** 
   * The itemNumberOutputName is the name of the output parameter
   * which will hold the number saved out as a string in the PMDL
   */
  protected String mItemNumberOutputName = "itemNumber";
  /**
   * Shares its default with itemNumberInputName, but the two names key different maps: output
   * values versus input element states.
   */
  public String getItemNumberOutputName() {return mItemNumberOutputName;}
  public void setItemNumberOutputName(String pItemNumberOutputName) {
    mItemNumberOutputName = pItemNumberOutputName;
  }

  /** 
   * Called during form validation.
   * Check the pInputNameElementStateMap for user input and adjust the pOutputNameValueMap as 
   * necessary. 
   * @param pInputNameElementStateMap The input name element state map.
   * @param pOutputNameValueMap The output name value map that will be saved into the PMDL document.
   * @param pItemPropertyInfo PMDL object
   * @param pAttributes, the attributes associated to the form element
   */
  @SuppressWarnings("unchecked")

  public Map<String, List<Object>> translateInputValues(Map<String, ElementState> pInputNameElementStateMap,
                                          Map<String, String>               pOutputNameValueMap,
                                          Object                        pItemPropertyInfo, 
                                          Map<String, String> pAttributes)
                    throws TemplateException
  {
    // Returns null on success. Missing maps or a missing value throw instead of producing an error
    // map.
    if (isLoggingDebug())
      logDebug("translateInputValues()");
    if (pInputNameElementStateMap == null) 
      throw new TemplateException("Null input name element state map.");

    if (pOutputNameValueMap == null)
      throw new TemplateException("Null output name value map.");

    String translatedValue=null;
    ElementState unlimitedElementState = pInputNameElementStateMap.get(getUnlimitedInputName());
    if (unlimitedElementState != null) {
      // if the user selected the "unlimited" checkbox, set value to negative
      if (unlimitedElementState.getEnabled()) {
        // The checkbox counts through getEnabled, not its value. When it is set, any entered
        // number is ignored.
        translatedValue = UNLIMITED;
      }
    } 

    // If the user did not choose unlimited, use the number that was entered.
    if (translatedValue == null) {
      // Reached when there is no unlimited input or it is not enabled. The entered text passes
      // through unchanged, e.g. "3" stays "3".
      ElementState itemNumberElementState = pInputNameElementStateMap.get(getItemNumberInputName());
      translatedValue = (String)itemNumberElementState.getValue();
    }
	  
    if (isLoggingDebug())
      logDebug("translatedValue:" + translatedValue);
	
    // Nothing is written to the output map when no value can be found.
    if (translatedValue == null) {
      throw new TemplateException("null translatedValue.");
    }

    pOutputNameValueMap.put(getItemNumberOutputName(), translatedValue);
    return null;
  }
  
  /**
   * Called before form invocation and translates the output values to the input elements.
   * @param pInputNameElementStateMap The input name element state map.
   * @param pOutputNameValueMap The output name value map that will be saved into the PMDL document.
   * @param pItemPropertyInfo PMDL object to determine values.
   * @param pAttributes, the attributes associated to the form element
   */
  @SuppressWarnings("unchecked")

  public Map<String, List<Object>> reverseTranslateOutputValues(Map<String, ElementState> pInputNameElementStateMap,
                                                  Map<String, String>               pOutputNameValueMap,
                                                  Object                        pItemPropertyInfo,
                                                  Map<String, String> pAttributes)
                            throws TemplateException
  {
    if (isLoggingDebug())
      logDebug("reverseTranslateOutputValues()");
    // An empty or missing output map ends silently, with no change to the inputs.
    if ((pOutputNameValueMap == null) || 
        (pOutputNameValueMap.size() < 1)) 
      return null;

    if (pInputNameElementStateMap == null) {
      if (isLoggingError())
        logError("Null input name element state map.");
      return null;
    }

    String outputValue = pOutputNameValueMap.get(getItemNumberOutputName());
    if (isLoggingDebug())
      logDebug("outputValue:" + outputValue);

    // Don't create an error in case the failure is due to the reverse translation
    // of a different offer.
    if (outputValue == null) {
      if (isLoggingError())
        logError("Null output value.");
      return null;
    }

    ElementState itemNumberElementState = pInputNameElementStateMap.get(getItemNumberInputName());
    ElementState unlimitedElementState = pInputNameElementStateMap.get(getUnlimitedInputName());

    boolean unlimitedDiscount = false;

    // Unlimited only for exactly "-1". For example, "5" sets the checkbox to "false" and the field
    // to "5", while "-1" sets the checkbox to "-1" and clears the field.
    if (outputValue.equals(UNLIMITED))
      unlimitedDiscount = true;

    // Set the value of the unlimited checkbox.
    if (unlimitedElementState != null) {
      if (unlimitedDiscount)
        unlimitedElementState.setValue(UNLIMITED);
      else
        unlimitedElementState.setValue("false");
    }

    // Put the  numeric value into the text field.
    if (itemNumberElementState != null) {
      // The sentinel is never shown in the number field; the field is cleared instead.
      if (!unlimitedDiscount)
	itemNumberElementState.setValue(outputValue);
      else  // if unlimited discount, don't put it into itemnumber
        itemNumberElementState.setValue("");
    }

    return null;
  }
}
