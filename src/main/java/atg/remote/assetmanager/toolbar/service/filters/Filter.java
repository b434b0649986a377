package atg.remote.assetmanager.toolbar.service.filters;

import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.List;

/**
  * Interface for filters defining properties and methods
  * that can be used by a filter.
  *
  */

public interface Filter
{

  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/service/filters/Filter.java#2 $$Change: 768697 $";

  //-----------------------------------
  /**
   * Gets the query string for the filter.
   * @return query string representation of the filter.
   */
  public String getQueryString();

  //-----------------------------------
  /**
   * Gets the query for the filter.
   * @param pItemDesc the item descriptor to run the query against.
   * @return the query to run.
   * @throws RepositoryException if a problem occurs
   */
  public Query getQuery( RepositoryItemDescriptor pItemDesc )
  throws
    RepositoryException;

  //-----------------------------------
  /**
   * Returns whether the filter can apply to a particular item Descriptor.
   * @param pItemDesc the item descriptor.
   * @return true if the filter can apply.
   */
  public boolean canApplyFilter( RepositoryItemDescriptor pItemDesc );

  //-----------------------------------
  /**
   * Returns a set of properties that need to be refreshed.
   * @return property names required by the query.
   */
  public List<String> getRefreshPropertyNames();

}
