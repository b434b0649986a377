/*
 * Writes asset data as UTF-8 CSV text to an output stream supplied through setOut. The calls must
 * come in order: setOut, then startOperation to wrap the stream in a buffered writer and write the
 * byte order mark, then writeHeaders and writeRows or writeFreeFormRows, then endOperation to
 * close. All the writing methods share mWriter, which is null before startOperation and again
 * after closing. writeRows lines values up under mHeaders, while writeFreeFormRows reads keys "0",
 * "1" and so on.
 */
package atg.service.transfer.csv;

import atg.nucleus.GenericService;
import atg.service.transfer.AssetFileExportOperation;
import atg.service.transfer.FileRow;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * This class handles exports of assets to a CSV file format.
 * 
 */
public class AssetCSVFileExportOperation extends GenericService implements AssetFileExportOperation {

    /**
     * Class Version String.
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/service/transfer/csv/AssetCSVFileExportOperation.java#2 $$Change: 768697 $";

    /**
     * The property buffer size represents the size in bytes of the buffer size
     * used to write the output
     */
    int mBufferSize;

    /**
     * Append flag.
     */
    boolean mAppend;

    /**
     * The writer the csv rows will be written to.
     */
    Writer mWriter;
    
    /**
     * The content type of the exported file.
     * @see #getContentType
     */
    String mContentType = "application/x-download";

	/**
	 * @see atg.service.transfer.AssetFileExportOperation#getContentType()
	 */
	public String getContentType() {
		return mContentType;
	}
	
    /**
     * The file name extension of the exported file.
     * @see #getFileNameExtension
     */
    String mFileNameExtension = ".csv";

	/**
	 * @see atg.service.transfer.AssetFileExportOperation#getFileNameExtension()
	 */
	public String getFileNameExtension() {
		return mFileNameExtension;
	}
	
    /**
     * Stores the display name of the asset type we're exporting
     */
    String mAssetTypeDisplayName = null;
    
    /**
     * Stores the headers for the file format we're writing to.
     */
    String[] mHeaders;
    
    /**
     * Stores the outputstream to which the assets should be written
     */
    OutputStream mOut = null;
 
    /**
     * Sets the display name of the asset type being exported.
     * @param pAssetTypeDisplayName String.
     */
    public void setAssetTypeDisplayName(String pAssetTypeDisplayName) {
        mAssetTypeDisplayName = pAssetTypeDisplayName;
    }
    
    /**
     * Sets the headers for the export
     * @param pHeaders
     */
    public void setHeaders(String[] pHeaders) {
        // Sets the column order and count for writeRows and the text for writeHeaders; it must be
        // set before either is called.
        mHeaders = pHeaders;
    }
    
    /**
     * Sets the outputstream to which the assets should be written
     * @param pOut
     */
    public void setOut(OutputStream pOut) {
        // Must be set before startOperation, because initWriter wraps this stream when it runs.
        mOut = pOut;
    }
    
	/**
	 * This method will get called for every set of FileRows that has to be written.
	 * <p>
	 * The assumption is the FileRow object will populate the row using the index
	 * values "0", "1", ... as keys. Each non-null value is written followed by
	 * a comma, and each row is terminated by a newline.
	 * <p>
	 * For example:
	 * If the value of the map is:
	 * 0,bedroom
	 * 1,bedrun
	 * 2,bedrun
	 * 
	 * This row will write 
	 * bedroom,bedrun,bedrun,
	 */
    public void writeFreeFormRows(FileRow[] pRows) throws IOException {
        if (pRows == null) {
            return;
        }
        
        // Cycle through each row and write it to the writer.
        // This works when the values can be on any line.
        for (int ii = 0; ii < pRows.length; ii++) {
            FileRow row = pRows[ii];
            Map<String, String> rowVals = row.getRowValues();
            
            // Only the keys "0" up to size minus one are read. For example, a map
            // {"0":"a","2":"b"} has size 2, so the keys "0" and "1" are read and only "a," is
            // written.
            for(int index = 0; index < rowVals.size(); index++) {
                String key = String.valueOf(index);
                String val = rowVals.get(key);
                // A null value adds nothing, not even an empty column, so any later values move
                // one place left.
                if(val != null) {
                    mWriter.write(val + ",");
                }
            }
            // Every row ends with a newline, even one that wrote no values, and the last value
            // keeps its trailing comma.
            mWriter.write("\n");
        }
    }

