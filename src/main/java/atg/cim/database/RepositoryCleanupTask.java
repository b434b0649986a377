/*
 * Runs repository cleanup SQL by overriding the inherited module name and SQL file path accessors
 * with instance fields that start at fixed defaults and can be reassigned through the setters.
 */
package atg.cim.database;

import atg.cim.worker.databaseconfig.SQLExecutorTask;

/**
 * Executes Repository cleanup SQL
 */
public class RepositoryCleanupTask extends SQLExecutorTask {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/RepositoryCleanupTask.java#2 $$Change: 768683 $";

  private static final String sModuleName = "Publishing.base";
  /**
   * The path keeps the ${database} token as written, and nothing in this class replaces it.
   */
  private static final String sCleanupSQLResource = "install/install-cleanup-${database}.sql";

  private String mModuleName = sModuleName;
  private String mFilePath = sCleanupSQLResource;

  @Override
  public String getModuleName() {
    return  mModuleName;
  }

  @Override
  public void setModuleName(String pModuleName) {
    mModuleName = pModuleName;
  }

  @Override
  public String getFilePath() {
    return mFilePath;
  }

  @Override
  public void setFilePath(String pFilePath) {
    mFilePath = pFilePath;
  }
}
