package atg.ui.common.logging;

import atg.core.exception.StackTraceUtils;
import atg.core.io.FileUtils;
import atg.ui.common.DevApp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class functions sort of like a log file debugger. It records
 * events to the file "data/acc.log".
 * By default the entries in this file are tab-delimited.
 */
public class ACCFileLogger {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/logging/ACCFileLogger.java#2 $$Change: 768621 $";

  /**
   * the debugging file loggers file for the ACC - data/acc.log
   */
  private static final String ACC_LOGFILE_NAME = "data/acc.log";

  /**
   * the backup of the previous log file - data/acc.log.bak
   */
  private static final String ACC_LOGFILE_BACKUP = "data/acc.log.bak";

  /**
   * the format of the timestamps written to the log file.
   */
  private static final String DEFAULT_ACC_FILELOGGER_DATEFORMAT =
    "EEE MMM dd HH:mm:ss zzz yyyy";

  /**
   * these are the short messages for the three types of messages
   */
  private static final String ERROR_MESSAGE = DevApp.getResourceString(
    "accFileLoggerErrorMessage");
  /**
   * Resource strings are looked up once, when the class loads. These labels start each log line.
   */
  private static final String WARNING_MESSAGE = DevApp.getResourceString(
    "accFileLoggerWarningMessage");
  private static final String INFO_MESSAGE = DevApp.getResourceString(
    "accFileLoggerInfoMessage");

  /** The print stream for the file loggers stream */
  private PrintStream mLogStream;

  /** the string to use as a token separator */
  private String mTokenSeparator = "\t";

  /** the string to use in place of null objects */
  private String mNullObjectReplacement = "---";

  /** the date formatter for writing the list of events */
  private DateFormat mDateFormatter;

  /** 
   *  The maximum number of lines to include in stacktraces 
   */
  private int mMaxLinesInStackTrace = -1;

  /**
   * This method backs up the previous log, if any.  Keeps just two: Current/Previous.
   */
  public void backupPreviousLog() {
    try {
      // A failed copy is ignored, for example on a first run with no log yet. The backup is
      // overwritten each time, so only one previous log survives.
      FileUtils.copyFile(ACC_LOGFILE_NAME, ACC_LOGFILE_BACKUP);
    }
    catch (IOException e) {
      // ignore 
    }
  }

  /**
   * this method backs up the previous log and opens the file for logging.
   */
  public synchronized void open() {
    // If the stream can't be created, mLogStream stays null and every later entry is silently
    // dropped.
    try {
      // A second open while already open neither backs up again nor truncates the current log.
      if (mLogStream == null) {
        // The backup must come first, because the FileOutputStream truncates acc.log.
        backupPreviousLog();
        // Autoflush is off; each entry method flushes explicitly instead.
        mLogStream = new PrintStream(new FileOutputStream(ACC_LOGFILE_NAME),
                                     false);
        // The pattern is applied only if the default formatter is a SimpleDateFormat. Otherwise
        // the locale's short date-time format is used.
        mDateFormatter = DateFormat.getInstance();
        if (mDateFormatter instanceof SimpleDateFormat)
          ((SimpleDateFormat) mDateFormatter).applyPattern(
            DEFAULT_ACC_FILELOGGER_DATEFORMAT);
      }
    }
    catch (Exception e) {
      // ignore any errors
    }
  }

  /**
   * this method closes the file for logging.
   */
  public synchronized void close() {
    if (mLogStream != null) {
      mLogStream.flush();
      mLogStream.close();
      // Nulling the stream lets a later open() start a fresh log, backing this one up first.
      mLogStream = null;
    }
  }

  /**
   * this method adds an entry - an error
   */
  public void addErrorEntry(String pOriginator, String pMessage) {
    addEntry(ERROR_MESSAGE, pOriginator, pMessage);
  }

  /**
   * this method adds an entry - a warning
   */
  public void addWarningEntry(String pOriginator, String pMessage) {
    addEntry(WARNING_MESSAGE, pOriginator, pMessage);
  }

