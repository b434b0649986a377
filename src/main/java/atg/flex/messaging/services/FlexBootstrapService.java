package atg.flex.messaging.services;

import atg.flex.FlexResources;
import atg.flex.messaging.factories.NucleusFactory;

import flex.messaging.config.ConfigMap;
import flex.messaging.services.AbstractBootstrapService;

/**
 * FlexBootstrapService is a AbstractBootstrapService that links the
 * Flex advanced data services configuration to the Dynamo messaging service.
 *
 */
public class FlexBootstrapService
  extends AbstractBootstrapService
{
  //---------------------------------------
  // Class Version:
  //---------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/FlexBootstrapService.java#2 $$Change: 768811 $";

  //---------------------------------------
  /** Path to component to use as the messaging service */
  public static final String COMPONENT_PATH_PROPERTY = "component-path";

  //-------------------------------------
  /**
   * Default component path.  This is a Dynamo file path that should resolve to
   * an instance of FlexMessagingService.
   */
  public static final String DEFAULT_COMPONENT_PATH =
    "/atg/flex/messaging/services/FlexMessagingService";

  //---------------------------------------
  // Methods from AbstractBootstrapService
  //---------------------------------------
  // initialize()
  //---------------------------------------
  public void initialize(String pId, ConfigMap pProperties) {
    // A "component-path" entry in the bootstrap configuration overrides DEFAULT_COMPONENT_PATH.
    String componentPath =
      pProperties.getPropertyAsString(
        COMPONENT_PATH_PROPERTY, DEFAULT_COMPONENT_PATH);
    // Resolved through NucleusFactory, so the current request's scope is used when there is one,
    // and the global Nucleus otherwise.
    Object component = NucleusFactory.resolveName(componentPath);
    // Hands the broker to the service. FlexMessagingService acts only on the first call; later
    // calls just log an error.
    if (component instanceof FlexMessagingService) {
      ((FlexMessagingService)component).initialize(getMessageBroker());
    }
    else if (component != null) {
      // A component of the wrong class aborts bootstrap. The message names both the path and the
      // actual class.
      throw new RuntimeException(
        FlexResources.format("flexBootstrapService.invalidComponentClass",
          new Object [] {
            componentPath, component.getClass().getName()
          }));
    }
    else {
      // A path that resolves to nothing also aborts bootstrap.
      throw new RuntimeException(
        FlexResources.format("flexBootstrapService.unresolvedComponent",
          componentPath));
    }
  }

  //-------------------------------------
  // start()
  //-------------------------------------
  public void start() {
    // No op.
  }

  //-------------------------------------
  // stop()
  //-------------------------------------
  public void stop() {
    // No op.
  }

}
