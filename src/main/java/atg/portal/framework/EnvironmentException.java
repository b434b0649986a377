/*
 * A PortalException raised while a request's environment is assembled; each constructor passes its
 * arguments unchanged to the matching PortalException constructor.
 */
package atg.portal.framework;

/** Thrown when the portal environment of a request cannot be set up. */
public class EnvironmentException extends PortalException
{
  public EnvironmentException() {
    super();
  }

  public EnvironmentException(String pMessage) {
    super(pMessage);
  }

  public EnvironmentException(Throwable pSourceException) {
    super(pSourceException);
  }

  public EnvironmentException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
