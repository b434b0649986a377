package atg.targeting;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicBeans;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;

import java.beans.IntrospectionException;
import java.util.ResourceBundle;

/**
 * This class implements the DynamicBeanTyper interface and returns the bean
 * information described by a RepositoryTargeter object's RepositoryView.
 */
public class RepositoryTargeterBeanTyper implements DynamicBeanTyper {
  /**
   * Version identifier string, public and not final. Nothing in this class reads it.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/targeting/RepositoryTargeterBeanTyper.java#2 $$Change: 768647 $";

//-------------------------------------
// Constants
//-------------------------------------

  /**
   * The name of this resource bundle
   */
  static final String MY_RESOURCE_NAME = "atg.targeting.TargetingResources";

  //-------------------------------------
  // Static variables
  //-------------------------------------

  /**
   * The resource bundle that we are using
   */
  private static ResourceBundle sResourceBundle =
      ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

//-------------------------------------
//  atg.beans.DynamicBeanTyper implementation
//-------------------------------------

  /**
   * Returns a DynamicBeanInfo object representing the RepositoryView
   * property for this RepositoryTargeter object by calling the
   * getRepositoryView() method (thus causing the view to be built if
   * necessary).
   *
   * @param pInstance an object implementing RepositoryTargeter
   */
  public DynamicBeanInfo getBeanInfoFromType(Object pInstance)
      throws IntrospectionException {

    try {
      // An object that is not a RepositoryTargeter fails this cast and is reported as
      // beanTyperWrongType below.
      RepositoryTargeter targeter = (RepositoryTargeter)pInstance;

      // The return value is not used. A null pInstance passes the cast and throws
      // NullPointerException on this call, which is reported as beanTyperNoRepository.
      targeter.getRepository();
      // This may build the view on first use. A RepositoryException is rethrown as an
      // IntrospectionException that carries only its message text.
      RepositoryView view = targeter.getRepositoryView();
      return DynamicBeans.getBeanInfoFromType(view);
    } catch(NullPointerException npe) {
      throw new IntrospectionException(ResourceUtils.getMsgResource("beanTyperNoRepository",
                                                                    MY_RESOURCE_NAME,
                                                                    sResourceBundle));
    } catch(ClassCastException cce) {
      // the instance is not a RepositoryTargeter
      Object[] args = {pInstance.getClass().getName()};
      // pInstance is never null here, because casting null never throws ClassCastException.
      throw new IntrospectionException(ResourceUtils.getMsgResource("beanTyperWrongType",
                                                                    MY_RESOURCE_NAME,
                                                                    sResourceBundle,
                                                                    args));
    } catch (RepositoryException re) {
      throw new IntrospectionException (re.getMessage());
    }
  }
}
