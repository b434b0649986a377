/*
 * Checks that an ActionEventExpressionContext finds the descriptor of the event type set on it in
 * an EventRegistry, and reports which parameters of that event are BCC expert. It also checks that
 * an EventPropertyFilter built over the context rejects a property only while the chosen event
 * marks it expert. The filter is built before any event is chosen and its answers change as the
 * event type changes, so the filter must consult the context's current event on each call.
 */
package atg.web.expreditor.scenario;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.process.configuration.EventDescriptor;
import atg.process.configuration.EventRegistry;
import atg.process.configuration.ProcessFeatureDescriptor;
import org.junit.jupiter.api.Test;

/** The event property filter of a scenario action hides the expert properties of the chosen event. */
public class ActionEventExpressionContextTest {

  /**
   * Builds a named event parameter with the given BCC-expert flag; the name is what
   * isEventPropertyBCCExpert and the filter are expected to match on.
   */
  static ProcessFeatureDescriptor param(String pName, boolean pExpert) {
    ProcessFeatureDescriptor d = new ProcessFeatureDescriptor();
    d.setName(pName);
    d.setBccExpert(pExpert);
    return d;
  }

  /**
   * Builds an event descriptor keyed by its JMS type, the same string later passed to
   * setEventType.
   */
  static EventDescriptor event(String pType, ProcessFeatureDescriptor... pParams) {
    EventDescriptor e = new EventDescriptor();
    e.setJMSType(pType);
    e.setEventParameters(pParams);
    return e;
  }

  @Test
  public void filterFollowsTheChosenEvent() throws Exception {
    EventRegistry registry = new EventRegistry();
    // sessionId is expert in Login but not in Click, so the same property name must give different
    // answers depending on the chosen event.
    registry.setEvents(new EventDescriptor[] {
      event("test.Login", param("profileId", false), param("sessionId", true)),
      event("test.Click", param("sessionId", false))
    });
    ActionEventExpressionContext ctx = new ActionEventExpressionContext();
    ctx.setEventRegistry(registry);
    EventPropertyFilter filter = new EventPropertyFilter(ctx);

    // no event chosen yet: nothing is hidden
    java.beans.PropertyDescriptor sessionId = new java.beans.PropertyDescriptor("sessionId", null, null);
    assertTrue(filter.acceptProperty(sessionId));

    ctx.setEventType("test.Login");
    assertFalse(ctx.isEventPropertyBCCExpert("profileId"));
    assertTrue(ctx.isEventPropertyBCCExpert("sessionId"));
    // With Login chosen, the filter now rejects sessionId, although it was built before any event
    // was set.
    assertFalse(filter.acceptProperty(sessionId));

    ctx.setEventType("test.Click");
    assertFalse(ctx.isEventPropertyBCCExpert("sessionId"));

    // An unregistered type yields no bean info, and then no property counts as expert.
    ctx.setEventType("test.Unknown");
    assertNull(ctx.getEventBeanInfo());
    assertFalse(ctx.isEventPropertyBCCExpert("sessionId"));
  }
}
