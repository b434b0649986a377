/*
 * Reports whether the application server chosen in the current selection context is WebSphere, and
 * declines to validate until a selection exists.
 */
package atg.cim.worker.appserver;

import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.worker.Validator;

/**
 * <p>
 * A validator that returns true if the application server is WebSphere.
 */
public class WebsphereValidator extends Validator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/appserver/WebsphereValidator.java#2 $$Change: 768683 $";

  /**
   * @see atg.cim.worker.Validator#canValidate()
   */
  public boolean canValidate()
  {
    // With no selection recorded, validate would dereference null, so callers must get true here
    // before calling validate.
    if(AppServerSelectionContext.getAppServerSelection() == null)
    {
      return false;
    }
    
    return true;
  }

  /**
   * @see atg.cim.worker.Validator#validate()
   */
  public boolean validate()
  {
    // Compares the selection's type with the WebSphere constant; any other server type yields
    // false.
    if(AppServer.WEBSPHERE.equals(AppServerSelectionContext.getAppServerSelection().getType()))
    {
      return true;
    }
    
    return false;
  }
}
