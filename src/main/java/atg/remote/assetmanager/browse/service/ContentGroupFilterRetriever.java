package atg.remote.assetmanager.browse.service;

import java.util.List;

/**
 * ContentGroupFilterRetriever - Filter retriever for ContentGroups, typed to subclass of ContentGroup
 * 
 */
public interface ContentGroupFilterRetriever
{
  /**
   * Version of this class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/browse/service/ContentGroupFilterRetriever.java#2 $$Change: 768825 $";  
  
  /**
   * Set the list of type names to use to filter, null for all.
   * @param pFilterTypeNames List of item names
   */
  public void setFilterTypeNames(List<String> pFilterTypeNames);
  
  /**
   * Get the list of type names being used to filter. null means no filter (no error)
   * @return List of item names
   */
  public List<String> getFilterTypeNames();
  
}
