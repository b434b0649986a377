/*
 * Bean holding an asset family's id, null until setId is called.
 */
package atg.remote.assetmanager.find.model;

/**
 * An asset family offered by the find panel, known by its id.
 */
public class AssetFamilyState {

  private String mId;
  public String getId() {
    return mId;
  }
  public void setId(String pId) {
    mId = pId;
  }
}
