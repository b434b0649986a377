/*
 * Local home for same-container clients; the container implements create, runs the bean's
 * ejbCreate, and returns a ClasspathSessionLocal.
 */
package atg.dafdeploy;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ClasspathSessionLocalHome extends EJBLocalHome {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/DafEar/base/src/j2ee-components/atg-bootstrap-ejb.jar/src/atg/dafdeploy/ClasspathSessionLocalHome.java#2 $$Change: 768669 $"; //$NON-NLS-1$

  /**
   * Throws CreateException if the container cannot create the bean instance.
   */
  ClasspathSessionLocal create() throws CreateException;
}
