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

import javax.jms.JMSException;

/**
 * <p>
 * The ReanimateAbandonedOrder action reanimates the abandoned order whose id
 * is given in the required "orderId" parameter.
 * Its business logic is placed in AbandonedOrderTools - reanimateAbandonedOrder() method.
 * </p>
 */
public class ReanimateAbandonedOrder
  extends ActionImpl
{

  //--------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------

  /** class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/ReanimateAbandonedOrder.java#2 $$Change: 768796 $";

  /**
   * The message keys used below (invalidConfigurationType, invalidAbandonedOrderTools,
   * invalidOrderId) are read from this bundle. The bundle is loaded once, when the class is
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
    // Any other configuration type is rejected outright. An AbandonmentActionConfiguration whose
    // tools are null still passes here, which is why executeAction checks for null again.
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
    // orderId is registered as a required String parameter. Its value is resolved on each
    // execution, not here.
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
    
    // Checked before the parameter is read, so a misconfigured action fails the same way whatever
    // the input.
    if (mAbandonedOrderTools == null) {
      throw new ProcessException(
              ResourceUtils.getMsgResource("invalidAbandonedOrderTools", 
                MY_RESOURCE_NAME, sResourceBundle));
    }

    try {

      // The cast relies on the String type declared in initialize. A null value is rejected just
      // below.
      String orderId = (String) getParameterValue(PARAM_ORDER_ID, pContext);
      
      // null checks

      if (orderId == null) {
        throw new ProcessException(
                  ResourceUtils.getMsgResource("invalidOrderId", 
                    MY_RESOURCE_NAME, sResourceBundle));
      }
      
      // reanimate the abandoned order
      mAbandonedOrderTools.reanimateAbandonedOrder(orderId);
      
    } catch (CommerceException ce) {
      // Each checked failure from the tools is wrapped, so callers see only ProcessException, with
      // the original kept as the cause.
      throw new ProcessException(ce);
    } catch (RepositoryException re) {
      throw new ProcessException(re);
    } catch (JMSException jmse) {
      throw new ProcessException(jmse);
    }
  }

}
