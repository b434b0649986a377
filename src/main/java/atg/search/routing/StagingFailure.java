package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.util.Collection;

/**
 * Class StagingFailure.
 */
public class StagingFailure 
{
  /**
   * This holder records which partition in which environment failed, along with its error strings.
   * All fields start null and none are checked. Instances are handed to
   * SwapRollbackPolicy.addStagingFailure.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/StagingFailure.java#2 $$Change: 768669 $";
  
  /**
   * Constructor for StagingFailure.
   */
  public StagingFailure() { }
  
  /**
   * Method getErrorStrings 
   * @return Collection
   */
  public Collection getErrorStrings() { return mErrorStrings; }
  
  /**
   * Method setErrorStrings 
   * @param pErrorStrings Collection
   */
  public void setErrorStrings(Collection pErrorStrings) { mErrorStrings = pErrorStrings; }
  
  /**
   * Field mErrorStrings
   */
  private Collection mErrorStrings;
  
  /**
   * Method getPhysicalPartition 
   * @return PhysicalPartition
   */
  public PhysicalPartition getPhysicalPartition() { return mPhysicalPartition; }
  
  /**
   * Method setPhysicalPartition 
   * @param pPhysicalPartition PhysicalPartition
   */
  public void setPhysicalPartition(PhysicalPartition pPhysicalPartition) { mPhysicalPartition = pPhysicalPartition; }
  
  /**
   * Field mPhysicalPartition
   */
  private PhysicalPartition mPhysicalPartition;
  
  /**
   * Method getSearchEnvironment 
   * @return SearchEnvironment
   */
  public SearchEnvironment getSearchEnvironment() { return mSearchEnvironment; }
  
  /**
   * Method setSearchEnvironment 
   * @param pEnvironment SearchEnvironment
   */
  public void setSearchEnvironment(SearchEnvironment pEnvironment) { mSearchEnvironment = pEnvironment; }
  
  /**
   * Field mSearchEnvironment
   */
  private SearchEnvironment mSearchEnvironment;
  
} //-- END class StagingFailure
