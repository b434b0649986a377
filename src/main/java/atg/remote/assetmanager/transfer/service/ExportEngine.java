package atg.remote.assetmanager.transfer.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.flex.messaging.services.FlexMessagingService;
import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.transfer.AssetFileExportOperation;
import atg.service.transfer.FileRow;
import atg.service.transfer.TransferException;
import atg.servlet.ServletUtil;
import atg.web.util.AssetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The engine driving asset exportation. This component is responsible for iterating
 * through the assets to be exported, translating them into rows in some data file,
 * and returning that data file to the user.
 *
 * This component requires a properly initialized repository so that it can load
 * assets for writing them into the data file. This component should only be
 * accessed from within a process that has a current request.
 *
 */
public class ExportEngine extends TypePropertyService {

    /** Class version string */
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/ExportEngine.java#4 $$Change: 788278 $";

    /**
     * Milliseconds slept in executeExport's finally block, before endOperation, on every exit
     * path.
     */
    public static final long DEFAULT_EXPORT_DELAY = 100;
    public static final String EXPORT_ERROR_MESSAGE = "error.export.ErrorXlsExportCellTooLong";	    
    
    public static final String COLUMN_HEADER = "columnHeader";
    public static final String ITEM_ID = "itemId";
    /**
     * The result of the most recent export operation. This variable is always
     * null except during the interval between when that the producer for the
     * generated exported data has written the data to an export file. These
     * semantics ensure that the producer will always be able to send the right
     * data down to a remote consumer.
     */
    protected ExportResult mExportResult = null;
    

    
    /**
     * Written by cancelExport and read once per asset in executeExport; it is atomic because both
     * can run on different threads.
     */
    private AtomicBoolean mCancelExport = new AtomicBoolean();


	private MultiBundleFormatter mMultiBundleFormatter;
	
	public MultiBundleFormatter getMultiBundleFormatter() {
		return mMultiBundleFormatter;
	}

	public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {
		this.mMultiBundleFormatter = pMultiBundleFormatter;
	}
	
    public ExportContext getContext() {
        return (ExportContext) this.mContext;
    }
    public void setContext(ExportContext pContext) {
        this.mContext = pContext;
    }

    private FlexMessagingService mMessagingService;
    public FlexMessagingService getMessagingService() {
        return mMessagingService;
    }
    public void setMessagingService(FlexMessagingService pMessagingService) {
        this.mMessagingService = pMessagingService;
    }


    /**
     * Returns true when the export was cancelled, leaving no result. Returns false when a result
     * is ready for getGeneratedExportResult.
     */
    public boolean generateExport(String pAssetType,
            List<String> pAssetURIs,
            List<String> pPropertyNames,
            String pMessageSubtopic) throws ExportException {

        //Remove previous cancellations if any
        mCancelExport.set(false);

        String[] columnHeaders = createColumnHeaders(pPropertyNames);
        ExportContext context = getContext();
        AssetFileExportOperation exporter;        
        try {
            exporter = context.getExporter();            
            exporter.setHeaders(columnHeaders);
            executeExport(pAssetType, pAssetURIs, pPropertyNames, pMessageSubtopic, exporter);
        }
        catch (IOException ex) {
            throw new ExportException(ex);
        } catch (PropertyDatatypeResolverException ex) {
            throw new ExportException(ex);
        }
        catch (ExportCanceledException ex) {
            // Cancellation is not an error. Any rows already written stay in the buffer, but no
            // result is published.
            mExportResult = null;
            return true;
        }
        // Created only after executeExport has returned normally, so the buffer holds the complete
        // file.
        mExportResult = new ExportResult(
                exporter.getContentType(),
                context.getOutputFileName(),
                context.getOutputBuffer());
        return false;
    }
    
    public void cancelExport() {
        this.mCancelExport.set(true);
    }

