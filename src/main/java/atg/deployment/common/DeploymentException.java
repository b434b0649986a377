/*
 * Checked exception for deployment failures, with an optional cause for the underlying error.
 */
package atg.deployment.common;

/** A deployment failed at the target. */
public class DeploymentException extends Exception
{
  public DeploymentException(String pMessage) {
    super(pMessage);
  }

  public DeploymentException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
