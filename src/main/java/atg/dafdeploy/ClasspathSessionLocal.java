/*
 * Local client interface for callers in the same container; dummyMethod reaches the bean, which
 * returns 2.0.
 */
package atg.dafdeploy;

import javax.ejb.EJBLocalObject;

public interface ClasspathSessionLocal extends EJBLocalObject {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/DafEar/base/src/j2ee-components/atg-bootstrap-ejb.jar/src/atg/dafdeploy/ClasspathSessionLocal.java#2 $$Change: 768669 $"; //$NON-NLS-1$

  double dummyMethod();

}