	/**
     * @return The portion of the result of the most recent export operation that contains
     * the generated export data. A call to this method will roll the export
     * result to the next generation.
     * @throws ExportException if no export result has been generated.
     */
    public ExportResult getGeneratedExportResult() throws ExportException {
        // Each result can be taken once; a second call without a new export throws.
        if (mExportResult == null) {
            throw new ExportException("Export data didn't generated");
        }
        ExportResult er = mExportResult;
        mExportResult = null;  // roll to next generation.
        return er;
    }

    // A helper method for some of the essential behaviors in
    // the exportation task. Having this captured here allows for subclasses
    // to redefine similarly essential pieces. The method calls all the necessary
    // startup and shutdown activity around the transfer engine, driving a stream
    // of assets from the repository into rows in a data file.
    protected void executeExport(
            String pAssetType,
            List<String> pAssetURIs,
            List<String> pPropertyNames,
            String pMessageSubtopic,
            AssetFileExportOperation pExporter)
                throws IOException, ExportException, PropertyDatatypeResolverException, ExportCanceledException {
        
        ExportContext context = getContext();

        try {
        	
            // Start and initialize the exportation and send the headers, if any
        	pExporter.startOperation();
        	
        	// The first free-form row keys columns "0" to "4": asset type, itemized marker, time
        	// format, date format and locale. Options that do not apply get a single space, so
        	// every column has a value.
        	FileRow row = new FileRow();
        	HashMap<String, String> rowValues = new HashMap<String, String>();
        	rowValues.put("0", pAssetType);
        	rowValues.put("1", getContext().getUseVerticalFormat() ? "FORMAT=itemized":" " );
        	rowValues.put("2", context.containsTimestamp() ? "TIMEFORMAT=" + context.getTimestampFormatString():" ");
        	rowValues.put("3", context.containsDate() ? "DATEFORMAT="+ context.getDateFormatString():" ");
        	rowValues.put("4","LOCALE=" +  context.getLocaleString());
        	row.setRowValues(rowValues);
        	
        	FileRow[] rows = new FileRow[1];
        	rows[0] = row;
        	pExporter.writeFreeFormRows(rows);
            // Headers come after the free-form row, so they form the file's second row.
            pExporter.writeHeaders();

            int batchcount = 0;
            int assetCount = 0;
            Progress progress = new Progress(0, pAssetURIs.size());

            // Iterate through assets, exporting them into the file.
            for (String uri : pAssetURIs) {
				// Checked before each asset, so a cancel takes effect at the next asset boundary.
				// The finally block still ends the operation.
				if (mCancelExport.get()) {
					throw new ExportCanceledException();
				}
                // Check to see if we've hit a batch boundary. If so, end the
                // current transaction and start another one.
                if (batchcount == getTransactionBatchSize()) {
                    // end the transaction
                    batchTransaction();
                    // Counted per processed asset, so with a batch size of 50 the transaction
                    // rolls over before the 51st, 101st and later assets.
                    batchcount = 0;
                }
                RepositoryItem item = AssetUtil.getRepositoryItem(uri);

                // Counted before the visibility check, so progress counts hidden items too. A
                // hidden item skips the progress message and the batch count.
                assetCount++;
                if (SecurityUtils.isInvisibleItem(item)){
                    continue;
                }

                // only write items of the desired descriptor type
                if (AssetUtil.isItemOfType(item, TransferUtils.getItemDescriptorName(pAssetType))) {
                    // send off a row.
                    FileRow[] datarows = createFileRows(item, pPropertyNames);                
                	pExporter.writeRows(datarows);
                }

            	// update export engine status
                progress.setCurrentValue(assetCount);
                // Sent for visible items even when their type does not match and no row was
                // written.
                getMessagingService().sendMessage(this, pMessageSubtopic, progress);
                batchcount++;
            }
        } catch (TransferException ex) {
        	// Both parameters stay null when the exception has no info map; the formatted message
        	// then lacks the column and item.
        	Object[] params = new Object[2];
        	if (ex.getExceptionInfo() != null){
        		params[0] = ex.getExceptionInfo().get(COLUMN_HEADER);
        		params[1] = ex.getExceptionInfo().get(ITEM_ID);
        	}
        	
        	String msg = getMultiBundleFormatter().format(EXPORT_ERROR_MESSAGE, params, ServletUtil.getCurrentRequest());
        	throw new ExportException(msg);
       	} catch (AssetResolverException ex) {
            throw new ExportException(ex);
        } catch (RepositoryException ex) {
            throw new ExportException(ex);
        } finally {
            // Runs after success, cancellation and failure alike; an interrupt is only printed,
            // and endOperation still runs.
            try {
                Thread.sleep(DEFAULT_EXPORT_DELAY);
            } catch (InterruptedException ex) {
                ex.printStackTrace();                   
            }
            // Wrap up the output and stop the operation           
            pExporter.endOperation();
        }
    }

