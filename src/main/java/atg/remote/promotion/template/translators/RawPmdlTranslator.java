package atg.remote.promotion.template.translators;

import atg.nucleus.GenericService;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.List;
import java.util.Map;

 /**
  * An ElementTranslator that just passes the PMDL passed in via the item properties
  * through to the PMDL text form of the promotion expression editor.
  */
    //-------------------------------------- 
  public class RawPmdlTranslator
  extends GenericService
  implements ElementTranslator
  {
    //-------------------------------------- 
    /**
     * The class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/RawPmdlTranslator.java#2 $$Change: 768825 $";

    //--------------------------------------
    /**
     * Returns null for this implementation.
     *
     * @return null
     * @throws TemplateException if any problems occur.
     */
    //--------------------------------------
    public String translateElementValue( 
      String pElementID,
      Object pValueInElement,
      String pElementType,
      List<ElementState> pElementStates, 
      Object pItemPropertyInfo, 
      Map<String, List<Object>> pErrorAttributes)
      throws TemplateException {
      if(isLoggingDebug()) {
        logDebug("translateElementValue()"); //$NON-NLS-1$
      }

      // Always null, so forward translation contributes no output for this element.
      return null;
    }

    //-------------------------------------- 
    /**
     * This method gets the PMDL rule from the item properties when reverse
     * translation is requested so that its PMDL text form is shown in the
     * expression editor.
     * @param pElementID the templated name of the element calling this method
     * @param pPropValue the string form of a property value
     * @param pElementStates list of ElementStates containing this input element's value
     * @param pItemPropertyInfo the map of promotion properties holding the pmdlRule
     * @param pErrorAttributes A map that has firstKey=inputName followed by the remaining error
     * messages in the form: number, message.
     * @return the PMDL rule from the item properties
     */
    //-------------------------------------- 
    public Object reverseTranslatePlaceholderValue(String pElementID, String pPropValue,
                                                   List<ElementState> pElementStates, 
                                                   Object pItemPropertyInfo,
                                                   Map<String, List<Object>> pErrorAttributes)
        throws TemplateException{

      if(isLoggingDebug()) {
        logDebug("reverseTranslatePlaceholderValue()"); //$NON-NLS-1$
      }

      // pItemPropertyInfo must be a Map of promotion properties; the unchecked cast fails for any
      // other type. pPropValue is ignored.
      @SuppressWarnings("unchecked")
      Map<String, String> promoPropertiesMap = (Map<String, String>) pItemPropertyInfo;
              
      String pmdlRule = promoPropertiesMap.get("pmdlRule");
    
      // The pmdlRule value as stored, or null when the properties have no such entry.
      return pmdlRule;
    }

}