    /**
     * Writes the column headers to the file.
     * @throws IOException if writing to file fails
     */
    public void writeHeaders() throws IOException {
        // Uses the same row builder as writeRows, so the header line is formatted the same way as
        // the data rows.
        String headerRow = CSVFileHandler.buildCSVRow(mHeaders);
        mWriter.write(headerRow, 0, headerRow.length());
    }

	/**
	 * This method will get called for every set of FileRows that has to be written.
	 * Each FileRow represents a single row
	 * 
	 * The algorithm for this class is to build a row values that contains each column
	 * values for each header in serial (ie space column values with empty values if
	 * no value provided).  These are written left to right as column header headers
	 * declare.
	 */
    public void writeRows(FileRow[] pRows) throws IOException {
        if (pRows == null) {
            return;
        }
        
        // Cycle through each row and write it to the writer
        for (int i = 0; i < pRows.length; i++) {
            FileRow row = pRows[i];
            Map rowVals = row.getRowValues();
            // Holds one slot per header, so values whose keys are not headers are dropped.
            String[] processedVals = new String[mHeaders.length];

            for (int j = 0; j < mHeaders.length; j++) {
                String header = mHeaders[j];
                // The cast needs String values; any other type throws ClassCastException. With
                // headers ["id","name"] and a row {"name":"x"}, the result is ["", "x"].
                String rowVal = (String)rowVals.get(header);
                if (rowVal == null) {
                    processedVals[j] = "";
                } else {
                    processedVals[j] = rowVal;
                }
            }
            
            // Build a comma separated row from the row array built above
            String csvRow = CSVFileHandler.buildCSVRow(processedVals);
            mWriter.write(csvRow, 0, csvRow.length());
        }
    }

	/**
	 * @see atg.service.transfer.AssetFileExportOperation#endOperation()
	 */
	public void endOperation() throws IOException {
		// Closing flushes the buffered rows; without this call, output can stay in the buffer
		// until finalize runs.
		closeWriter();
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Closes the writer if endOperation was never called; after endOperation, mWriter is
		// already null, so this does nothing.
		closeWriter();
	}

	/**
	 * This method will close the writer.
	 */
	private void closeWriter() {
		// If the writer has already been closed out don't bother.
		if(mWriter == null) {
			return;
		}
		
		try {
			// Closing the BufferedWriter also closes the OutputStreamWriter and the stream set
			// through setOut.
			mWriter.close();
		} catch(IOException exc) {
			// A close failure is only logged and not rethrown, so endOperation does not report it.
			if(isLoggingError())  {
				logError("Error closing writer for AssetCSVFileExportOperation");
			}
		}
		
		// Cleared even when close failed, so later calls return early instead of closing again.
		mWriter = null;
	}

	/**
	 * This method initializes the writer
	 */
	private void initWriter() throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(mOut, "UTF8");
		// mBufferSize defaults to 0, which selects BufferedWriter's default size; only a positive
		// value sets the size.
		if(mBufferSize <= 0) {
			mWriter = new BufferedWriter(writer);
		} else {
			mWriter = new BufferedWriter(writer, mBufferSize);
		}
	    // Add the Byte Order Mark to the writer, 3 bytes in length
	    byte[] bom = new byte[3];
	    // These three bytes decode as one UTF-8 character, and the writer encodes it back to the
	    // same three bytes at the start of the output.
	    bom[0] = (byte)0xEF;
	    bom[1] = (byte)0xBB;
	    bom[2] = (byte)0xBF;
	    // Write the String to the file
	    String byteOrderMark = new String(bom, "UTF8");
	    mWriter.write(byteOrderMark);
	}

	/**
	 * Starts the export to CSV file.
	 * Calls init functions.
	 * @see atg.service.transfer.AssetFileExportOperation#startOperation()
	 */
	public void startOperation() throws IOException {
		// Must come before writeHeaders or writeRows; until it runs, mWriter is null and those
		// calls throw NullPointerException.
		initWriter();
	}
}
