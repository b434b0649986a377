package atg.agent.events;

import java.util.Collection;

/**
 * This event used to send profile properties updated on an item to the agent
 * server
 */
public class ItemUpdateAgentEvent extends AgentEvent {
  public static final String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/ItemUpdateAgentEvent.java#2 $$Change: 768674 $";

  private static final long serialVersionUID = -4526158437470232718L;

  /**
   * Repository ID of the item being changed.
   */
  String mItemId;

  /**
   * Collection of itemPropertyUpdate
   * 
   * @beta
   */
  Collection mPropertyUpdates;

  /**
   * Default Constructor
   */
  public ItemUpdateAgentEvent() {
  }

  /**
   * @param pActivityType
   *          the type of activity
   * @param pItemId
   *          the internal id of the repository item, such as an order id or
   *          profile id
   * @param pPropertyUpdates
   *          A collection of ItemPropertyUpdate
   */
  public ItemUpdateAgentEvent(String pActivityType, String pItemId,
      Collection pPropertyUpdates) {
    // The activity type is set last, after the item id and the updates.
    this();
    setItemId(pItemId);
    // The collection is stored by reference, so later changes by the caller show in this event. It
    // is untyped, so nothing enforces that its elements are ItemPropertyUpdate objects.
    setPropertyUpdates(pPropertyUpdates);
    setType(pActivityType);
  }

  /**
   * @return The internal id of the item that was changed.
   */
  public String getItemId() {
    return mItemId;
  }

  /**
   * @param pItemId
   *          -
   */
  public void setItemId(String pItemId) {
    mItemId = pItemId;
  }

  /**
   * @return A collection of property updates.
   * @beta
   */
  public Collection getPropertyUpdates() {
    return mPropertyUpdates;
  }

  /**
   * @param pPropertyUpdates
   *          -
   * @beta
   */
  public void setPropertyUpdates(Collection pPropertyUpdates) {
    mPropertyUpdates = pPropertyUpdates;
  }
}
