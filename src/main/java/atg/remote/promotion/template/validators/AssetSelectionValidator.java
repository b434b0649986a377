package atg.remote.promotion.template.validators;

import atg.remote.promotion.template.model.AssetModel;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Validator class for asset selection
 */
public class AssetSelectionValidator
  extends BaseValidator
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/AssetSelectionValidator.java#2 $$Change: 768825 $";

  /**
   * Error message keys
   */
  protected static String NO_ASSETS_SELECTED = "templateModel.requiredProperty";

  //-------------------------------------
  /**
   * Validates selected assets.
   * 
   * @param pElementID Component ID of the element being validated
   * @param pErrorMap Map into which validation errors are to be placed. 
   * Keys into this map are the component IDs.  Each object in this map is a List of validation error 
   * strings for the given element.
   * @param pElementType Type of the elemnet being validated (NUMBER, STRING, TEXT, etc..)
   * @param pRawValue Value entered by user which is to be validated
   * @param pElementStateList List of all elements and their states.  Each item in this list is an ElementState
   * @param pItemPropertyInfo Additional information provided by the template.
   * @return True is validation is successful, false is validation fails
   * @see BaseValidator
   */
  public Boolean validate(
    String pElementID,
    Map pErrorMap,
    String pElementType,
    Object pRawValue,
    ArrayList<ElementState> pElementStateList,
    Object pItemPropertyInfo )
    throws TemplateException
  {
    // Anything other than an AssetModel, including null, fails without adding an error message, so
    // the caller gets false with no entry in the error map.
    if( (pRawValue != null) && (pRawValue instanceof AssetModel) )
    {
      AssetModel model = (AssetModel) pRawValue;

      // A quantity of zero or below counts as no assets selected. If the bundle lacks the message
      // key, the key text itself is stored as the error.
      if( model.getQuantity() <= 0)
      {
        String errorString = getStringResource( NO_ASSETS_SELECTED );
        updateErrorMap( pErrorMap, pElementID, errorString );

        return false;
      }
      return true;
    }
    return false;
  } // end validate()

}
