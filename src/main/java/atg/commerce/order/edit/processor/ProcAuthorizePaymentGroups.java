package atg.commerce.order.edit.processor;

import atg.commerce.order.CreditCard;
import atg.commerce.order.GiftCertificate;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.edit.AuthorizationUpdateException;
import atg.commerce.order.edit.CloneEditState;
import atg.commerce.order.edit.PaymentGroupEditHandler;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This pipeline processor invokes the payment group edit handler to process authorization of payment groups.
 */
public class ProcAuthorizePaymentGroups extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcAuthorizePaymentGroups.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;
  /**
   * Base name of the resource bundle that must define the three authorization error keys used in
   * addErrorToPipelineResult.
   */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.edit.UserResources";


  //--------------------------------------------------------------------------
  // property:  PaymentGroupEditHandler
  //--------------------------------------------------------------------------
  protected PaymentGroupEditHandler mPaymentGroupEditHandler;

  /**
   * @return the payment group edit handler
   */
  public PaymentGroupEditHandler getPaymentGroupEditHandler ()
  {
    return mPaymentGroupEditHandler;
  }

  /**
   * @param pPaymentGroupEditHandler - the payment group edit handler
   */
  public void setPaymentGroupEditHandler (PaymentGroupEditHandler pPaymentGroupEditHandler)
  {
    mPaymentGroupEditHandler = pPaymentGroupEditHandler;
  }


  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the payment group edit handler to authorize/reconcile payment groups.
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    HashMap map = (HashMap) pParam;
    CloneEditState ces = (CloneEditState) map.get( "cloneEditState" );

    try {
      getPaymentGroupEditHandler ().processAuthorizations(ces);
    }
    catch (AuthorizationUpdateException aue) {
      // Only AuthorizationUpdateException is handled here. Any other exception from the handler
      // propagates out of runProcess.
      if (isLoggingError ()) logError (aue);

      // The key is "Locale" with a capital L, unlike the other entries. When it is absent, the JVM
      // default locale is used.
      Locale userLocale = (Locale) map.get( "Locale" );

      if (userLocale == null) {
        userLocale = Locale.getDefault();
      }
      ResourceBundle bundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, userLocale);

      // The error is added before returning -1 so the error handler can read it from the result.
      // -1 is not among the codes in getRetCodes.
      addErrorToPipelineResult (aue, pResult, bundle);

      // stop the chain
      return -1;
    }

    return SUCCESS;
  }


  /**
   * This method add the appropriate error to the pipeline result, so that it is available for 
   * the error handler.
   *
   * @param pAuthorizationUpdateException - the exception
   * @param pResult the pipeline result
   * @param pBundle the appropriate resource bundle
   */
  protected void addErrorToPipelineResult (AuthorizationUpdateException pAuthorizationUpdateException, PipelineResult pResult, ResourceBundle pBundle)
  {
    String errorKey = null;
    Object [] msgArgs = null;
    PaymentGroup paymentGroup = pAuthorizationUpdateException.getPaymentGroup();

    // GiftCertificate and CreditCard are checked first, and any other payment group type gets the
    // generic key. Each message takes two arguments: {0} identifies the payment group and {1} is
    // the status message.
    if (paymentGroup instanceof GiftCertificate) {
      errorKey = "giftCertificateAuthorizationReconcileFailed";
      msgArgs = new Object[] { ((GiftCertificate) paymentGroup).getGiftCertificateNumber(), 
                               pAuthorizationUpdateException.getStatusMessage() };
    }
    else if (paymentGroup instanceof CreditCard) {
      errorKey = "creditCardAuthorizationReconcileFailed";
      msgArgs = new Object[] { ((CreditCard) paymentGroup).getCreditCardType(), 
                               pAuthorizationUpdateException.getStatusMessage() };
    }
    else {
      errorKey = "paymentGroupAuthorizationReconcileFailed";
      msgArgs = new Object[] { paymentGroup.getPaymentGroupClassType(), 
                               pAuthorizationUpdateException.getStatusMessage() };
    }

    // getString throws MissingResourceException if the bundle lacks the key, so all three keys
    // must exist in the bundle for every locale used.
    String errorMessage = MessageFormat.format(pBundle.getString(errorKey), msgArgs);

    pResult.addError (errorKey, errorMessage);
  }


} // end of ProcAuthorizePaymentGroups class
