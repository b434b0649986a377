/*
 * Runs CustomInitializer.initialize twice against a WebSphereSetup in local connection mode, and
 * checks the server name it sets and that the dynamo provider is present on testNode. The test
 * reads one successful removal followed by a failed check as proof that the second start added no
 * further provider.
 */
package atg.websphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start-up hook adds the URL provider of the dynamosystemresource protocol to the
 * configuration of the local node once (the node configuration is the in-process one of the
 * admin client stand-in in stubs/).
 */
public class CustomInitializerTest
{
  @Test
  void urlProviderIsAddedToTheLocalNodeOnce() {
    // The initializer is expected to take the node name from this property, which stays set in the
    // JVM.
    System.setProperty("local.node", "testNode");
    WebSphereSetup setup = new WebSphereSetup();
    setup.setConnectionMode(WebSphereSetup.CONNECTION_MODE_LOCAL);

    new CustomInitializer().initialize();
    assertEquals("websphere", System.getProperty("atg.dynamo.appserver"));
    assertTrue(setup.checkHasDynamoProvider("testNode"));

    // a second start finds the provider and adds no other
    new CustomInitializer().initialize();
    assertTrue(setup.removeDynamoProvider("testNode"));
    assertFalse(setup.checkHasDynamoProvider("testNode"));
    // A node that was never configured has no provider either.
    assertFalse(setup.checkHasDynamoProvider("otherNode"));
  }
}
