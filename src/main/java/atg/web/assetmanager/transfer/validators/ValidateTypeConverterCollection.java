/*
 * Validates a multi-valued import field by converting its component strings to the property's
 * type. An empty or missing list passes with no converted value, while any null or empty component
 * fails. Map properties are checked entry by entry as key=value strings, and Boolean-valued maps
 * have true/false rewritten as 1/0. Other properties are converted as a whole through the property
 * descriptor. An IllegalArgumentException from conversion yields a localized FAILURE and a null
 * converted value.
 */
package atg.web.assetmanager.transfer.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.web.assetmanager.AssetManagerResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidateTypeConverterCollection extends CollectionFieldValidator {
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/transfer/validators/ValidateTypeConverterCollection.java#2 $"+
      "$Change: 768817 $";

  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;

  protected ValidateStatus validate(DynamoHttpServletRequest pRequest) {
    // Cleared up front so that an early return leaves no value from a previous call.
    setConvertedValue(null);

    String componentValues[] = getComponentValues();
    if (componentValues == null || componentValues.length == 0)
      return ValidateStatus.SUCCESS;
    
    DynamicPropertyDescriptor pdesc = getPropertyDescriptor();

    if (containsEmptyOrNullValue())
    {
      String msg = AssetManagerResources.format
        ("error.import.validateEmptyValueCollection", pRequest);
      setMsg(msg);
      return ValidateStatus.FAILURE;
    }
    
    try {
      List boolMapValuePairs = null;
      // Each entry splits at its first equals sign; for example "color=red" gives key "color" and
      // value "red". Entries with no equals sign are skipped rather than rejected.
      if (Map.class.isAssignableFrom(pdesc.getPropertyType()))
      {
        Class componentType = pdesc.getComponentPropertyType();
        for (int i = 0; getComponentValues() != null && i < getComponentValues().length; i++)
        {
          String keyValuePair = getComponentValues()[i];
          int indexOfEqual = keyValuePair.indexOf("=");
          if (indexOfEqual != -1)
          {
            String theKey = keyValuePair.substring(0, indexOfEqual);
            String theValue = keyValuePair.substring(indexOfEqual + 1);
            // Only values equal to true or false, ignoring case, are rewritten; for example
            // "a=TRUE" becomes "a=1". Any other value still reaches the conversion below and fails
            // there if it is not a valid Boolean.
            if (componentType.getName().equals("java.lang.Boolean"))
            {
              String boolMapValue = null;
              if (theValue.equalsIgnoreCase("true"))
                 boolMapValue = new String("1");
              else if (theValue.equalsIgnoreCase("false"))
                 boolMapValue = new String("0");         
              if (boolMapValue != null)
              {
                if (boolMapValuePairs == null)
                   boolMapValuePairs = new ArrayList();
                boolMapValuePairs.add(new String(theKey + "=" + boolMapValue));
              }
            }
            // The result is discarded. The call only checks that the value text converts to the
            // component type, and it throws IllegalArgumentException if it does not.
            CONVERTER.convertValue(componentType, theValue);
          }
        }
        // If any Boolean pair was rewritten, only the rewritten pairs are kept. Otherwise the
        // original strings are stored unchanged.
        if (boolMapValuePairs != null)
          setConvertedValue(boolMapValuePairs);
        else
          setConvertedValue(getComponentValues());
      }
      else
      {
        Object value = CONVERTER.convertValue(pdesc,getComponentValues());
        setConvertedValue(value);
      }
    }
    catch (IllegalArgumentException iae) {
      String type = pdesc.getPropertyType().getName();
      String msg = AssetManagerResources.format("error.import.validateTypeConvert", type, pRequest);
      setConvertedValue(null);
      setMsg(msg);
      return ValidateStatus.FAILURE;
    }

    return ValidateStatus.SUCCESS;
  }
}
