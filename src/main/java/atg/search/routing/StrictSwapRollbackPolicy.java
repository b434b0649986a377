package atg.search.routing;

/**
 * Class StrictSwapRollbackPolicy indicates that a rollback should be
 * performed whenever a staging failure occurs.
 */
public class StrictSwapRollbackPolicy
  extends SwapRollbackPolicy
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/StrictSwapRollbackPolicy.java#2 $$Change: 768669 $";
  
  /**
   * Constructor for StrictSwapRollbackPolicy.
   */
  public StrictSwapRollbackPolicy()
  {
  }

  /**
   * Method getPolicyDescription 
   * @return String
   * @see atg.search.routing.SwapRollbackPolicy#getPolicyDescription()
   */
  @Override
  public String getPolicyDescription() 
  {
    return "All search engines must initialize successfully.";
  }

  /**
   * Method hasFailed will return true if there have been staging failures.
   * @param pRoutingSystemService 
   * @return boolean
   * @see atg.search.routing.SwapRollbackPolicy#hasFailed(atg.search.routing.RoutingSystemService)
   */
  @Override
  public boolean hasFailed(RoutingSystemService pRoutingSystemService) 
  {
    // Any single recorded failure triggers a rollback, whatever its partition or environment. With
    // none recorded, the swap stands.
    return ! getStagingFailures().isEmpty();
  }
  
} //-- END class StrictSwapRollbackPolicy
