/*
 * Implements a session bean whose one business method prints a line and returns a fixed number.
 * The container hands in a session context, which the bean stores, and its create, remove,
 * activate and passivate callbacks do nothing.
 */
package atg.dafdeploy;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ClasspathSessionEJB implements SessionBean {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/DafEar/base/src/j2ee-components/atg-bootstrap-ejb.jar/src/atg/dafdeploy/ClasspathSessionEJB.java#2 $$Change: 768669 $"; //$NON-NLS-1$

  SessionContext mSessionContext;

  public void ejbCreate() {
  }

  /**
   * Prints to standard output and returns 2.0 on every call, whatever the bean's state.
   */
  public double dummyMethod() throws EJBException {
    System.out.println("dummyMethod called"); //$NON-NLS-1$
    return 2.0;
  }

  // -------------------------------------------
  // Standard SessionBean methods

  @Override
  public void setSessionContext(SessionContext sessionContext) throws EJBException {
    // The container calls this before ejbCreate, so the field is set before any business method
    // runs.
    this.mSessionContext = sessionContext;
  }

  @Override
  public void ejbRemove() throws EJBException {
  }

  @Override
  public void ejbActivate() throws EJBException {
  }

  @Override
  public void ejbPassivate() throws EJBException {
  }
}
