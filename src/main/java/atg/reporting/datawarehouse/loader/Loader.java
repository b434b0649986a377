/*
 * Feeds log files from one local directory into the pipeline driver and reports each file's
 * progress to registered listeners. load lists the directory, keeps regular files whose whole name
 * matches the pattern, sorts them by name and hands each to loadFile. loadFile fires an
 * in-progress event, drains the file through the driver in runs, then fires a done or failed
 * event. Scheduled and manual calls share the same synchronized load, and the line count adds up
 * across loads.
 */
package atg.reporting.datawarehouse.loader;

import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Loads the data warehouse from log files: each file in logFileDirectory whose name matches
 * logFilePattern (oldest name first) is read line by line through the pipeline driver, which runs
 * the loading pipeline chain on each record. Before a file is read, the load status listeners get
 * a LoadStatusEvent with statusInProgressValue; after it, one with statusDoneValue, or with
 * statusFailedValue when the driver failed. A file is read in runs of at most maxLinesPerRun
 * lines (a record may also ask for a commit, which ends a run early). With a scheduler and a
 * schedule set, the scheduler runs load() on that schedule.
 */
public class Loader
  extends SchedulableService
{
  //-------------------------------------
  // property: StatusInProgressValue
  private String mStatusInProgressValue = "in_progress";
  public String getStatusInProgressValue() { return mStatusInProgressValue; }
  public void setStatusInProgressValue(String pStatusInProgressValue) { mStatusInProgressValue = pStatusInProgressValue; }

  //-------------------------------------
  // property: StatusDoneValue
  private String mStatusDoneValue = "done";
  public String getStatusDoneValue() { return mStatusDoneValue; }
  public void setStatusDoneValue(String pStatusDoneValue) { mStatusDoneValue = pStatusDoneValue; }

  //-------------------------------------
  // property: StatusFailedValue
  private String mStatusFailedValue = "failed";
  public String getStatusFailedValue() { return mStatusFailedValue; }
  public void setStatusFailedValue(String pStatusFailedValue) { mStatusFailedValue = pStatusFailedValue; }

  //-------------------------------------
  // property: PipelineDriver
  private ReaderPipelineDriver mPipelineDriver;
  public ReaderPipelineDriver getPipelineDriver() { return mPipelineDriver; }
  public void setPipelineDriver(ReaderPipelineDriver pPipelineDriver) { mPipelineDriver = pPipelineDriver; }

  //-------------------------------------
  // property: LoadStatusListeners
  private LoadStatusListener[] mLoadStatusListeners = new LoadStatusListener[0];
  public LoadStatusListener[] getLoadStatusListeners() { return mLoadStatusListeners; }
  public void setLoadStatusListeners(LoadStatusListener[] pLoadStatusListeners) {
    // Null becomes an empty array, so fireLoadStatusEvent can loop without a null check.
    mLoadStatusListeners = (pLoadStatusListeners == null) ? new LoadStatusListener[0] : pLoadStatusListeners;
  }

  //-------------------------------------
  // property: LogFileDirectory
  private String mLogFileDirectory = "logs";
  public String getLogFileDirectory() { return mLogFileDirectory; }
  public void setLogFileDirectory(String pLogFileDirectory) { mLogFileDirectory = pLogFileDirectory; }

  //-------------------------------------
  // property: LogFilePattern (a regular expression for the names of the files to load)
  private String mLogFilePattern = ".*\\.log\\..*";
  public String getLogFilePattern() { return mLogFilePattern; }
  public void setLogFilePattern(String pLogFilePattern) { mLogFilePattern = pLogFilePattern; }

  //-------------------------------------
  // property: Charset
  private String mCharset = "UTF-8";
  public String getCharset() { return mCharset; }
  public void setCharset(String pCharset) { mCharset = pCharset; }

  //-------------------------------------
  // property: MaxLinesPerRun
  private int mMaxLinesPerRun = 1000;
  /**
   * Passed to the driver on every run, where it bounds how many lines one processReader call may
   * consume.
   */
  public int getMaxLinesPerRun() { return mMaxLinesPerRun; }
  public void setMaxLinesPerRun(int pMaxLinesPerRun) { mMaxLinesPerRun = pMaxLinesPerRun; }

  //-------------------------------------
  // property: SkipRecordOnError
  private boolean mSkipRecordOnError = false;
  public boolean isSkipRecordOnError() { return mSkipRecordOnError; }
  public void setSkipRecordOnError(boolean pSkipRecordOnError) { mSkipRecordOnError = pSkipRecordOnError; }

  //-------------------------------------
  // property: LinesLoaded (since the service started)
  private long mLinesLoaded;
  /**
   * Counts lines over every file and every load since start; it is never reset.
   */
  public long getLinesLoaded() { return mLinesLoaded; }

  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    // Every scheduled run does a full load of the directory.
    load();
  }

  /**
   * Loads every waiting log file.
   * @return the number of files loaded without failure
   */
  public synchronized int load() {
    File dir = new File(getLogFileDirectory());
    String[] names = dir.list();
    // File.list returns null when the directory is missing or cannot be read; that counts as zero
    // files loaded.
    if (names == null)
      return 0;
    // Sorting is by plain string order, so app.log.10 comes before app.log.2. The pattern is
    // compiled on each call, so a changed pattern applies at the next load.
    Arrays.sort(names);
    Pattern pattern = Pattern.compile(getLogFilePattern());
    VirtualFileSystem vfs = new LocalFileSystem(dir);
    int loaded = 0;
    for (String name : names) {
      // The whole name must fit the pattern: the default accepts app.log.1 but not app.log.
      // Directories are skipped even when their names match.
      if (pattern.matcher(name).matches() && new File(dir, name).isFile()) {
        // The virtual file system is rooted at the directory, so the path is the bare name under
        // its root. A failed file does not stop the loop, and later files are still tried.
        if (loadFile(vfs.getFile("/" + name)))
          loaded++;
      }
    }
    return loaded;
  }

  /**
   * Loads one log file through the pipeline driver, telling the load status listeners.
   * @return true if the file was loaded
   */
  public boolean loadFile(VirtualFile pFile) {
    String loadId = pFile.getName();
    // Listeners hear in-progress before the stream is opened, so an IOException on opening still
    // reaches them as failed.
    fireLoadStatusEvent(loadId, getStatusInProgressValue(), pFile);
    if (isLoggingDebug())
      logDebug("Loading " + pFile.getAbsolutePath());
    try (Reader reader = new InputStreamReader(pFile.getInputStream(), Charset.forName(getCharset()))) {
      int lines;
      do {
        // Each call reads up to maxLinesPerRun lines, and the loop ends when a call reads nothing.
        // A file of 2500 lines at 1000 per run takes calls returning 1000, 1000, 500 and 0.
        lines = getPipelineDriver().processReader(reader, getMaxLinesPerRun(), isSkipRecordOnError());
        mLinesLoaded += lines;
      } while (lines > 0);
    }
    catch (DriverException | IOException e) {
      // Lines counted before the failure stay in linesLoaded. The reader is already closed by the
      // time the failed event is sent.
      if (isLoggingError())
        logError("Loading " + pFile.getAbsolutePath() + " failed", e);
      fireLoadStatusEvent(loadId, getStatusFailedValue(), pFile);
      return false;
    }
    // Reached only when every run finished without a caught exception, after the reader is closed.
    fireLoadStatusEvent(loadId, getStatusDoneValue(), pFile);
    return true;
  }

  /** Sends a LoadStatusEvent to every load status listener */
  protected void fireLoadStatusEvent(String pLoadId, String pStatus, VirtualFile pFile) {
    // One event object is shared by all listeners, which are called in array order on the loading
    // thread. An exception from a listener ends the loop and reaches the caller.
    LoadStatusEvent event = new LoadStatusEvent(this, pLoadId, pStatus, pFile);
    LoadStatusListener[] listeners = getLoadStatusListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].handleLoadStatusEvent(event);
  }
}
