/*
 * Holds, unchanged, the paths of one logged request file and of its response file, as paired by
 * EngineActivityIterator.
 */
package atg.search.routing.utils;

/**
 * One request of an engine activity log: the request file and, when the log has one, the
 * response file written beside it.
 */
public class RequestGroup {

  private final String mRequest;
  /**
   * Null when no response file was found beside the request, or when the request name lacks the
   * _request.xml suffix.
   */
  private final String mResponse;

  public RequestGroup(String pRequest, String pResponse) {
    mRequest = pRequest;
    mResponse = pResponse;
  }

  /** @return the path of the request file */
  public String getRequest() {
    return mRequest;
  }

  /** @return the path of the response file, or null */
  public String getResponse() {
    return mResponse;
  }
}
