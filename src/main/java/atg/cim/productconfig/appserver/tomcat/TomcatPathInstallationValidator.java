package atg.cim.productconfig.appserver.tomcat;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Accepts a path as a Tomcat home when it exists and contains every file in TOMCAT_LIBS.
 */
public class TomcatPathInstallationValidator extends Validator implements ITextInputValidator {

  /**
   * Standard class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatPathInstallationValidator.java#3 $$Change: 788278 $";

  /**
   * A list of the library files Tomcat must have to be "installed".
   */
  private static final String[] TOMCAT_LIBS =
    {
      "/lib/catalina.jar",
    };

  /**
   * The path to the Tomcat installation to validate.
   */
  private String mPath = null;

  @Override
  public void setTextToValidate(String pTextToValidate) {
    mPath = pTextToValidate;
  }

  @Override public boolean canValidate() {
    // A null or blank path is skipped rather than failed.
    return !Util.isNullOrBlank(mPath);
  }

  /**
   * Performs the validation.
   *
   * @return true if validation succeeded, false otherwise
   * @throws atg.cim.worker.ValidatorException if an error occurs that prevents the Validator from successfully
   */
  @Override
  public boolean validate() throws ValidatorException {
    // Clears any message left from an earlier run, because every outcome below sets its own.
    mMessage = null;
    File tomcatHomeFile = new File(mPath);
    if (!tomcatHomeFile.exists()) {
      mMessage = Util.getMsgResource("TomcatPathInstallationValidator.path.doesnt.exist");
      return false;
    }

    for (String jar : TOMCAT_LIBS) {
      File jarFile = new File(tomcatHomeFile, jar);
      if (!jarFile.exists()) {
        mMessage = Util.getMsgResource("TomcatPathInstallationValidator.path.not.valid", mPath);
        return false;
      }
    }
    // On success the message shows the absolute form of the path that was entered.
    mMessage = Util.getMsgResource("TomcatPathInstallationValidator.home.set.to", tomcatHomeFile.getAbsolutePath());
    return true;
  }
}
