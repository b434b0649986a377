package atg.remote.promotion.template.validators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is a generic validator interface
 * under which all other validator objects must fall.
 *
 * <p> The interface exposes a single validate 
 * method, the contract for which is described below.
 *
 */
public interface Validator  
{
  
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/Validator.java#2 $$Change: 768825 $";
  
    /**
     * This is the core validation method. Any class implementing this interface must provide a concrete 
     * implementation for how validate should be implemented. This method receives the relevant objects and
     * checks that the raw value is valid for the element. 
     * @param pElementID The ElementID of the template element being validated.
     * @param pErrorMap The map in which any errors encountered are stored.
     * @param pElementType The type of the element being validated.
     * @param pRawValue The value passed from the editor. 
     * @param pElementStateList A list of {@link atg.remote.promotion.template.model.ElementState ElementState} objects 
     * that defines the state of the template elements. For instance, this may define whether or not an element
     * field was disabled in the editor and hence does not require validation.
     * @param pItemPropertyInfo An object that holds information about the item property being edited. 
     * @return A boolean value indicating whether the value is valid.    
     * @throws TemplateException if validation cannot be carried out.
     */
    public Boolean validate (String pElementID, Map pErrorMap, String pElementType, Object pRawValue, ArrayList<ElementState> pElementStateList, Object pItemPropertyInfo) throws TemplateException; 
        
}
