package atg.cim.productconfig;

import atg.cim.SessionContext;
import atg.cim.model.CIMDatasource;
import atg.cim.util.AdminDatabaseUtils;
import atg.cim.util.AdminUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Stores the hash of a new admin password and, once the password has been pushed to the database,
 * updates it in each admin datasource.
 */
public class ResetAdminPasswordTask extends Task {

  // Constants
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/ResetAdminPasswordTask.java#2 $$Change: 791340 $";

  // Properties
  String mNewPassword;
  String mCurrentPassword;

  public String getNewPassword() {
    return mNewPassword;
  }

  public void setNewPassword(String pNewPassword) {
    mNewPassword = pNewPassword;
  }
  
  public String getCurrentPassword() {
    return mCurrentPassword;
  }
  
  public void setCurrentPassword(String pCurrentPassword) {
    mCurrentPassword = pCurrentPassword;
  }
  
  // Other class members
  private AdminDatabaseUtils mAdminDatabaseUtils = new AdminDatabaseUtils();
  
  @Override
  public boolean canExecute() {
    // check if the new password is not blank
    if (Util.isNullOrBlank(mNewPassword)){
      // A null or blank new password keeps the task from running.
      return false;
    }
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // first set the new password in the lookup
    AdminUtils.persistHashedPassword(mNewPassword);

    // Datasources are updated only once the password has been pushed to the database; otherwise
    // only the stored hash changes.
    if (AdminUtils.hasBeenPushedToDatabase()) {

      String[] datasourcesUpdated = AdminUtils.getDataSourcesUsedForAdminAsArray();
      updateAdministratorPasswordsInDatasources(datasourcesUpdated);

      // After the update the new password counts as current, which the null-datasource path below
      // persists again.
      mCurrentPassword = mNewPassword;
    }
      
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor monitor) throws TaskException {
    // not implemented
  }
  
  /**
   * Each datasource is reported with a 1-based count and the total, e.g. the second of three shows
   * 2 and 3.
   */
  public void updateAdministratorPasswordsInDatasources(String[] pDatasourcesUsed) throws TaskException {
    // For null input any hash stored earlier is replaced with the current password's, and the
    // admin datasource key is cleared.
    if (pDatasourcesUsed != null) {
      // update each datasource with this password
      int total = pDatasourcesUsed.length;
      int count = 0;
      for (String dataSourceId : pDatasourcesUsed) {
        count++;
        CIMDatasource cimDS = mAdminDatabaseUtils.getCIMDatasource(dataSourceId);
        
        // attempt to the update the password
        int successful = mAdminDatabaseUtils.updatePassword(cimDS);

        SessionContext.getUIDispatch().println("");
        switch (successful) {
          // 1 = Successfully updated the password, add this datasource to the admin datasource list
          case 1:
            SessionContext.getUIDispatch().println(
              Util.getMsgResource("ImportDataTask.admin.password.update.success2",
                  dataSourceId, count, total));
            AdminUtils.addAdminDatasource(dataSourceId);
            break;
  
            // 0 = Failed updating the password, remove this data source from the admin data source list
          case 0:
            SessionContext.getUIDispatch().println(
              Util.getMsgResource("ImportDataTask.admin.password.update.error2",
                  dataSourceId, count, total));
            AdminUtils.removeAdminDataSource(dataSourceId);
            break;
            // any other value = the data source was skipped
          default:
            SessionContext.getUIDispatch().println(
                Util.getMsgResource("ImportDataTask.admin.password.update.skip2",
                    dataSourceId, count, total));
            break;
        }
      }
    } else {
      // no datasources to update, so persist the current password again
      // and clear the admin datasource key
      AdminUtils.persistHashedPassword(mCurrentPassword);
      AdminUtils.clearAdminDatasourceKey();
    }
  }
}
