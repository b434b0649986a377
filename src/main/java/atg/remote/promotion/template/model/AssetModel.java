/*
 * Plain mutable bean that holds one asset's identifier, display name, URI, type and quantity. Each
 * getter returns exactly what its setter last stored, and nothing here validates, trims or copies
 * the values.
 */
package atg.remote.promotion.template.model;

public class AssetModel {

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/AssetModel.java#2 $$Change: 768825 $";

  private String mAssetId;

  public AssetModel() {
    super();
  }

  public String getAssetId() {
    return mAssetId;
  }

  public void setAssetId(String pAssetId) {
    mAssetId = pAssetId;
  }

  private String mAssetDisplayName;

  public String getAssetDisplayName() {
    return mAssetDisplayName;
  }

  public void setAssetDisplayName(String pAssetDisplayName) {
    mAssetDisplayName = pAssetDisplayName;
  }

  private String mAssetURI;

  public String getAssetURI() {
    return mAssetURI;
  }

  public void setAssetURI(String pAssetURI) {
    mAssetURI = pAssetURI;
  }

  private String mAssetType;

  public String getAssetType() {
    return mAssetType;
  }

  public void setAssetType(String pAssetType) {
    mAssetType = pAssetType;
  }

  /**
   * Defaults to zero until setQuantity is called; there is no range check, so a negative number is
   * stored as given.
   */
  private int mQuantity;

  public int getQuantity() {
    return mQuantity;
  }

  public void setQuantity(int pQuantity) {
    mQuantity = pQuantity;
  }


}
