package atg.commerce.order.abandoned;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryException;
import atg.service.dynamo.LangLicense;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * <p>
 * The SetLastUpdated action sets the last updated time of the order whose id
 * is given in the required "orderId" parameter.
 * Its business logic is placed in AbandonedOrderTools - setLastUpdated() method.
 * </p>
 */
public class SetLastUpdated
  extends ActionImpl
{

  //--------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------

  /** class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/SetLastUpdated.java#2 $$Change: 768796 $";

  /**
   * The message keys used below are read from this bundle, which is loaded once when the class is
   * initialised.
   */
  static final String MY_RESOURCE_NAME =
      "atg.commerce.order.abandoned.AbandonedOrderResources";

  /** Cache of the resource bundle */
  protected static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(
          MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Parameter id of request object
   */
  public static final String PARAM_ORDER_ID = "orderId";

  // default to the standard path for the AbandonedOrderTool
  public String ABANDONED_ORDER_TOOLS_PATH =
      "/atg/commerce/order/abandoned/AbandonedOrderTools";

  //--------------------------------------------------------------------
  // MEMBERS
  //--------------------------------------------------------------------

  protected AbandonedOrderTools mAbandonedOrderTools;

  //--------------------------------------------------------------------
  // METHODS
  //--------------------------------------------------------------------

  /**
   * <p>Takes the AbandonedOrderTools from the given
   * AbandonmentActionConfiguration.</p>
   */
  public void configure(Object pConfiguration) throws ProcessException
  {
    // Other configuration types are rejected. A configuration carrying null tools still passes, so
    // executeAction checks again.
    AbandonmentActionConfiguration config = null;
    if (pConfiguration instanceof AbandonmentActionConfiguration)
    {
      config = (AbandonmentActionConfiguration)pConfiguration;
      mAbandonedOrderTools = config.getAbandonedOrderTools();
    }
    else
    {
      throw new ProcessException(
        ResourceUtils.getMsgResource("invalidConfigurationType", 
          MY_RESOURCE_NAME, sResourceBundle));
    }
  }
  
  /**
   * Store parameters in the given pParameters map
   */
  public void initialize(Map pParameters) throws ProcessException
  {
    // orderId is registered as a required String parameter and resolved on each execution.
    storeRequiredParameter(pParameters, PARAM_ORDER_ID, String.class);
  }

  /**
   * <p>Execute this action in a process.  </p>
   * do process validation, and perform the action.
   * @throws ProcessException
   *             if an application error occurs.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException 
  {
    pContext.getRequest();

    try {
      // A null here means configure received a configuration without tools.
      if (mAbandonedOrderTools == null) {
        throw new ProcessException(
                ResourceUtils.getMsgResource("invalidAbandonedOrderTools", 
                  MY_RESOURCE_NAME, sResourceBundle));
      }
      
      // The cast relies on the String type declared in initialize. A null value is rejected just
      // below.
      String orderId = (String) getParameterValue(PARAM_ORDER_ID, pContext);

      // null checks
      if (orderId == null) {
        throw new ProcessException(
                  ResourceUtils.getMsgResource("invalidOrderId", 
                    MY_RESOURCE_NAME, sResourceBundle));
      }

      // No JMS is involved, unlike reanimation, so only commerce and repository failures need
      // wrapping.
      mAbandonedOrderTools.setLastUpdated(orderId);
      
    } catch (CommerceException ce) {
      // Wrapped so callers see only ProcessException, with the original kept as the cause.
      throw new ProcessException(ce);
    } catch (RepositoryException re) {
      throw new ProcessException(re);
    }

  }

}
