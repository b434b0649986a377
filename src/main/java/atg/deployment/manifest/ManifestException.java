/*
 * Thrown when a deployment names a repository or file system the target cannot find;
 * ShadowDestinations throws it for an unresolvable repository.
 */
package atg.deployment.manifest;

import atg.core.exception.ContainerException;

/** A repository or file system named by a deployment could not be found at the target. */
public class ManifestException extends ContainerException
{
  public ManifestException(String pMessage) {
    super(pMessage);
  }

  public ManifestException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