  /**
   * this method adds an entry - a message
   */
  public void addInfoEntry(String pOriginator, String pMessage) {
    addEntry(INFO_MESSAGE, pOriginator, pMessage);
  }
  
   /**
    * this method adds an error with a stack trace
    */
   public void logException(String pMessage, Throwable pThrowable) { 
     // The originator is logged as the null placeholder.
     logException(null, pMessage, pThrowable);
   }

  
   /**
    * this method adds an error with a cropped stack trace
    */
   public synchronized void logException(String pOriginator, String pMessage, Throwable pThrowable) {
     // Synchronized like addEntry, so concurrent entries never interleave and the shared
     // DateFormat is not used by two threads at once. Before open or after close this call does
     // nothing.
     if (mLogStream == null)
       return;
      
     String timestamp = mDateFormatter.format(
       new Date(System.currentTimeMillis()));
     // For a null throwable the trace is null, and print writes it as "null".
     String trace = generateCroppedStackTrace(pThrowable);       

     mLogStream.print(ERROR_MESSAGE);
     mLogStream.print(getTokenSeparator());
     mLogStream.print(timestamp);
     mLogStream.print(getTokenSeparator());
     // Only the originator gets the placeholder; a null message prints as "null".
     mLogStream.print(pOriginator == null ? getNullObjectReplacement() : pOriginator);
     mLogStream.print(getTokenSeparator());
     mLogStream.print(pMessage);
     // Layout with the default tab: "<type>\t<time>\t---\t<message>", then a second line with
     // "\t<trace>".
     mLogStream.println();
     mLogStream.print(getTokenSeparator());
     mLogStream.print(trace);
     mLogStream.println();
     // Flushing after every entry keeps the file current if the process dies.
     mLogStream.flush();
   }
         
  
  /**
   * this method adds an entry
   */
  public synchronized void addEntry(String pMessageType, String pOriginator, String
                       pMessage) {
    // Entries are dropped while the log is not open.
    if (mLogStream == null)
      return;
    // Format and writes happen under the lock, which also guards the shared DateFormat.
    String timestamp = mDateFormatter.format(
      new Date(System.currentTimeMillis()));
    mLogStream.print(pMessageType);
    mLogStream.print(getTokenSeparator());
    mLogStream.print(timestamp);
    mLogStream.print(getTokenSeparator());
    mLogStream.print(pOriginator == null ? getNullObjectReplacement() : pOriginator);
    mLogStream.print(getTokenSeparator());
    mLogStream.print(pMessage);
    mLogStream.println();
    // Flushing per entry keeps each entry on disk as soon as it is written.
    mLogStream.flush();
  }

  public void setTokenSeparator(String pTokenSeparator) {
    mTokenSeparator = pTokenSeparator;
  }

  public String getTokenSeparator() {
    return mTokenSeparator;
  }

  public void setNullObjectReplacement(String pNullObjectReplacement) {
    mNullObjectReplacement = pNullObjectReplacement;
  }

  public String getNullObjectReplacement() {
    return mNullObjectReplacement;
  }
  
  /**
   * Setup the maximum number of lines to use when logging a cropped stacktrace 
   */
  public void setMaxLinesInStackTrace(int pMaxLines) {
    mMaxLinesInStackTrace = pMaxLines;
  }
  
  /**
   * return the maximum number of lines to use when logging a cropped stacktrace  
   */
  public int getMaxLinesInStackTrace() {
    return mMaxLinesInStackTrace;
  }

  
  /**
   * Generate a cropped stacktrace 
   */
  public String generateCroppedStackTrace(Throwable pThrowable) {
     // A null throwable gives null, not an empty string.
     if (pThrowable == null) 
        return null;
        
     StringBuffer croppedTrace = new StringBuffer();
     StackTraceUtils.buildCroppedStackTrace(pThrowable, croppedTrace,
                                            getMaxLinesInStackTrace(),
                                            0);
     return croppedTrace.toString();
  }
}
