package atg.cim.productconfig.serverinstance.tomcat;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.io.File;
import java.util.Properties;

/**
 * Task for substituting values in start server script.
 * 
 * @see ReplaceDynamicValuesTask
 */
public class CreateTomcatServerStartScriptTask extends ReplaceDynamicValuesTask {

  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/tomcat/CreateTomcatServerStartScriptTask.java#3 $$Change: 788278 $";

  /** script name on windows platform */
  private static final String WINDOWS_START_SCRIPT_NAME =
      "startServerOnTomcat.bat";

  /** script name on non-windows platform */
  private static final String NON_WINDOWS_START_SCRIPT_NAME =
      "startServerOnTomcat.sh";

  /** template with settings to replace on windows platform */
  private static final String WINDOWS_START_TEMPLATE_NAME =
      "/appServerScripts/tomcat-start-bat.template";

  /** template with settings to replace on non-windows platform */
  private static final String NON_WINDOWS_TEMPLATE_SCRIPT_NAME =
      "/appServerScripts/tomcat-start-sh.template";

  /** key for the TOMCAT_HOME property */
  public static final String TOMCAT_HOME_PROP_NAME = "TOMCAT_HOME";

  /** key for the SERVER_NAME property. */
  public static final String SERVER_NAME_PROP_NAME = "SERVER_NAME";

  /** instance name */
  private String mServerInstanceName = null;

  /**
   * Get the name of the Tomcat server instance.
   * 
   * @return the name of the Tomcat server instance to create.
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * Set the name of the Tomcat server instance.
   * 
   * @param pServerInstanceName
   *          the name of the server instance to create
   */
  public void setServerInstanceName(final String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * Get the absolute path of the Windows specific template.
   * 
   * @return the absolute path of the template
   */
  public static String getWindowsTemplatePath() {
    return SessionContext.getCimBasePluginPath() + "filetemplate"
        + WINDOWS_START_TEMPLATE_NAME;
  }

  /**
   * Get the absolute path of the UNIX like operation system specific template.
   * 
   * @return the absolute path of the template
   */
  public static String getNonWindowsTemplatePath() {
    return SessionContext.getCimBasePluginPath() + "filetemplate"
        + NON_WINDOWS_TEMPLATE_SCRIPT_NAME;
  }

  /**
   * {@inheritDoc}
   */
  @Override public boolean canExecute() {
    // Both templates must exist even though only one platform will use its script, because execute
    // always writes both scripts. If both are missing, the message names the non-Windows template.
    File scriptFile = new File(getNonWindowsTemplatePath());

    if (!scriptFile.exists()) {
      mMessage =
          Util.getMsgResource("CreateTomcatServerStartScriptTask.non.windows.template",
              scriptFile.getAbsoluteFile());

      return false;
    }

    scriptFile = new File(getWindowsTemplatePath());

    if (!scriptFile.exists()) {
      mMessage =
          Util.getMsgResource("CreateTomcatServerStartScriptTask.windows.template",
              scriptFile.getAbsoluteFile());

      return false;
    }

    // The instance name picks the output directory and fills SERVER_NAME, so a null or blank name
    // blocks execution.
    if (Util.isNullOrBlank(getServerInstanceName())) {
      mMessage =
          Util.getMsgResource("CreateTomcatServerStartScriptTask.instance.name.not.null");

      return false;
    }

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void execute(final IProgressMonitor pProgressMonitor)
      throws TaskException {

    String tomcatPath =
        Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection()
            .getProps().getProperty("path"));

    // The script file names are appended to this home path with no separator added.
    String scriptPath =
        PropertyFileCreationUtils.getServerInstanceHome(getServerInstanceName());
    String scriptFileName = null;

    // Set once here, so this setting holds for both template runs below.
    setExecutable(true);

    Properties props = getProperties();

    // Existing properties are updated in place, so any earlier TOMCAT_HOME or SERVER_NAME values
    // are overwritten.
    if (props == null) {
      props = new Properties();
    }

    props.put(TOMCAT_HOME_PROP_NAME, tomcatPath);
    props.put(SERVER_NAME_PROP_NAME, getServerInstanceName());

    setProperties(props);

    // Both scripts are written on every platform from the same properties, Windows first. If the
    // first run throws, the shell script is not written.
    scriptFileName = scriptPath + WINDOWS_START_SCRIPT_NAME;
    setInputPath(getWindowsTemplatePath());
    setOutputPath(scriptFileName);

    // The caller's progress monitor is not passed on; each run gets null.
    super.execute(null);

    scriptFileName = scriptPath + NON_WINDOWS_START_SCRIPT_NAME;
    setInputPath(getNonWindowsTemplatePath());
    setOutputPath(scriptFileName);

    super.execute(null);
  }

}
