/*
 * Holds uploaded file bytes and names per session id in two maps that are reached only through
 * synchronized methods, so a stored file and its name stay paired. The read side, getHeaders and
 * getRows, decodes the stored bytes with the configured encoding after dropping a UTF-8 byte order
 * mark and splits them with parseCSV, which ImportEngine also calls directly.
 */
package atg.remote.assetmanager.transfer.service;

import atg.nucleus.GenericService;
import atg.service.transfer.FileRow;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the file each HTTP session uploaded for import (until the session ends) and reads
 * its CSV rows: the first row holds the column headers, each further row becomes a
 * {@link FileRow} of header to value.
 */
public class UploadEngine extends GenericService
{
  private final Map<String, byte[]> mUploadedFiles = new HashMap<String, byte[]>();
  private final Map<String, String> mUploadedFileNames = new HashMap<String, String>();

  //-------------------------------------
  // property: encoding
  private String mEncoding = "UTF-8";

  public String getEncoding() {
    return mEncoding;
  }

  public void setEncoding(String pEncoding) {
    mEncoding = pEncoding;
  }

  /** Stores the file uploaded in session pSessionId, replacing an earlier one. */
  public synchronized void storeUploadedFile(String pSessionId, String pFileName, byte[] pContent) {
    // A second upload in the same session overwrites both the content and the name.
    mUploadedFiles.put(pSessionId, pContent);
    mUploadedFileNames.put(pSessionId, pFileName);
    if (isLoggingDebug())
      logDebug("stored upload " + pFileName + " (" + pContent.length + " bytes) of session " + pSessionId);
  }

  /** Returns the content uploaded in session pSessionId, or null. */
  public synchronized byte[] getUploadedFile(String pSessionId) {
    return mUploadedFiles.get(pSessionId);
  }

  /** Returns the name of the file uploaded in session pSessionId, or null. */
  public synchronized String getUploadedFileName(String pSessionId) {
    return mUploadedFileNames.get(pSessionId);
  }

  /** Forgets the file uploaded in session pSessionId. */
  public synchronized void removeUploadedFile(String pSessionId) {
    mUploadedFiles.remove(pSessionId);
    mUploadedFileNames.remove(pSessionId);
  }

  /** Returns the header row of the file uploaded in session pSessionId, or null. */
  public String[] getHeaders(String pSessionId) throws IOException {
    List<List<String>> records = readRecords(pSessionId);
    if (records == null || records.isEmpty())
      return null;
    // The first record is taken as the headers unchanged; for a file that starts with a free-form
    // type row, that row is returned here.
    return records.get(0).toArray(new String[0]);
  }

  /** Returns the data rows of the file uploaded in session pSessionId, or null. */
  public List<FileRow> getRows(String pSessionId) throws IOException {
    List<List<String>> records = readRecords(pSessionId);
    if (records == null)
      return null;
    List<FileRow> rows = new ArrayList<FileRow>();
    if (records.isEmpty())
      return rows;
    List<String> headers = records.get(0);
    for (int i = 1; i < records.size(); i++) {
      List<String> record = records.get(i);
      FileRow row = new FileRow();
      // Each row gets exactly one value per header: missing trailing cells become null and cells
      // beyond the last header are dropped.
      for (int col = 0; col < headers.size(); col++)
        row.addRowValue(headers.get(col), col < record.size() ? record.get(col) : null);
      rows.add(row);
    }
    return rows;
  }

  private List<List<String>> readRecords(String pSessionId) throws IOException {
    byte[] content = getUploadedFile(pSessionId);
    if (content == null)
      return null;
    int start = 0;
    if (content.length >= 3 && (content[0] & 0xff) == 0xef && (content[1] & 0xff) == 0xbb && (content[2] & 0xff) == 0xbf)
      start = 3;
    Reader in = new InputStreamReader(new ByteArrayInputStream(content, start, content.length - start), getEncoding());
    try {
      return parseCSV(in);
    }
    finally {
      in.close();
    }
  }

  /**
   * Splits CSV text into records of fields: fields are separated by commas, a field in double
   * quotes may hold commas, line breaks and doubled quotes; blank lines are skipped.
   */
  public static List<List<String>> parseCSV(Reader pReader) throws IOException {
    // One character of lookahead is needed after a quote and after a CR, so a reader without mark
    // support is wrapped in a BufferedReader.
    Reader in = pReader.markSupported() ? pReader : new BufferedReader(pReader);
    List<List<String>> records = new ArrayList<List<String>>();
    List<String> record = new ArrayList<String>();
    StringBuilder field = new StringBuilder();
    boolean quoted = false;
    boolean fieldStarted = false;
    int c;
    while ((c = in.read()) != -1) {
      char ch = (char) c;
      if (quoted) {
        // Inside quotes a doubled quote is one literal quote; any other quote closes the field,
        // and the character after it is pushed back with reset to be read again unquoted.
        if (ch == '"') {
          in.mark(1);
          int next = in.read();
          if (next == '"')
            field.append('"');
          else {
            quoted = false;
            if (next == -1)
              break;
            in.reset();
          }
        }
        else
          field.append(ch);
      }
      else if (ch == '"' && field.length() == 0) {
        // A quote opens quoting only at the start of a field; anywhere else it is kept as an
        // ordinary character.
        quoted = true;
        fieldStarted = true;
      }
      else if (ch == ',') {
        record.add(field.toString());
        field.setLength(0);
        fieldStarted = true;
      }
      else if (ch == '\n' || ch == '\r') {
        // CR LF counts as one line break, and a lone CR counts as one too.
        if (ch == '\r') {
          in.mark(1);
          if (in.read() != '\n')
            in.reset();
        }
        // fieldStarted tells a line holding one empty quoted field or a lone comma apart from a
        // blank line: a,"b,""c""" followed by an empty line gives the single record [a, b,"c"],
        // while a line holding only a comma gives two empty fields.
        if (fieldStarted || field.length() > 0 || !record.isEmpty()) {
          record.add(field.toString());
          records.add(record);
        }
        record = new ArrayList<String>();
        field.setLength(0);
        fieldStarted = false;
      }
      else {
        field.append(ch);
        fieldStarted = true;
      }
    }
    // The last line is kept even without a closing line break.
    if (fieldStarted || field.length() > 0 || !record.isEmpty()) {
      record.add(field.toString());
      records.add(record);
    }
    return records;
  }
}
