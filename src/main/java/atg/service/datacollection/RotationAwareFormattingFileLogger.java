/*
 * Turns each data item into one delimited text line appended to a log file, and renames that file
 * aside on request or at stop. The writer is opened lazily by the first item after start or after
 * a rotation. Writing and rotating are both synchronized on the logger, so a line never lands in a
 * file that is being renamed.
 */
package atg.service.datacollection;

import atg.beans.DynamicBeans;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A data listener that writes each data item as one line of a log file: the values of the
 * formatFields properties of the item, separated by fieldDelimiter (a Date is written with
 * dateFormat). rotate() closes the current file and renames it with the time of the rotation
 * (logFileName + "." + yyyyMMddHHmmssSSS), so that a loader only ever sees complete files;
 * rotateOnStop rotates when the service stops.
 */
public class RotationAwareFormattingFileLogger
  extends GenericService
  implements DataListener
{
  //-------------------------------------
  // property: LogFileDir
  private String mLogFileDir = "logs";
  public String getLogFileDir() { return mLogFileDir; }
  public void setLogFileDir(String pLogFileDir) { mLogFileDir = pLogFileDir; }

  //-------------------------------------
  // property: LogFileName
  private String mLogFileName = "data.log";
  public String getLogFileName() { return mLogFileName; }
  public void setLogFileName(String pLogFileName) { mLogFileName = pLogFileName; }

  //-------------------------------------
  // property: FormatFields (property names, dotted paths allowed)
  private String[] mFormatFields = new String[0];
  public String[] getFormatFields() { return mFormatFields; }
  public void setFormatFields(String[] pFormatFields) { mFormatFields = pFormatFields; }

  //-------------------------------------
  // property: FieldDelimiter
  private String mFieldDelimiter = "\t";
  public String getFieldDelimiter() { return mFieldDelimiter; }
  public void setFieldDelimiter(String pFieldDelimiter) { mFieldDelimiter = pFieldDelimiter; }

  //-------------------------------------
  // property: DateFormat
  private String mDateFormat = "MM/dd/yyyy HH:mm:ss";
  public String getDateFormat() { return mDateFormat; }
  public void setDateFormat(String pDateFormat) { mDateFormat = pDateFormat; }

  //-------------------------------------
  // property: RotateOnStop
  private boolean mRotateOnStop = true;
  public boolean isRotateOnStop() { return mRotateOnStop; }
  public void setRotateOnStop(boolean pRotateOnStop) { mRotateOnStop = pRotateOnStop; }

  private Writer mWriter;

  /** @return the file being written */
  public File getLogFile() {
    return new File(getLogFileDir(), getLogFileName());
  }

  public synchronized void addDataItem(Object pDataItem) {
    StringBuilder line = new StringBuilder();
    String[] fields = getFormatFields();
    // Every field after the first is preceded by the delimiter, and a missing or unreadable value
    // leaves an empty field, so each line has the same number of fields: with fields {a, b, c}, a
    // tab delimiter and b null, the line is the value of a, two tabs, the value of c and a
    // newline.
    for (int i = 0; i < fields.length; i++) {
      if (i > 0)
        line.append(getFieldDelimiter());
      Object value;
      try {
        value = DynamicBeans.getSubPropertyValue(pDataItem, fields[i]);
      }
      catch (Exception e) {
        if (isLoggingError())
          logError("Cannot read " + fields[i] + " of " + pDataItem, e);
        // A property that cannot be read is logged and written as empty instead of dropping the
        // whole line.
        value = null;
      }
      // A new formatter is made for each date, because SimpleDateFormat holds state and the
      // pattern can change between items.
      if (value instanceof Date)
        value = new SimpleDateFormat(getDateFormat()).format((Date)value);
      if (value != null)
        line.append(value);
    }
    line.append('\n');
    try {
      // The file is opened in append mode and UTF-8 after its parent directories are made, so
      // after a restart or a failed rename new lines go to the end of the existing file.
      if (mWriter == null) {
        File file = getLogFile();
        file.getParentFile().mkdirs();
        mWriter = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
      }
      mWriter.write(line.toString());
      // Flushed after every line, so the file on disk is complete up to the last item.
      mWriter.flush();
    }
    catch (IOException e) {
      // On failure the line is lost and is not retried.
      if (isLoggingError())
        logError("Cannot write to " + getLogFile(), e);
    }
  }

  /**
   * Closes the current log file and renames it with the time of the rotation.
   * @return the rotated file, or null if there was nothing to rotate
   */
  public synchronized File rotate() {
    try {
      if (mWriter != null)
        mWriter.close();
    }
    catch (IOException e) {
      if (isLoggingError())
        logError("Cannot close " + getLogFile(), e);
    }
    // Cleared even if close failed, so the next item opens a new file under the original name.
    mWriter = null;
    File file = getLogFile();
    // No file under the name means there is nothing to rotate.
    if (!file.exists())
      return null;
    // The suffix is the current time to the millisecond: data.log becomes data.log, a dot and
    // seventeen digits.
    File rotated = new File(file.getParentFile(), file.getName() + "."
                            + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
    if (!file.renameTo(rotated)) {
      if (isLoggingError())
        logError("Cannot rename " + file + " to " + rotated);
      // When the rename fails, the file keeps its name and the next item appends to it.
      return null;
    }
    return rotated;
  }

  public void doStopService() throws ServiceException {
    if (isRotateOnStop())
      rotate();
  }
}
