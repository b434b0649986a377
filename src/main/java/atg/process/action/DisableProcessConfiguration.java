package atg.process.action;

import atg.process.dms.ProcessMessageSource;

/**
 * A class which configures the disable process action.
 */

public class DisableProcessConfiguration {
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/DisableProcessConfiguration.java#2 $$Change: 768666 $";


  /**
   * The process message source used to disable associated processes.
   */

  ProcessMessageSource mProcessMessageSource;

  /**
   * Returns the current value of the process message source property.
   */

  public ProcessMessageSource getProcessMessageSource () {
    // Null until set; DisableProcess.configure rejects a null source.
    return mProcessMessageSource;
  }

  /**
   * Sets the process message source property
   */

  public void setProcessMessageSource (ProcessMessageSource pProcessMessageSource) {
    mProcessMessageSource = pProcessMessageSource;
  }
}
