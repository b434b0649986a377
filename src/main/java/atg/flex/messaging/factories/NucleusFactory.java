package atg.flex.messaging.factories;

import atg.flex.messaging.services.FlexMessagingService;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

/**
 * NucleusFactory is a FlexFactory that resolves the source property of a
 * factory instance to a Nucleus component.
 * It resolves the name through the current DynamoHttpServletRequest.
 * If there is no DynamoHttpServletRequest in scope then it resolves the name
 * from the global Nucleus.
 *
 */
public class NucleusFactory
  implements FlexFactory
{
  //---------------------------------------
  // Class Version:
  //---------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/factories/NucleusFactory.java#2 $$Change: 768811 $";

  //---------------------------------------
  /** The messaging service */
  private FlexMessagingService mMessagingService;

  //---------------------------------------
  /**
   * Sets the messaging service
   */
  public void setMessagingService(FlexMessagingService pService) {
    mMessagingService = pService;
  }

  //---------------------------------------
  /**
   * Returns the messaging service
   */
  public FlexMessagingService getMessagingService() {
    return mMessagingService;
  }

  //---------------------------------------
  // Methods from FlexFactory
  //---------------------------------------
  // createFactoryInstance()
  //---------------------------------------
  public FactoryInstance createFactoryInstance(String pId, ConfigMap pProperties) {
    // Without a "source" entry, the source defaults to the instance ID, so the ID itself serves as
    // the Nucleus name.
    FactoryInstance instance = new FactoryInstance(this, pId, pProperties);
    instance.setSource(pProperties.getPropertyAsString("source", pId));
    return instance;
  }

  //---------------------------------------
  // initialize()
  //---------------------------------------
  public void initialize(String pId, ConfigMap pProperties) {
    // No op
  }

  //---------------------------------------
  // lookup()
  //---------------------------------------
  public Object lookup(FactoryInstance pInstance) {
    // The name is resolved on every lookup rather than once at creation, so each call sees the
    // scope of the request current at that time.
    return resolveName(pInstance.getSource());
  }

  //---------------------------------------
  // resolveName(String)
  //---------------------------------------
  public static Object resolveName(String pName) {
    // The current request is preferred so that request-scoped and session-scoped names resolve.
    // The global Nucleus is used only when no request is in scope, for example during bootstrap.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request != null) {
      return request.resolveName(pName);
    }
    else {
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      if (nucleus != null) {
        return nucleus.resolveName(pName);
      }
      else {
        // With neither a request nor a global Nucleus, this returns null, and callers must handle
        // it. FlexBootstrapService turns a null result into an unresolvedComponent error.
        return null;
      }
    }
  }

}
