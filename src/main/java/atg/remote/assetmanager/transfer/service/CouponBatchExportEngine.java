package atg.remote.assetmanager.transfer.service;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.CouponBatchTools;
import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.transfer.AssetFileExportOperation;
import atg.service.transfer.FileRow;
import atg.web.util.AssetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes one export row per generated code of a single coupon batch; only the first asset URI is
 * read, so the list must hold at least one entry.
 */
public class CouponBatchExportEngine extends ExportEngine
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/CouponBatchExportEngine.java#3 $$Change: 788278 $";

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
   * This operation composes the column names.
   *
   * @param pPropertyNames - list of property names
   * @return columnHeaders - a list of column names
   */
  protected String[] createColumnHeaders(List<String> pPropertyNames)
  {
    // The code column always comes first, so there is one more header than property names: three
    // names give four headers. A null list gives the code column alone.
    int propertyNameCount = (pPropertyNames != null) ? pPropertyNames.size() : 0;

    String[] headers = new String[propertyNameCount + 1];
    headers[0] = CODE_PROPERTY_NAME;

    if (pPropertyNames != null)
    {
      for (int i=0; i<propertyNameCount; i++)
      {
        headers[i+1] = pPropertyNames.get(i);
      }
    }

    return headers;
  }

  /**
   * This operation generates the export file with one row for each code
   * of the coupon batch.
   *
   * @param pAssetType - asset type
   * @param pAssetURIs - list of asset ids
   * @param pPropertyNames - list of column names
   * @param pMessageSubtopic - messaging subtopic
   * @param pExporter - Exporter
   * @throws IOException - if there is an error writing to the exporter
   * @throws ExportException - if there is an error exporting the file
   * @throws PropertyDatatypeResolverException if the export property datatype cannot be resolved
   */
  protected void executeExport(String pAssetType,
                               List<String> pAssetURIs,
                               List<String> pPropertyNames,
                               String pMessageSubtopic,
                               AssetFileExportOperation pExporter)
    throws IOException, ExportException, PropertyDatatypeResolverException
  {
    try
    {
      // Headers are written before the visibility check, so a hidden batch still yields a
      // header-only file.
      pExporter.startOperation();
      pExporter.writeHeaders();

      // Transaction batch counters
      int transactionBatchCount = 0;
      // Export counters
      int exportRowCount = 0;
      // This is asset id
      String uri = pAssetURIs.get(0);
      RepositoryItem couponBatchItem = AssetUtil.getRepositoryItem(uri);
      
      if(SecurityUtils.isInvisibleItem(couponBatchItem))
      {
        return;
      }
      
      // Generates the list of coupon codes for the batch
      List<String> couponCodes = mCouponBatchTools.generateCouponBatchCodes(couponBatchItem);
      // The total is the number of codes, and the current value is the 1-based row count, so the
      // last message reports n of n.
      Progress progress = new Progress(0, couponCodes.size());
      for (String code : couponCodes)
      {
        // We use the "TransactionBatchSize" property to control
        // the number of assets processed inside a transaction.
        // This way we can have a more efficient process that
        // does not have to control each asset transaction individually.
        if (transactionBatchCount == getTransactionBatchSize())
        {
          // The check runs before a row is written, so with a batch size of 100 the commit happens
          // just before row 101 and never after the last row.
          batchTransaction();
          transactionBatchCount = 0;
        }

        exportRowCount++;

        // Each code produces exactly one FileRow whose values are keyed by the same names as the
        // headers.
        FileRow[] datarows = createFileRows(couponBatchItem, pPropertyNames, code);
        pExporter.writeRows(datarows);

        progress.setCurrentValue(exportRowCount);
        getMessagingService().sendMessage(this, pMessageSubtopic, progress);

        transactionBatchCount++;

      } // END: couponCode iteration loop
    }
    catch (AssetResolverException ex)
    {
      // Resolver failures abort the export as an ExportException.
      throw new ExportException(ex);
    }
    catch (ClaimableException ce)
    {
      // Log the error
      if(isLoggingError())
      {
        // A code generation failure is logged and reported to the caller; no rows are written and
        // the operation still ends in the finally block.
        this.logError(ce);
      }
      throw new ExportException(ce);
    }
    finally 
    {
      try 
      {
        // The finally block also runs on the early return for a hidden batch, so endOperation is
        // reached on every path, even when the pause is interrupted.
        Thread.sleep(100);
      } 
      catch (InterruptedException ex) 
      {
        ex.printStackTrace();
      }
      pExporter.endOperation();
    }

  }
  
  /**
   * This operation composes the FileRow objects that contains the data to move.
   *
   * @param pItem - repository item for batch coupon
   * @param pPropertyNames - property names used for the batch coupon
   * @param pCode - coupon code
   * @return a FileRow[] object
   * @throws PropertyDatatypeResolverException 
   */
  private FileRow[] createFileRows(RepositoryItem pItem, List<String> pPropertyNames, String pCode) 
    throws PropertyDatatypeResolverException, ExportException
  {
    // The result is always a single-element array.
    List<FileRow> fileRowList = new ArrayList<FileRow>();
    FileRow row = new FileRow();
    row.setRowValues( populateHorizontalRows(pItem, pPropertyNames, pCode) );
    fileRowList.add(row);

    return fileRowList.toArray(new FileRow[]{});
  }

  /**
   * Assemble the row values
   *
   * @param pItem - repository item (coupon batch) from which we get the corresponding property values
   * @param pPropertyNames - property names to export
   * @param pCode - coupon code
   * @return map of column names to values
   */
  private Map<String, String> populateHorizontalRows(RepositoryItem pItem, List<String> pPropertyNames, String pCode)
  {
    // The code is stored first, so a property also named "code" would replace the generated code
    // in this map.
    Map<String, String> rows = new HashMap<String, String>();
    rows.put(CODE_PROPERTY_NAME, pCode);

    for(String propertyName : pPropertyNames)
    {
      Object propertyValue = pItem.getPropertyValue(propertyName);
      rows.put(propertyName, propertyAsString(propertyValue, propertyName, -1));
    }
    return rows;
  }
}
