/*
 * Carries one task's identity (module, resource and operation type) plus an undo resource,
 * repository, paths, flags and a free-form property map. equals and hashCode use only the
 * identity, so tasks can serve as set or map keys even while previouslyRun or the properties
 * change. The history code builds instances from DAS_DB_HISTORY rows, and DatabaseJobManager
 * compares them by module and resource.
 */
package atg.dbsetup.job;

import java.util.HashMap;
import java.util.Map;

/**
 * One database operation of a job: an SQL file of a module to run (or, for an undo task, the undo
 * SQL file), or a data import (template or repository loader) that the caller carries out. Two
 * tasks are equal when their module, resource and operation type are.
 */
public class DatabaseTask {

  /** Runs the SQL file named by the resource */
  public static final String DBSETUP_SQL_TASK = "sql";
  /** Runs the undo SQL file of a task that ran before */
  public static final String DBSETUP_SQL_UNDO_TASK = "sqlundo";
  /** Imports data through a repository template */
  public static final String DBSETUP_TEMPLATE_TASK = "template";
  /** Imports data through the repository loader */
  public static final String DBSETUP_LOADER_TASK = "loader";

  private String mModuleName;
  private String mResourceName;
  private String mUndoResourceName;
  private String mOperationType;
  private String mRepositoryName;
  private String mInputPath;
  private String mOutputPath;
  /**
   * Set to true by DatabaseJobManager.checkTaskCompletion and
   * DatabaseOperationManager.getHistoryTasks; false for a newly built task.
   */
  private boolean mPreviouslyRun;
  private Map<String, Object> mProperties = new HashMap<String, Object>();

  public DatabaseTask() {
  }

  public DatabaseTask(String pModuleName, String pResourceName, String pOperationType) {
    mModuleName = pModuleName;
    mResourceName = pResourceName;
    mOperationType = pOperationType;
  }

  public DatabaseTask(String pModuleName, String pResourceName, String pOperationType, String pUndoResourceName) {
    this(pModuleName, pResourceName, pOperationType);
    mUndoResourceName = pUndoResourceName;
  }

  public String getModuleName() { return mModuleName; }
  public void setModuleName(String pModuleName) { mModuleName = pModuleName; }

  /** The path of the SQL file (or import file) relative to the module */
  public String getResourceName() { return mResourceName; }
  public void setResourceName(String pResourceName) { mResourceName = pResourceName; }

  /** The path of the SQL file that undoes this task, relative to the module */
  public String getUndoResourceName() { return mUndoResourceName; }
  public void setUndoResourceName(String pUndoResourceName) { mUndoResourceName = pUndoResourceName; }

  public String getOperationType() { return mOperationType; }
  public void setOperationType(String pOperationType) { mOperationType = pOperationType; }

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  public String getInputPath() { return mInputPath; }
  public void setInputPath(String pInputPath) { mInputPath = pInputPath; }

  public String getOutputPath() { return mOutputPath; }
  public void setOutputPath(String pOutputPath) { mOutputPath = pOutputPath; }

  /** True when the history shows this task ran before */
  public boolean getPreviouslyRun() { return mPreviouslyRun; }
  public void setPreviouslyRun(boolean pPreviouslyRun) { mPreviouslyRun = pPreviouslyRun; }

  /**
   * Starts true, so every constructor produces a default task.
   */
  private boolean mDefault = true;

  /** True when the task is run unless the user leaves it out (false for optional tasks) */
  public boolean getDefault() { return mDefault; }
  public void setDefault(boolean pDefault) { mDefault = pDefault; }

  public Object getProperty(String pName) { return mProperties.get(pName); }
  public void addProperty(String pName, Object pValue) { mProperties.put(pName, pValue); }

  /**
   * Returns the live map, so changes made through it alter this task.
   */
  public Map<String, Object> getProperties() { return mProperties; }
  public void setProperties(Map<String, Object> pProperties) {
    // A null map is replaced by a new empty one so that getProperty never fails. Any other map is
    // stored as given, so later changes the caller makes to it show up here.
    mProperties = (pProperties == null) ? new HashMap<String, Object>() : pProperties;
  }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof DatabaseTask))
      return false;
    DatabaseTask other = (DatabaseTask) pOther;
    // Undo resource, repository, paths, flags and properties are left out, and an undo task never
    // equals the sql task for the same file because their types differ.
    return same(mModuleName, other.mModuleName) && same(mResourceName, other.mResourceName)
        && same(mOperationType, other.mOperationType);
  }

  private static boolean same(String pA, String pB) {
    return (pA == null) ? pB == null : pA.equals(pB);
  }

  public int hashCode() {
    // Joins the same three fields as equals, so equal tasks hash alike; a null field contributes
    // the text null.
    return (mModuleName + "|" + mResourceName + "|" + mOperationType).hashCode();
  }

  public String toString() {
    // Reads type:module:resource, for example sql:MyModule:sql/install.sql;
    // DatabaseResult.toString embeds it.
    return mOperationType + ":" + mModuleName + ":" + mResourceName;
  }
}
