/*
 * Interface for file writers: the setters supply the display name, headers and stream before
 * startOperation, and writeHeaders, the row batches and endOperation follow. The array passed to
 * setHeaders fixes the column order. For writeRows it also names the map keys each FileRow value
 * is read by; free-form rows use the column number as a string instead.
 */
package atg.service.transfer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes exported assets to a file: startOperation, then the header row and
 * the rows, then endOperation.
 */
public interface AssetFileExportOperation {

  /** @return the content type of the file */
  public String getContentType();

  /** @return the extension of the file name, such as ".csv" */
  public String getFileNameExtension();

  public void setAssetTypeDisplayName(String pAssetTypeDisplayName);

  /** Sets the column names; rows are written in their order */
  public void setHeaders(String[] pHeaders);

  /** Sets the stream the file is written to */
  public void setOut(OutputStream pOut);

  public void startOperation() throws IOException;

  public void writeHeaders() throws IOException;

  /** Writes rows whose values are taken by column name */
  public void writeRows(FileRow[] pRows) throws IOException;

  /** Writes rows whose values are taken by column number */
  public void writeFreeFormRows(FileRow[] pRows) throws IOException;

  public void endOperation() throws IOException;
}
