package atg.ui.repository.model;

/**
 * This interface is used to filter RepositoryViewNode objects.  Only those
 * nodes for which the accept method returns true are passed along.
 *
 */
public interface RepositoryViewNodeFilter {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryViewNodeFilter.java#2 $$Change: 768647 $";

  /**
   * Return true to keep the node. RepositorySubViewFilter keeps only nodes inside its parents'
   * subtrees.
   */
  public boolean accept(RepositoryViewNode pNode);
}
