/*
 * Keeps running counts over a batch of validated import assets. Each updateValidationStatistics
 * call files one asset into exactly one of the error, new, modified or unchanged counts, may add
 * to the warning count, and always adds one to the total; clear resets every count to zero before
 * a new batch.
 */
package atg.remote.assetmanager.transfer.model;

import atg.remote.assetmanager.transfer.service.ValidationResult;

public class AssetsValidationResultSate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/AssetsValidationResultSate.java#2 $$Change: 768697 $";

  private int mValidateModifiedCount;

  public int getValidateModifiedCount()
  {
    return mValidateModifiedCount;
  }

  public void setValidateModifiedCount( int pValidateModifiedCount )
  {
    mValidateModifiedCount = pValidateModifiedCount;
  }

  private int mValidateNewCount;

  public int getValidateNewCount()
  {
    return mValidateNewCount;
  }

  public void setValidateNewCount( int pValidateNewCount )
  {
    mValidateNewCount = pValidateNewCount;
  }

  private int mValidateUnchangedCount;

  public int getValidateUnchangedCount()
  {
    return mValidateUnchangedCount;
  }

  public void setValidateUnchangedCount( int pValidateUnchangedCount )
  {
    mValidateUnchangedCount = pValidateUnchangedCount;
  }

  private int mValidateErrorCount;

  public int getValidateErrorCount()
  {
    return mValidateErrorCount;
  }

  public void setValidateErrorCount( int pValidateErrorCount )
  {
    mValidateErrorCount = pValidateErrorCount;
  }

  private int mValidateWarningCount;

  public int getValidateWarningCount()
  {
    return mValidateWarningCount;
  }

  public void setValidateWarningCount( int pValidateWarningCount )
  {
    mValidateWarningCount = pValidateWarningCount;
  }

  private int mTotalAssetCount;

  public int getTotalAssetCount()
  {
    return mTotalAssetCount;
  }

  public void setTotalAssetCount( int pTotalAssetCount )
  {
    mTotalAssetCount = pTotalAssetCount;
  }

  /**
   * Failure outranks the new and modified flags, and new outranks modified, so the first four
   * counts always sum to the total while warnings overlap them. For example, a new asset whose
   * result is WARNING raises the new, warning and total counts by one each. A null result is
   * neither failure nor warning, and the argument itself must not be null.
   */
  public void updateValidationStatistics( AssetImportState pAssetImportState )
  {
    if ( ValidationResult.FAILURE.equals( pAssetImportState.getValidateResult() ) )
    {
      mValidateErrorCount++;
    }
    else if ( pAssetImportState.getIsNew() )
    {
      mValidateNewCount++;
    }
    else if ( pAssetImportState.getModified() )
    {
      mValidateModifiedCount++;
    }
    else
    {
      mValidateUnchangedCount++;
    }

    if ( ValidationResult.WARNING.equals( pAssetImportState.getValidateResult() ) )
    {
      mValidateWarningCount++;
    }

    mTotalAssetCount++;
  }

  public void clear()
  {
    mTotalAssetCount = 0;
    mValidateErrorCount = 0;
    mValidateModifiedCount = 0;
    mValidateNewCount = 0;
    mValidateUnchangedCount = 0;
    mValidateWarningCount = 0;
  }

}
