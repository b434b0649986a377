package atg.remote.assetmanager.transfer.model;

import atg.service.asset.AssetWrapper;

public class ImportResultItemState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/ImportResultItemState.java#2 $$Change: 768697 $";

  private String mId;
  private String mDisplayName;
  private String mErrorMessage;

  /**
   * Default constructor.
   */
  public ImportResultItemState() { }

  /**
   * Constructor taking the item values directly.
   *
   * @param pId the id
   * @param pDisplayName the display name
   * @param pErrorMessage the error message
   */
  public ImportResultItemState(String pId, String pDisplayName,
      String pErrorMessage)
  {
    mId = pId;
    mDisplayName = pDisplayName;
    mErrorMessage = pErrorMessage;
  }

  /**
   * Constructor taking id and display name from an asset wrapper, if given.
   *
   * @param pAssetWrapper the asset wrapper
   * @param pErrorMessage the error message
   */
  public ImportResultItemState(AssetWrapper pAssetWrapper,
      String pErrorMessage)
  {
    // A null wrapper leaves id and display name null but still records the error message. Values
    // are copied at construction, so later changes to the wrapper are not reflected.
    if (pAssetWrapper != null)
    {
      mId = pAssetWrapper.getId();
      mDisplayName = pAssetWrapper.getDisplayName();
    }
    mErrorMessage = pErrorMessage;
  }

  /**
   * @param pId
   *          the id to set
   */
  public void setId(String pId)
  {
    mId = pId;
  }

  /**
   * @return the id
   */
  public String getId()
  {
    return mId;
  }

  /**
   * @param pDisplayName
   *          the displayName to set
   */
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  /**
   * @return the displayName
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * @param pErrorMessage
   *          the errorMessage to set
   */
  public void setErrorMessage(String pErrorMessage)
  {
    mErrorMessage = pErrorMessage;
  }

  /**
   * @return the errorMessage
   */
  public String getErrorMessage()
  {
    return mErrorMessage;
  }
}