    // A utility that returns an array of
    // header Strings based on the supplied property names.
    protected String[] createColumnHeaders(List<String> pPropertyNames) {
        // The headers should include first and foremost the repository item ID.
        int propertyNameCount = (pPropertyNames != null) ? pPropertyNames.size() : 0;
        // The ID header is always first. For example, names ["name", "price"] give ["ID", "name",
        // "price"]; null gives ["ID"].
        String[] headers = new String[propertyNameCount + 1];
        headers[0] = "ID";

        // add the rest from the property names list
        if (pPropertyNames != null) {
            for (int i = 0; i < propertyNameCount; i++) {
                headers[i+1] = pPropertyNames.get(i);
            }
        }
        return headers;
    }

    ///////// Utilities to extract behavior needed for data rows ////////

    // grab the value of the provided property and add it to this row's
    // column fields.
    private FileRow[] createFileRows(RepositoryItem pItem, List<String> pPropertyNames) throws PropertyDatatypeResolverException, ExportException {
        List<FileRow> fileRowList = new ArrayList<FileRow>();
        // Vertical format can write several rows for one item; horizontal format always writes
        // exactly one.
        if(getContext().getUseVerticalFormat()) {
            fileRowList.addAll(populateVerticalRows(pItem, pPropertyNames));
        }
        else {
            FileRow row = new FileRow();
            row.setRowValues(populateHorizontalRows(pItem, pPropertyNames));
            fileRowList.add(row);
        }
        return fileRowList.toArray(new FileRow[]{});
    }

    private Map<String, String> populateHorizontalRows(RepositoryItem pItem, List<String> pPropertyNames) {
        Map<String, String> rows = new HashMap<String, String>();
        // the first column is always the repository item ID
        rows.put("ID", pItem.getRepositoryId());
        // lastly, the extended columns (ie., the ones for the properties)
        for (String propertyName : pPropertyNames) {
            Object propertyValue = pItem.getPropertyValue(propertyName);
            // Keys are the property names, matching the headers from createColumnHeaders after
            // "ID".
            rows.put(propertyName, propertyAsString(propertyValue, propertyName, -1));
        }
        return rows;
    }
    
    private List<FileRow> populateVerticalRows(RepositoryItem pItem, List<String> pPropertyNames) throws PropertyDatatypeResolverException, ExportException {

        // Exactly one property is required, since each vertical row holds only an ID and one
        // value.
        if (pPropertyNames.size() != 1) {
            throw new ExportException("Can't do vertical format for more than id plus one other multivalued column");
        }

        String propertyName = pPropertyNames.get(0);
        List<FileRow> rows = new ArrayList<FileRow>();
        List<String> values = getVerticalValues(pItem.getPropertyValue(propertyName), propertyName, false);

        // One row per value, each repeating the item ID. For example, values a and b give two rows
        // with the same ID.
        if (values.size() != 0) {
            for (String propValue : values) {
                FileRow row = assembleVerticalRow("ID", pItem.getRepositoryId());
                row.addRowValue(propertyName, propValue);
                rows.add(row);
            }
        } else {
               // An item with no values still gets one row holding only its ID.
               rows.add(assembleVerticalRow("ID", pItem.getRepositoryId()));
        }

        return rows;
    }

    private FileRow assembleVerticalRow(String pName, String pValue) {
        FileRow row = new FileRow();
        row.addRowValue(pName, pValue);
        return row;
    }

}
