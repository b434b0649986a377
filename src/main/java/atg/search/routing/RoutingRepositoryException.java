/*
 * Checked RoutingException for repository reads and writes. IndexDeploymentService wraps it in
 * IndexDeploymentException, and the admin servlet wraps it in ServletException.
 */
package atg.search.routing;

/**
 * Thrown when the routing data model in the repository cannot be read or written.
 */
public class RoutingRepositoryException extends RoutingException {

  public RoutingRepositoryException(String pMessage) {
    super(pMessage);
  }

  public RoutingRepositoryException(Throwable pCause) {
    super(pCause);
  }

  public RoutingRepositoryException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
