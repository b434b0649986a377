package atg.cim.productconfig.productselector;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;
import atg.core.util.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Validates that the configured modules and all the modules they depend on can be resolved.
 */
public class RequiredModulesValidator extends Validator {
  
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/RequiredModulesValidator.java#3 $$Change: 788278 $";
  
  private final CIMFileLogger mLogger = SessionContext.getLogger();
  
  private String[] mModuleNames;

  public String[] getModuleNames() { return mModuleNames; }
  public void setModuleNames(String[] pModuleNames) { this.mModuleNames = pModuleNames; }
  
  /**
   * This buffer is a field and is never cleared. A second failing validate on the same instance
   * therefore repeats the earlier error text.
   */
  StringBuilder mErrorMessageBuffer = new StringBuilder();
  
  /** 
   * Validation is only possible when at least one module name is set.
   */
  public boolean canValidate() {
    
    boolean result = false;
    
    if (this.getModuleNames() != null && this.getModuleNames().length > 0) {
      result = true;
    }
    
    return result;
  }

  /**
   * Checks to make sure that all the required modules exist and sets an error message if any modules are missing.
   * If all required modules are present then a success message is set.
   */
  public boolean validate() throws ValidatorException {

    boolean validationResult = true;
    // Names are joined with commas, so {"A","B"} logs as "A,B".
    mLogger.logInfo(Util.getMsgResource("RequiredModulesValidator.top.level.mod.list", StringUtils.makeList(mModuleNames, ",")), this);

    try {
      List<String> moduleNames = Arrays.asList(this.getModuleNames());
      AppLauncher appLauncher = ProductContext.getAppLauncher(moduleNames);
      // Resolving the full dependency list throws AppLauncherException when a module or one of its
      // dependencies cannot be resolved. That exception is the only failure path.
      List<AppModule> fullModuleList = appLauncher.getDependentModules(moduleNames);

      // The loop over the modules runs only when debug logging is on.
      if (mLogger.isLoggingDebug()) {
        for (AppModule appModule : fullModuleList) {
          this.logDebug(Util.getMsgResource("RequiredModulesValidator.verified.mod", appModule.getName()));
        }
      }
    }
    catch (AppLauncherException ale) {
      validationResult = false;
      mErrorMessageBuffer.append(ale.getMessage());
      mLogger.logError(ale, this);
    }

    if (validationResult) {
      setMessage(Util.getMsgResource("RequiredModulesValidator.all.req.mods.exist"));
    } else {
      setMessage(Util.getMsgResource("RequiredModulesValidator.error", mErrorMessageBuffer.toString()));
      // On failure, all status held in StatusMonitorStore is cleared, not just this wizard's.
      StatusMonitorStore.getInstance().clearAllStatus();
    }

    return validationResult;
  }
}
