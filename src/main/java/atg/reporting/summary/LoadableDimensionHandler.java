package atg.reporting.summary;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.annotation.Service;
import atg.reporting.datawarehouse.process.LookupProcessor;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Handles the dimension retrieval by looking up the dimension item with the
 * lookup processor, using the dimension identifier of the log record as the
 * value of the native key property. If no item is found, the unspecified
 * item of the lookup processor is used.
 */
@Service(requiredProperties={"lookupProcessor", "nativeKeyPropertyName"})
public class LoadableDimensionHandler
  extends SimpleDimensionHandler 
  implements DefaultValue
{

  public static String CLASS_VERSION =
  "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/summary/LoadableDimensionHandler.java#2 $$Change: 768795 $";

  private LookupProcessor mLookupProcessor;
  private String mNativeKeyPropertyName;

  /**
   * @return Returns the lookupProcessor.
   */
  public LookupProcessor getLookupProcessor()
  {
    return mLookupProcessor;
  }

  /**
   * @param pLookupProcessor The lookupProcessor to set.
   */
  public void setLookupProcessor(LookupProcessor pLookupProcessor)
  {
    mLookupProcessor = pLookupProcessor;
  }

  /**
   * @return Returns the nativeKeyPropertyName.
   */
  public String getNativeKeyPropertyName()
  {
    return mNativeKeyPropertyName;
  }

  /**
   * @param pNativeKeyPropertyName The nativeKeyPropertyName to set.
   */
  public void setNativeKeyPropertyName(String pNativeKeyPropertyName)
  {
    mNativeKeyPropertyName = pNativeKeyPropertyName;
  }

  

  @Override
  public Object computeDimension(RepositoryItem pLogRecord) throws ReportSummaryException
  {
    try
    {
	Object key = DynamicBeans.getSubPropertyValue(pLogRecord, getDimensionIdentifierPropertyName());
	// Each element of a collection key is looked up on its own, and the items are gathered into a
	// Set. Keys with no match all map to the same unspecified item, so they count once. An empty
	// collection gives an empty set.
	if(key instanceof Collection){
	  Set result = new HashSet();
	  Collection set = (Collection) key;
	  for(Iterator it = set.iterator();it.hasNext();){
	    Object dimKey = it.next();
	    Object value = getDimensionItem(dimKey);
	    // Only a lookup that yields null even after the unspecified fallback is dropped from the
	    // set.
	    if(value != null){
	      result.add(value);
	    }
	  }
	  return result;
	}	
	// A single key, including null, goes straight to one lookup.
	return getDimensionItem(key);
    } catch (PropertyNotFoundException pe)
    {
      throw new ReportSummaryException(pe);
    } 
  }

  /**
   * Looks up the dimension item for a native key.
   * @param pKey the native key value
   * @return the dimension item, or the unspecified item if none was found
   * @throws ReportSummaryException if the lookup fails
   */
  private Object getDimensionItem(Object pKey) throws ReportSummaryException
  {
    try {
    Map parameters = new HashMap();
    // The lookup matches the key against the nativeKeyPropertyName property of the dimension
    // items.
    parameters.put(getNativeKeyPropertyName(), pKey);
    Object item = mLookupProcessor.lookupItem(parameters);
    if(item == null){
      // No match never yields null here unless the unspecified item itself is null.
      item = mLookupProcessor.getUnspecifiedItem();
    }
    return item;
    } catch (Exception e) {
	// Any lookup failure, checked or not, reaches callers as a ReportSummaryException.
	throw new ReportSummaryException(e);
    }
    
  }
	
  /* (non-Javadoc)
   * @see atg.reporting.summary.DefaultValue#getDefaultValue()
   */
  public Object getDefaultValue()
    throws ReportSummaryException
  {
    try {
      return mLookupProcessor.getUnspecifiedItem();
    } catch( Exception e) {
      throw new ReportSummaryException(e);
    }
  }

  

}
