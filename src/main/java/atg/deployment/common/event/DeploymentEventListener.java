/*
 * Callback interface called with each DeploymentEvent it is sent.
 */
package atg.deployment.common.event;

/** Told of each change of state of a deployment. */
public interface DeploymentEventListener
{
  public void deploymentEvent(DeploymentEvent pEvent);
}
