/*
 * Checks that ComponentClientImpl caches listings and drops the parent's listing when a component
 * tree event arrives. A proxy agent records every listComponents call. The test then counts how
 * many calls reach it as listings are repeated and as DELETED and UPDATED events go through the
 * model's dispatcher.
 */
package atg.ui.component.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.ui.common.model.ProjectModel;
import atg.ui.component.event.ComponentTreeEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The component client caches the server's listings; a component tree event
 * that the server sends through the project model's event dispatcher makes the
 * client drop the listing of the changed component's parent.
 */
class ComponentClientImplTest {

  @Test
  void serverTreeEventDropsCachedListing() {
    final List<String> listed = new ArrayList<>();
    // A dynamic proxy answers as the ComponentAgent. It records each listed path and returns one
    // entry for /atg/Store.
    ComponentAgent agent = (ComponentAgent) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { ComponentAgent.class },
      (proxy, method, args) -> {
        if (method.getName().equals("listComponents")) {
          listed.add((String) args[0]);
          return new ComponentTreeObject[] { new ComponentTreeObject("/atg/Store") };
        }
        Class<?> type = method.getReturnType();
        // Other methods return false, 0 or null by return type. A null for a primitive return
        // would throw when unboxed.
        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
      });
    // The model gets no DevClient, because only its event dispatcher is used.
    ProjectModel model = new ProjectModel(null);
    ComponentClientImpl client = new ComponentClientImpl(model, agent);

    assertEquals("/atg/Store", client.listComponents("/atg")[0].getPathname());
    client.listComponents("/atg");
    // One recorded call after two listings shows that the second came from the cache.
    assertEquals(1, listed.size(), "second listing comes from the cache");

    // An event for /atg/Store drops the cached listing of its parent, /atg, so the next listing
    // reaches the agent again.
    model.getEventDispatcher().sendEvent(
      new ComponentTreeEvent(agent, new ComponentTreeObject("/atg/Store"), ComponentTreeEvent.DELETED));
    client.listComponents("/atg");
    assertEquals(2, listed.size(), "the deletion dropped the parent's listing");

    model.getEventDispatcher().sendEvent(
      new ComponentTreeEvent(agent, new ComponentTreeObject("/atg/Store"), ComponentTreeEvent.UPDATED));
    client.listComponents("/atg");
    assertEquals(3, listed.size(), "the update dropped it again");
  }
}
