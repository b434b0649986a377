/*
 * Scenario-action form of the JSP targeting context. It holds the chosen event type and the event
 * registry; getEventDescriptor joins the two by scanning the registry for the matching JMS type,
 * and getEventBeanInfo and isEventPropertyBCCExpert both start from that lookup. Nothing is
 * cached, so a new event type or registry takes effect on the next call. The repository and
 * component managers are plain properties set from outside.
 */
package atg.web.expreditor.scenario;

import atg.beans.DynamicBeanInfo;
import atg.process.configuration.EventDescriptor;
import atg.process.configuration.EventRegistry;
import atg.process.configuration.ProcessFeatureDescriptor;
import atg.ui.component.model.ComponentManager;
import atg.ui.repository.model.RepositoryManager;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;

/**
 * The JSP targeting context of a scenario action: it knows the event type chosen before the
 * action, looks the event up in the configured event registry, and gives the repository and
 * component managers the slot expressions read slots through.
 */
public class ActionEventExpressionContext
  extends JspTargetingExpressionContext
{
  //-------------------------------------
  // Properties
  //-------------------------------------

  private String mEventType;
  private EventRegistry mEventRegistry;
  private RepositoryManager mRepositoryManager;
  private ComponentManager mComponentManager;

  /** The JMS type of the event the action follows. */
  public String getEventType() {
    return mEventType;
  }

  public void setEventType(String pEventType) {
    // Only this setter fires a property change, with the old and new type, so listeners learn of a
    // new event; the registry and manager setters notify no one.
    String old = mEventType;
    mEventType = pEventType;
    firePropertyChange("eventType", old, pEventType);
  }

  /** The registry the event descriptors are looked up in. */
  public EventRegistry getEventRegistry() {
    return mEventRegistry;
  }

  public void setEventRegistry(EventRegistry pEventRegistry) {
    mEventRegistry = pEventRegistry;
  }

  public RepositoryManager getRepositoryManager() {
    return mRepositoryManager;
  }

  public void setRepositoryManager(RepositoryManager pRepositoryManager) {
    mRepositoryManager = pRepositoryManager;
  }

  public ComponentManager getComponentManager() {
    return mComponentManager;
  }

  public void setComponentManager(ComponentManager pComponentManager) {
    mComponentManager = pComponentManager;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * The descriptor of the current event type in the event registry.
   * @return the descriptor, or null when there is no event type, no registry or no match
   */
  public EventDescriptor getEventDescriptor() {
    // Both must be set; if either is missing the result is no event, not an exception.
    if (mEventType == null || mEventRegistry == null)
      return null;
    EventDescriptor[] events = mEventRegistry.getEvents();
    if (events == null)
      return null;
    for (int i = 0; i < events.length; i++) {
      // Matching is exact and case-sensitive on the JMS type, null entries are skipped, and the
      // first match in registry order wins.
      if (events[i] != null && mEventType.equals(events[i].getJMSType()))
        return events[i];
    }
    // Only a scan that ran and found nothing is logged; a missing type, registry or event list
    // returns silently.
    if (isLoggingDebug())
      logDebug("no event descriptor for event type " + mEventType);
    return null;
  }

  /** The bean info of the current event's message, or null when the event is unknown. */
  public DynamicBeanInfo getEventBeanInfo() {
    EventDescriptor event = getEventDescriptor();
    return (event == null) ? null : event.getMessageBeanInfo();
  }

  /**
   * Tells whether the named property of the current event is marked as an expert property for
   * the business user interface.
   */
  public boolean isEventPropertyBCCExpert(String pEventPropertyName) {
    EventDescriptor event = getEventDescriptor();
    if (event == null || pEventPropertyName == null)
      return false;
    ProcessFeatureDescriptor[] params = event.getEventParameters();
    if (params == null)
      return false;
    // The first parameter with the given name decides; a property not listed as a parameter counts
    // as not expert.
    for (int i = 0; i < params.length; i++) {
      if (params[i] != null && pEventPropertyName.equals(params[i].getName()))
        return params[i].isBccExpert();
    }
    return false;
  }
}
