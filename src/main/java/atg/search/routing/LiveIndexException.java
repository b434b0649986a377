package atg.search.routing;

/**
 * Thrown when documents cannot be indexed into the live partitions.
 */
public class LiveIndexException extends RoutingException {

  public LiveIndexException(String pMessage) {
    super(pMessage);
  }

  public LiveIndexException(Throwable pCause) {
    super(pCause);
  }

  public LiveIndexException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
