package atg.remote.assetmanager.diff.suggestionbuilder;

import atg.diff.merge.MergeResult;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SuggestionBuilder for an array type.
 */
public class ArraySuggestionBuilder extends SuggestionBuilder {

  // -------------------------
  // CONSTANTS
  // -------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/suggestionbuilder/ArraySuggestionBuilder.java#2 $$Change: 768697 $";  //$NON-NLS-1$

  // -------------------------
  /**
   * @see atg.remote.assetmanager.diff.suggestionbuilder.SuggestionBuilder#build(atg.diff.merge.MergeResult)
   */
  @Override
  public Object build(MergeResult pMergeResult) {

    // A null merge result yields null, not an empty array.
    if (null == pMergeResult) {
      return null;
    }

    // Find class type of the arrays:
    Class<?> arrayType = findElementType(new Object[] { pMergeResult.getAdded(), pMergeResult.getChanged(),
        pMergeResult.getRemoved(), pMergeResult.getReordered(), pMergeResult.getUnchanged() });

    // Elements are joined as reordered, then added, then unchanged. Changed and removed elements
    // are only used to find the element type. Example: reordered {"c"}, added {"a"}, unchanged
    // {"b"} gives String[] {"c", "a", "b"}.
    List<Object> list = new ArrayList<Object>();
    
    if (pMergeResult.getReordered() != null) {
      list.addAll(Arrays.asList((Object[]) pMergeResult.getReordered()));
    }
    
    // Add changes to the list (to keep order)
    if (pMergeResult.getAdded() != null) {
      list.addAll(Arrays.asList((Object[]) pMergeResult.getAdded()));
    }
    if (pMergeResult.getUnchanged() != null) {
      list.addAll(Arrays.asList((Object[]) pMergeResult.getUnchanged()));
    }
    
    // Create an array of the type
    Object[] resultArrayType = (Object[]) Array.newInstance(arrayType, 0);

    // Actual conversion
    return list.toArray(resultArrayType);
  }

  /**
   * @param pArrays List of arrays.
   * @return Returns element class type of the array element; returns Object.class in the case
   *   if cannot determine component type of the array.
   */
  private Class<?> findElementType(Object[] pArrays) {
    Class<?> commonType = null;
    for (Object arrayObject : pArrays) {
      // Null and non-array entries are skipped.
      if (arrayObject == null || !arrayObject.getClass().isArray()) {
        continue;
      }

      Object[] subArray = (Object[]) arrayObject;
      for (Object element : subArray) {
        if (null != element) {
          // Each non-null element narrows the component type to a class shared by all elements.
          Class<?> elementClass = element.getClass();
          if (commonType == null) {
            commonType = elementClass;
          }
          while (!commonType.isAssignableFrom(elementClass)) {
            commonType = commonType.getSuperclass();
          }
        }
      }
    }

    // If every part is null or empty, the result is an Object[].
    return (commonType != null) ? commonType : Object.class;
  }

}
