package atg.remote.assetmanager.transfer.service;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.CouponBatchTools;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.transfer.model.AssetExport;
import atg.remote.assetmanager.transfer.model.AssetExportProperty;
import atg.remote.assetmanager.transfer.model.AssetExportType;
import atg.remote.assetmanager.transfer.model.PreviewResult;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.web.util.AssetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the preview of a coupon batch export from the first asset URI, limited to the first five
 * generated codes.
 */
public class CouponBatchPreviewEngine extends PreviewEngine
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/CouponBatchPreviewEngine.java#3 $$Change: 788278 $";

  private static final String CODE_PROPERTY_NAME = "code";
  private CouponBatchTools mCouponBatchTools;
  
  /**
   * Sets the CouponBatchTools component
   *
   * @param pCouponBatchTools - couponBatchTools component
   */
  public void setCouponBatchTools(CouponBatchTools pCouponBatchTools)
  {
    mCouponBatchTools = pCouponBatchTools;
  }//setCouponBatchTools

  /**
   * Returns the CouponBatchTools component
   *
   * @return CouponBatchTools component
   */
  public CouponBatchTools getCouponBatchTools()
  {
    return mCouponBatchTools;
  }//getCouponBatchTools

  /**
   * This operation executes a preview of the export file for a given list of asset ids.
   * It generates a preview object that contains export asset model objects that can
   * be export to JSON and used by the user interface.
   *
   * @param pAssetType - asset type
   * @param pAssetURIs - list of asset ids
   * @param pExportPropertyNames - list of property names
   * @return PreviewResult
   * @throws ExportException
   */
  public PreviewResult performPreview(String pAssetType, List<String> pAssetURIs, List<String> pExportPropertyNames)
    throws ExportException
  {
    // Reject a null or empty URI list before any lookup, since only element 0 is used.
    if(pAssetURIs == null || pAssetURIs.isEmpty())
      throw new ExportException("Illegal arguments to perform a preview operation");

    PreviewResult previewResult = new PreviewResult(pAssetType);

    try
    {
      String uri = pAssetURIs.get(0);
      // Codes are generated before the visibility check, so a generation failure is logged even
      // for a batch that would then be hidden.
      RepositoryItem couponBatchItem = AssetUtil.getRepositoryItem(uri);
      // Generates the list of coupon codes for the batch
      List<String> couponBatchCodes = mCouponBatchTools.generateCouponBatchCodes(couponBatchItem);
      
      // Filter out invisible assets
      if(SecurityUtils.isInvisibleItem(couponBatchItem))
      {
        // A hidden batch returns a preview with no assets, not an exception.
        return previewResult;
      }

      for (String code : couponBatchCodes)
      {
        // Every preview row uses the batch URI as its id; the code is carried only as the separate
        // "code" property.
        AssetExport asset = new AssetExport(uri);
        asset.addProperty(assembleCouponBatchId(code));
        asset.addAllProperties(assembleHorizontalAssetProperties(couponBatchItem, pExportPropertyNames));

        previewResult.addAsset(asset);

        // Limit the preview to the first five (5) assets
        if(previewResult.getAssets().size() == 5)
        {
          // This stops after the fifth asset; a batch with fewer codes gives fewer rows, and an
          // empty batch gives none.
          break;
        }
      }
    }
    catch (AssetResolverException ex)
    {
      throw new ExportException(ex);
    }
    catch (ClaimableException ce)
    {
      // Log the error
      if(isLoggingError())
      {
        // The error is logged and reported to the caller.
        this.logError(ce);
      }
      throw new ExportException(ce);
    }

    return previewResult;
  }

  @Override
  public Map<String, AssetExportType> getTypesProperties(List<String> assetURIs) throws ExportException
  {
    // Drops "numberOfCoupons" from every type's property list; the remaining properties keep their
    // order.
    Map<String, AssetExportType> typesProperties = super.getTypesProperties(assetURIs);
    Set<String> exportTypes = typesProperties.keySet();
    for(String type : exportTypes)
    {
      AssetExportType assetExportType = typesProperties.get(type);
      List<AssetExportProperty> allProperties = assetExportType.getProperties();
      List<AssetExportProperty> updatedPropertyList = new ArrayList<AssetExportProperty>();
      for(AssetExportProperty exportProperty : allProperties){
        if(!exportProperty.getName().equals("numberOfCoupons")){
          updatedPropertyList.add(exportProperty);
        }
      }
      assetExportType.setProperties(updatedPropertyList);
    }
    return typesProperties;
  }

  /**
   * Assemble the asset export property
   *
   * @param pCode - coupon code
   * @return Asset export property
   */
  protected AssetExportProperty assembleCouponBatchId(String pCode)
  {
    // The datatype is taken from the code's runtime class, so pCode must not be null.
    return new AssetExportProperty(
            PropertyDatatypeResolver.resolveStandardPropertyDatatype(pCode.getClass()),
            CODE_PROPERTY_NAME,
            pCode
            );
  }
}
