/*
 * Validates that the chosen server instance name is not already taken by a folder under the server
 * folder of the selected app server path.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Passes when the JBoss installation has no server named like the server instance yet, that is,
 * when &lt;jboss home&gt;/server/&lt;serverInstance&gt; does not exist.
 */
public class CheckUniqueJBossServerInstanceValidator extends Validator {

  private String mServerInstance;

  public String getServerInstance() {
    return mServerInstance;
  }

  public void setServerInstance(String pServerInstance) {
    mServerInstance = pServerInstance;
  }

  public boolean canValidate() {
    // A blank instance name cannot be checked, so the validator is skipped.
    return !Util.isNullOrBlank(mServerInstance);
  }

  public boolean validate() throws ValidatorException {
    String jbossPath = ProductContext.getAppServerSelection().getProps().getProperty("path");
    // With path "/opt/as" and instance "prod", this checks "/opt/as/server/prod". The trailing
    // slash is added only when the path lacks one.
    File serverDir = new File(Util.ensureEndsWithForwardSlash(jbossPath) + "server", mServerInstance);
    if (serverDir.exists()) {
      // The message includes the absolute path of the folder that was found.
      mMessage = Util.getMsgResource("CheckUniqueJBossServerInstanceValidator.server.exists",
                                     serverDir.getAbsolutePath());
      return false;
    }
    // The message is cleared on success, so a message from an earlier failed run is not left
    // behind.
    mMessage = null;
    return true;
  }
}
