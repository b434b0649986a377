/*
 * A checked exception for version-manager failures, with an optional cause such as a
 * RepositoryException met while reading an item.
 */
package atg.versionmanager.exceptions;

/** Thrown when the version manager cannot find or change a version, workspace or branch. */
public class VersionException extends Exception
{
  public VersionException(String pMessage) {
    super(pMessage);
  }

  public VersionException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
