/*
 * Publishing side of shadow update events: it keeps ShadowUpdateEventListeners and delivers events
 * to them through sendShadowUpdateEvent().
 */
package atg.deployment.agent;

/** Sends ShadowUpdateEvents to the listeners added to it. */
public interface ShadowUpdateEventSender
{
  public void addShadowUpdateEventListener(ShadowUpdateEventListener pListener);

  public void removeShadowUpdateEventListener(ShadowUpdateEventListener pListener);

  public ShadowUpdateEventListener[] getShadowUpdateEventListeners();

  public void sendShadowUpdateEvent(ShadowUpdateEvent pShadowUpdateEvent);
}
