package atg.reporting.datawarehouse.loader;

import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.DimensionProcessorTools;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Iterator;

/**
 *************************************************************************
 * Loader for the group that is composed of a list of members and 
 * stores the hash code calculated from the list of item descriptor ids of the members
 * This implementation will load items from the production repository when no
 * items can be found in the local repository.
 *************************************************************************
 */
public class LoadableHashValueGroupLoader
  extends atg.reporting.datawarehouse.loader.HashValueGroupLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LoadableHashValueGroupLoader.java#2 $$Change: 768795 $";
  
  
  //-------------------------------------
  // Properties
  //-------------------------------------  

  //----------------------------------------
  // property: DimensionProcessorTools
  private DimensionProcessorTools mDimensionProcessorTools;

  /** Get the dimension processor
      @return dimension processor */
  public DimensionProcessorTools getDimensionProcessorTools() { return mDimensionProcessorTools; }

  /** Set the dimension processor
      @param pDimensionProcessorTools dimension processorT ools */
  public void setDimensionProcessorTools(DimensionProcessorTools pDimensionProcessorTools) {
    mDimensionProcessorTools = pDimensionProcessorTools;
  }


  /** This property hold the repository name holding the production data */
  private String mProductionRepositoryName = null;

  /** Get the repository name holding the production data
      @return production repository name */
  public String getProductionRepositoryName() { return mProductionRepositoryName; }
  
  /** Set the repository name holding the production data
      @param pProductionRepositoryName production repository name */
  public void setProductionRepositoryName(String pProductionRepositoryName) { 
    mProductionRepositoryName = pProductionRepositoryName; 
  }
  

  /** This property hold the item descriptor name holding the production data */
  private String mProductionItemDescriptorName = null;

  /** Get the item descriptor name holding the production data 
      @return production item descriptor name */
  public String getProductionItemDescriptorName() { return mProductionItemDescriptorName; }
  
  /** Set the item descriptor name holding the production data
      @param pProductionItemDescriptorName production item descriptor name */
  public void setProductionItemDescriptorName(String pProductionItemDescriptorName) { 
    mProductionItemDescriptorName = pProductionItemDescriptorName; 
  }

  
  //-------------------------------------

  /**
   * Checks that the dimension processor tools, production repository name, and production item descriptor name have been set.
   * @throws ServiceException if all properties are not set.
   */
  public void doStartService() throws ServiceException{
    // The base class checks run first. Startup then fails on the first required property found
    // unset, in the order below.
    super.doStartService();
    if (mDimensionProcessorTools == null) {
      throw new ServiceException("DimensionProcessorTools property is not set");
    }
    if (mProductionRepositoryName == null) {
      throw new ServiceException("ProductionRepositoryName property is not set");
    }
    if (mProductionItemDescriptorName == null) {
      throw new ServiceException("ProductionItemDescriptorName property is not set");
    }
  }
    
  //-------------------------------------
  
  /** 
   * Convert an existing collection of members to an array of repository items
   * @param pMembers collection of members
   * @return repository items.
   * @exception RepositoryException if there was a problem finding members
   */
  public RepositoryItem[] findMembers(Collection pMembers)
    throws RepositoryException
  {
    // Members are looked up locally first. A null result or a count differing from pMembers means
    // some are missing locally, so they are fetched from the production repository.
    RepositoryItem[] result = super.findMembers(pMembers);
    if (result == null || result.length != pMembers.size()) {
      // Load all the dimension items
      Iterator it = pMembers.iterator();
      while(it.hasNext()) {
        Object keyObject = it.next();
        // No support for arrays embedded in arrays
        if (keyObject instanceof Object[] || keyObject instanceof Collection) continue;
        // The member's string form is used as the repository id to compare and load.
        String key = keyObject.toString();
        // First, check to see if the item is in the result
        if (!isInResults(key, result)) {
          // The return value is ignored. A failed load leaves that member missing, and the lookup
          // is simply repeated.
          loadDimensionItem(key);
        }
      }
      // OK. By this point we should have loaded ALL the dimension items
      result = super.findMembers(pMembers);
    }
    // The result may still be null or shorter than pMembers if a production load failed.
    return result;
  }
  
  
  //-------------------------------------
  /** 
   * Load a dimension item using its repository id from the production repository
   * and item descriptor configured on this loader.
   *   
   * @param pRepositoryId repository id
   * @return the loaded dimension item, or null if loading failed
   */
  private Object loadDimensionItem(String pRepositoryId) {
    // A ProcessorException is swallowed, and null stands for the failure.
    try {
      return mDimensionProcessorTools.loadDimension(mProductionRepositoryName, 
          mProductionItemDescriptorName, 
          pRepositoryId);
    } 
    catch (ProcessorException pe) {
      return null;
    }
  }
  
  
  //-------------------------------------
  /** 
   * Determine if a key is in the results of a query
   * @param pKey the key to look for
   * @param pItems an collection of RepositoryItem to look through
   * @return true if the key is within the members of the RepositoryItems
   */
  private boolean isInResults(String pKey, RepositoryItem[] pItems) {
    // A null key, or a null or empty item array, counts as not found.
    if (pKey == null || pItems == null || pItems.length ==0) return false;
    
    for (int i=0; i<pItems.length;i++){
      // Only repository ids are compared, not item types or properties.
      if (pKey.equals(pItems[i].getRepositoryId())) return true;
    }
    return false;
  }

}
