/*
 * Converts one imported text field into the Java type of its property descriptor. The result is
 * stored as the converted value, and a localized error message is set if conversion fails.
 */
package atg.web.assetmanager.transfer.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.web.assetmanager.AssetManagerResources;

public class ValidateTypeConverter extends FieldValidator {
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/transfer/validators/ValidateTypeConverter.java#2 $"+
    "$Change: 768817 $";

  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;

  protected ValidateStatus validate(DynamoHttpServletRequest pRequest) {
    DynamicPropertyDescriptor pdesc = getPropertyDescriptor();
    // The raw string is stored first, so a null or empty input passes unconverted with that string
    // as its value. Conversion runs only for non-empty text.
    setConvertedValue(getValue());

    if (getValue() != null && getValue().length() > 0) {
      try {
        Object value = CONVERTER.convertValue(pdesc,getValue());
        setConvertedValue(value);
      }
      catch (IllegalArgumentException iae) {
        String type = pdesc.getPropertyType().getName();
        String msg  = AssetManagerResources.format("error.import.validateTypeConvert", type, pRequest);
        // The converted value is cleared on failure, so a FAILURE status is never paired with
        // leftover converted data.
        setConvertedValue(null);
        setMsg(msg);
        return ValidateStatus.FAILURE;
      }
    }
    return ValidateStatus.SUCCESS;
  }
}
