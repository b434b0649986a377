/*
 * Callback interface receiving each ShadowUpdateEvent a sender sends.
 */
package atg.deployment.agent;

/** Told of the items that a deployment helper changed in shadow repositories. */
public interface ShadowUpdateEventListener
{
  public void receiveEvent(ShadowUpdateEvent pEvent);
}
