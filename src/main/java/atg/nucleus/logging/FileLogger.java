/*
 * Writes log events to a file that is opened on the first event and kept open until the path or
 * name changes or the service stops. Reading and writing the file and its writer are synchronized
 * on the logger, so lines from different threads do not interleave.
 */
package atg.nucleus.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

/**
 * A component that appends the log events it receives to the file
 * logFilePath, one line each, followed by the stack trace of the
 * exception if there is one. Events sent to it with sendLogEvent are
 * written the same way.
 */
public class FileLogger extends GenericService implements LogListener
{
  File mLogFilePath;
  PrintWriter mWriter;

  public File getLogFilePath() { return mLogFilePath; }

  public synchronized void setLogFilePath(File pLogFilePath)
  {
    // The writer is closed first so the next event opens the new file instead of appending to the
    // old one.
    closeFile();
    mLogFilePath = pLogFilePath;
  }

  //-------------------------------------
  // logFileName: when set, logFilePath names the folder and the events go
  // to the file of this name in it
  String mLogFileName;

  public String getLogFileName() { return mLogFileName; }

  public synchronized void setLogFileName(String pLogFileName)
  {
    closeFile();
    mLogFileName = pLogFileName;
  }

  /** The file the events are written to */
  File getLogFile()
  {
    // Example: path /var/log with name app.log gives /var/log/app.log; without a name, the path
    // itself is the file.
    return (mLogFileName == null) ? mLogFilePath : new File(mLogFilePath, mLogFileName);
  }

  public synchronized void logEvent(LogEvent pEvent)
  {
    // With no path set, events are dropped without notice.
    if (pEvent == null || mLogFilePath == null) return;
    try {
      if (mWriter == null) {
        // Missing parent folders are created. If that fails, the failure surfaces as the exception
        // from opening the stream, which the catch below reports.
        File dir = getLogFile().getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        // The file is opened for appending, so earlier lines are kept across restarts, and written
        // as UTF-8.
        mWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getLogFile(), true), StandardCharsets.UTF_8));
      }
      mWriter.println(pEvent.toString());
      if (pEvent.getThrowable() != null) pEvent.getThrowable().printStackTrace(mWriter);
      // Flushing after every event keeps the file current at the cost of one write per event.
      mWriter.flush();
    }
    catch (IOException e) {
      // PrintWriter does not throw on write errors, so only opening the file reaches this catch.
      // The writer stays null, and the next event tries to open the file again.
      System.err.println("Unable to write log file " + mLogFilePath + ": " + e);
    }
  }

  /** Writes the event to the log file */
  public void sendLogEvent(LogEvent pEvent)
  {
    logEvent(pEvent);
  }

  public void doStopService() throws ServiceException
  {
    closeFile();
  }

  synchronized void closeFile()
  {
    if (mWriter != null) {
      mWriter.close();
      mWriter = null;
    }
  }
}
