/*
 * Checked exception of the browse services; the cause form wraps repository, resolver and
 * navigator errors so that one type crosses the service boundary.
 */
package atg.remote.assetmanager.browse.service;

/**
 * Thrown when a tree or list of assets cannot be browsed.
 */
public class BrowseException extends Exception {

  public BrowseException() {
    super();
  }

  public BrowseException(String pMessage) {
    super(pMessage);
  }

  public BrowseException(Throwable pCause) {
    super(pCause);
  }

  public BrowseException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
