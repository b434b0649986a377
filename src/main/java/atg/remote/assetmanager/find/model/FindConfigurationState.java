package atg.remote.assetmanager.find.model;

/**
 * The find configuration sent to the client: the id of the find context it
 * belongs to. FindState adds the user's choices to it.
 */
public class FindConfigurationState {

  private String mContextId;
  public String getContextId() {
    return mContextId;
  }
  public void setContextId(String pContextId) {
    mContextId = pContextId;
  }
}
