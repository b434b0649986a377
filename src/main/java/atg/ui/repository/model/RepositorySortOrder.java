package atg.ui.repository.model;

import atg.core.util.SortOrder;

/**
 * This class provides a sort order implementation designed to support sorting
 * components displayed in the tabular editors for the repository toolbox.
 * 
 *
 */
public class RepositorySortOrder implements SortOrder {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositorySortOrder.java#2 $$Change: 768647 $";

  /**
   * Holds no state, so one shared instance serves every caller.
   */
  static RepositorySortOrder REPOSITORY_ORDER = new RepositorySortOrder();
  
  //-------------------------------------
  /**
   * Factory method to return the SortOrder object.
   * @return the SortOrder object
   */
  public static RepositorySortOrder createOrder () {
    // Always the same instance.
    return REPOSITORY_ORDER;
  }
  
  //-------------------------------------
  /**
   * Provides an ordering between two objects.
   * @param pObject1 an object to be compared
   * @param pObject2 another object to be compared
   * @return an integer indicating whether pObjec1 is less than equal to or greater
   *         than pObject2.
   */
  public int order (Object pObject1, Object pObject2) {
    // Anything other than a RepositoryDisplayNode throws ClassCastException.
    RepositoryDisplayNode rto1 = (RepositoryDisplayNode) pObject1;
    RepositoryDisplayNode rto2 = (RepositoryDisplayNode) pObject2;
    // XOR is true only when exactly one node allows children, and that node sorts first.
    if (rto1.getAllowsChildren() ^ rto2.getAllowsChildren() )
        return (rto1.getAllowsChildren()) ? -1 : 1;
    // Otherwise a case-insensitive comparison of toString, so "alpha" sorts before "Beta".
    return rto1.toString().toLowerCase().compareTo(rto2.toString().toLowerCase());
  }
}
