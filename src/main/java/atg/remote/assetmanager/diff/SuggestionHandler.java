package atg.remote.assetmanager.diff;

import atg.beans.DynamicPropertyDescriptor;
import atg.diff.merge.MergeContext;
import atg.diff.merge.MergeHandler;
import atg.diff.merge.MergeHandlerFactory;
import atg.diff.merge.MergeResult;

import java.util.List;

/**
 * The SuggestionHandler is the default merge helper.  Callers should
 * invoke the {@link #getPropertySuggestion} method to retrieve a MergeResult.
 */
public class SuggestionHandler {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/SuggestionHandler.java#2 $$Change: 768697 $";


  private static final String
    PROHIBIT_DUPLICATES_ATTR = "prohibitDuplicates";


  //-------------------------------------
  // members

  private MergeHandlerFactory mMergeHandlerFactory;


  //-------------------------------------
  // properties

  /**
   * This is the factory that takes a MergeContext and figures out
   * the appropriate MergeHandler.
   */
  public MergeHandlerFactory getMergeHandlerFactory() {
    return mMergeHandlerFactory;
  }
  public void setMergeHandlerFactory(MergeHandlerFactory pMergeHandlerFactory) {
    mMergeHandlerFactory = pMergeHandlerFactory;
  }


  //-------------------------------------
  // public methods

  /**
   * This generate a suggested merge value for the specified
   * property descriptor of the specified 3 values.
   * 
   * <p>
   * Note that the type of pPropertyDescriptor identifies the type of 
   * value that is expected from the merge.  prohibitDuplicates can only be
   * true for array and list types.
   * 
   * @param pPropertyDescriptor - descriptor of the property in question
   * @param pLocalValue - the local property value
   * @param pHeadValue - the HEAD property value
   * @param pOriginalValue - the original property value
   * @return a MergeResult object or null
   */
  public MergeResult getPropertySuggestion(DynamicPropertyDescriptor pPropertyDescriptor,
                                           Object pLocalValue,
                                           Object pHeadValue,
                                           Object pOriginalValue)
    throws SuggestionException {

    // MergeContext takes the original value first, then local, then HEAD. This differs from this
    // method's parameter order (local, HEAD, original), so keep the mapping when editing.
    Class propType = pPropertyDescriptor.getPropertyType();
    MergeContext mergeContext = new MergeContext(pOriginalValue, pLocalValue, pHeadValue);
    // The flag is set before the context goes to the factory, so whichever handler is chosen sees
    // it.
    mergeContext.setProhibitDuplicates(isProhibitDuplicates(propType, pPropertyDescriptor));
    
    // The factory must be set before this is called; a null factory throws NullPointerException
    // here.
    MergeHandler mergeHandler = getMergeHandlerFactory().getMergeHandler(mergeContext);
    
    // No handler for this context means there is no suggestion. The caller gets null rather than
    // an exception.
    if (null == mergeHandler) {
      return null;
    }
    return mergeHandler.doMerge();
  }

  
  // This method returns true iff the property is an array or list and its
  // property descriptor indicates the prohibitDuplicates flag is set.
  private boolean isProhibitDuplicates(Class pPropertyType, DynamicPropertyDescriptor pPropertyDescriptor) {
    
    // Anything other than a List or an array is never treated as prohibiting duplicates, whatever
    // the attribute says.
    if (!List.class.isAssignableFrom(pPropertyType) && ! pPropertyType.isArray()) {
      return false;
    }
    // The attribute must be a String if present. "TRUE" or "True" count as set; a missing value or
    // any other text counts as not set.
    String prohibitDupsAttr = (String)pPropertyDescriptor.getValue(PROHIBIT_DUPLICATES_ATTR);
    return (prohibitDupsAttr != null && prohibitDupsAttr.equalsIgnoreCase("true"));
  }

}
