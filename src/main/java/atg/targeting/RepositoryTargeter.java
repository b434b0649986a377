package atg.targeting;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * The RepositoryTargeter interface must be implemented by all classes that
 * implement the Targeter interface and want to target atg.repository.RepositoryItems.
 * <p>
 * By implementing this interface, these Targeters can participate in the
 * DynamoBeans framework and provide beaninfos for their RepositoryItems
 */
public interface RepositoryTargeter {
  /**
   * Version identifier. As an interface field it is implicitly public, static and final.
   * Implementers supply the repository and view that RepositoryTargeterBeanTyper uses to describe
   * targeted items.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/targeting/RepositoryTargeter.java#2 $$Change: 768647 $";

  //------------------------ Methods --------------------------

  /**
   * Returns an atg.repository.Repository object.
   */
  public Repository getRepository();

  /**
   * Returns the RepositoryView that will be used by this targeter.
   *
   * @return the RepositoryView object used during targeting
   */

  public RepositoryView getRepositoryView() throws RepositoryException;
}
