package atg.remote.promotion.template.translators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.List;
import java.util.Map;

 /**
  * An interface that defines the method needed to implement a class that can translate 
  * the user input values in UI elements to properties or rules and vice versa.  Each instance
  * of this class will work on one individual element. 
  * 
  */
    //-------------------------------------- 
  public interface ElementTranslator {
    
    /**
     * The class version string
     */
    public final static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/ElementTranslator.java#2 $$Change: 768825 $";
//
//  SIGNATURES
//

    //-------------------------------------- 
    /**
     * This will translate the user input from a UI elementState to a string that
     * gets put into a template property or inserted into a rule template to replace
     * a placeholder.
     *
     * @param pElementID The id for the UI element that will be translated
     *
     * @param pValueInElement the value put in the UI element.
     * 
     * @param pElementType the type of UI element
     * 
     * @param pElementStates An unordered list of {@link ElementState}s.
     * 
     * @param pItemPropertyInfo An object just in case at some point we need to
     * do some additional work to build the output value
     * 
     * @param pErrorMsgs The map that will have key/value pairs for any error messages if any are encountered during  
     * translation.
     * 
     * @return a String value to be used as the output value when translating
     * @throws TemplateException if any problems occur
     */
     //-------------------------------------- 
    public abstract String translateElementValue (
        String             pElementID,
        Object             pValueInElement,
	String             pElementType,
        List<ElementState> pElementStates,
	Object             pItemPropertyInfo,
        Map<String, List<Object>> pErrorMsgs
    )
      throws TemplateException;

    //-------------------------------------- 
    /**
     * The opposite of translateElementValue, this method will take a string value
     * of a property or of a placeholder in a rule and change it back into something that
     * can be put into the value of a UI element.
     * 
     * @param pElementID The id for the UI element that will be translated
     * 
     * @param pPropValue the string form of a property value that can be read by the
     * implementing class to create a form understandable to the UI element
     * 
     * @param pElementStates An unordered list of {@link ElementState}s
     * 
     * @param pItemPropertyInfo An object just in case at some point we need to
     * do some additional work to build the output value
     * 
     * @param pErrorMsgs The map that will have key/value pairs for any error messages
     * 
     * @return an Object value to be used for the value of the UI element
     * that this value is placed into
     * @throws TemplateException if any problems occur
     */
     //-------------------------------------- 
    public abstract Object reverseTranslatePlaceholderValue (
        String pElementID,
	String pPropValue, 
        List<ElementState> pElementStates,
	Object pItemPropertyInfo,
        Map<String, List<Object>> pErrorMsgs
    )
      throws TemplateException;

}
