package atg.ui.common.model;

/**
 * Controls a search that runs on the server.
 */
public interface FindControl {
  /** Stops the search */
  public void stop();
}
