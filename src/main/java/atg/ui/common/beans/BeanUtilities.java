package atg.ui.common.beans;

import atg.beans.DynamicPropertyDescriptor;
import atg.beans.LocalePropertyEditorManager;

import java.util.Date;

public class BeanUtilities {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/beans/BeanUtilities.java#2 $$Change: 768621 $";

  /**
   *  Returns true if property/argument is of primitive type, a String,
   *  a Date, a Number, an array of such types, or a type that has a
   *  UI property editor.
   */
  public static boolean isValueType(Class pType) {
    // Primitives are value types outright. Arrays recurse on the component type, so int[][] is
    // checked down to int.
    if (pType.isPrimitive()) {
      return true;
    } else if (pType.isArray()) {
      return isValueType(pType.getComponentType());
    } else if (pType == String.class ||
               pType == Date.class
               || Number.class.isAssignableFrom(pType)
               ) {
      return true;
    } else  if (LocalePropertyEditorManager.getUIPropertyEditor(pType) != null) {
      return true;
    }
    return false;
  }
  

  /**
   *  Returns true if the property/argument type that the descriptor
   *  describes is a value type. For multi-valued properties the
   *  component type is checked.
   */
  public static boolean isValueType(DynamicPropertyDescriptor pDescriptor) {
    if (pDescriptor.isMultiValued()) {
      Class compType = pDescriptor.getComponentPropertyType();
      // A multi-valued descriptor that reports no component type is treated as not a value type.
      if (compType != null)
         return isValueType(compType);
      else
         return false;
    } else 
      return isValueType(pDescriptor.getPropertyType());
  }
  
  
}
