/*
 * Checks that a Tomcat home holds an accepted version by reading server.number from
 * org/apache/catalina/util/ServerInfo.properties inside lib/catalina.jar. The path arrives through
 * setTextToValidate and the version lists through their setters. canValidate screens these inputs,
 * and validate then compares the version against the lists by prefix. A supported match passes
 * silently, an allowed match passes after a warning is shown, and any other version fails with a
 * message in mMessage.
 */
package atg.cim.productconfig.appserver.tomcat;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Validator verifies the Tomcat installation is correct version.
 */
public class TomcatVersionValidator extends Validator implements ITextInputValidator {

  /**
   * Standard class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatVersionValidator.java#3 $$Change: 788278 $";

  /*
   * The name of the version value in the catalina ServerInfo.properties file.
   */
  private static final String TOMCAT_VERSION_PROP_NAME = "server.number";

  /**
   * The path to the Tomcat installation to validate.
   */
  private String mPath = null;
  /**
   * Version prefixes that pass outright; for example an entry of 7.0 matches a server.number of
   * 7.0.47.
   */
  private String[] mSupportedVersions;

  /**
   * Prefixes that pass with a warning; may stay null, in which case only the supported list
   * applies.
   */
  private String[] mNotSupportedButAllowedVersions;

  public String[] getSupportedVersions() {
    return mSupportedVersions;
  }

  public void setSupportedVersions(String[] pSupportedVersions) {
    mSupportedVersions = pSupportedVersions;
  }

  public void setNotSupportedButAllowedVersions(String[] pNotSupportedButAllowedVersions) {
    mNotSupportedButAllowedVersions = pNotSupportedButAllowedVersions;
  }

  public String[] getNotSupportedButAllowedVersions() {
    return mNotSupportedButAllowedVersions;
  }

  @Override
  public void setTextToValidate(String pTextToValidate) {
    mPath = pTextToValidate;
  }

  /**
   * Checks in order that the path is non-blank, the path exists, the supported list is set, and
   * none of its entries is null or empty; the first three failures also set mMessage.
   */
  @Override public boolean canValidate() {
    if (Util.isNullOrBlank(mPath)) {
      mMessage = Util.getMsgResource("TomcatVersionValidator.path.null");
      return false;
    }

    File tomcatHomeFile = new File(mPath);

    if (!tomcatHomeFile.exists()) {
      mMessage = Util.getMsgResource("TomcatVersionValidator.path.doesnt.exist");
      return false;
    }

    if (mSupportedVersions == null) {
      mMessage = Util.getMsgResource("TomcatVersionValidator.support.versions.null");
      return false;
    }

    // A blank entry is rejected because startsWith with an empty prefix would accept every
    // version.
    for (int i = 0; i < mSupportedVersions.length; i++) {
      if (mSupportedVersions[i] == null || mSupportedVersions[i].equals("")) {
        return false;
      }
    }

    return true;
  }

  /**
   * Performs the validation.
   *
   * @return true if validation succeeded, false otherwise
   * @throws ValidatorException if an error occurs that prevents the Validator from successfully
   */
  @Override
  public boolean validate() throws ValidatorException {
    boolean valid = false;
    // The path is joined with a forward slash, so an input of /opt/tomcat reads
    // /opt/tomcat/lib/catalina.jar.
    String catalinaJarPath = mPath + "/lib/catalina.jar";

    try {
      @SuppressWarnings("resource") JarFile catalinaJar = new JarFile(catalinaJarPath);

      Properties properties = new Properties();

      properties
        .load(catalinaJar.getInputStream(new ZipEntry("org/apache/catalina/util/ServerInfo.properties")));

      String version = properties.getProperty(TOMCAT_VERSION_PROP_NAME);
      // The first supported prefix match returns true at once, leaving mMessage unchanged.
      for (String supportedVerion : mSupportedVersions) {
        if (version.startsWith(supportedVerion)) {
          return true;
        }
      }

      //accept a not supported but allowed version, showing a warning
      if (!valid && mNotSupportedButAllowedVersions != null) {
        // With supported 8.0 and allowed 7.0, a version of 7.0.47 lands here: a warning naming the
        // found version and the supported list is displayed right away, and the check still
        // passes.
        for (int i = 0; i < mNotSupportedButAllowedVersions.length; i++) {
          if (version.startsWith(mNotSupportedButAllowedVersions[i])) {
            valid = true;
            mMessage = getMsgResource("TomcatVersionValidator.warnMessage", version,
                                      Arrays.toString(mSupportedVersions));
            SessionContext.getUIDispatch().displayMessage(mMessage, getValueReplacer());
            return true;
          }
        }
      }
      // Neither list matched, so the failure message names the found version and the supported
      // list.
      mMessage =
        Util.getMsgResource("TomcatVersionValidator.version.not.supported", version, Arrays.toString(mSupportedVersions));
    } catch (IOException e) {
      // A catalina.jar that cannot be opened or read ends here, and the method returns false.
      mMessage = Util.getMsgResource("TomcatVersionValidator.error.reading", catalinaJarPath);
      mMessage = Util.getMsgResource("TomcatVersionValidator.invalid.version");
    }
    return false;

  }
}
