package atg.search.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * Class SwapRollbackPolicy defines the conditions under which the
 * operation should be rolled back.
 */
public abstract class SwapRollbackPolicy
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SwapRollbackPolicy.java#2 $$Change: 768669 $";

  /**
   * Nothing here removes entries, so an instance holds every failure added since it was
   * constructed.
   */
  private List mStagingFailures = new ArrayList();
  
  /**
   * Constructor for SwapRollbackPolicy.
   */
  public SwapRollbackPolicy() {
    super();
  }
  
  /**
   * Method getPolicyDescription
   * @return String
   */
  public abstract String getPolicyDescription();
  
  /**
   * Method hasFailed 
   * @param pRoutingSystemService
   * @return boolean
   */
  public abstract boolean hasFailed(RoutingSystemService pRoutingSystemService);

  /**
   * Gets the staging failures that have been added to this rollback policy.

   * @return the staging failures added to this policy.
   */
  protected List getStagingFailures() {
    return mStagingFailures;
  }

  /**
   * Call this method during staging operations to add any failures to the
   * policy.

   * @param pStagingFailure an instance of StagingFailure.
   */
  public void addStagingFailure(StagingFailure pStagingFailure) {
    // Entries are appended as given; duplicates and null are not filtered.
    mStagingFailures.add(pStagingFailure);
  }
  
} //-- END class SwapRollbackPolicy
