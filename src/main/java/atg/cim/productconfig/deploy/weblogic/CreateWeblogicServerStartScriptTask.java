/*
 * Generates two WebLogic start scripts for one server instance: a Windows batch file and a shell
 * script. Both are filled from templates under the base plugin path. canExecute must pass first:
 * both templates must exist and the server instance name must be set. execute then puts the domain
 * path, server name and admin URL into the task properties. It runs the inherited execute twice on
 * the same properties, re-pointing the input and output paths between runs.
 */
package atg.cim.productconfig.deploy.weblogic;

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
 * Task used to create a start script on weblogic.
 * 
 */
public class CreateWeblogicServerStartScriptTask
  extends ReplaceDynamicValuesTask
{

  /**
   * Version string.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/CreateWeblogicServerStartScriptTask.java#3 $$Change: 788278 $";



  ///////////////////////////////////////////////////////////////////////////
  //// Constants
  ///////////////////////////////////////////////////////////////////////////

  private static final String WINDOWS_START_SCRIPT_NAME = "startServerOnWeblogic.bat";
  /**
   * Both script file names are appended directly to the server instance home path returned by
   * PropertyFileCreationUtils, so the two scripts land side by side in that directory.
   */
  private static final String NON_WINDOWS_START_SCRIPT_NAME = "startServerOnWeblogic.sh";

  /**
   * For a base plugin path P, the full template path becomes P + "filetemplate" + this value, for
   * example P + "filetemplate/appServerScripts/weblogic-start-bat.template".
   */
  private static final String WINDOWS_START_TEMPLATE_NAME = "/appServerScripts/weblogic-start-bat.template";
  private static final String NON_WINDOWS_TEMPLATE_SCRIPT_NAME = "/appServerScripts/weblogic-start-sh.template";

  /**
   * Keys under which execute stores the domain path, server name and admin URL in the task
   * properties before each template run.
   */
  private static final String DOMAIN_PATH_PROP_NAME = "DOMAIN_PATH";
  private static final String SERVER_NAME_PROP_NAME = "SERVER_NAME";
  private static final String ADMIN_URL_PROP_NAME = "ADMIN_URL";

  ///////////////////////////////////////////////////////////////////////////
  //// Instance Members
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Name of the server instance
   */
  private String mServerInstanceName = null;

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  ///////////////////////////////////////////////////////////////////////////
  //// Functions
  ///////////////////////////////////////////////////////////////////////////


  /**
   * @return the path of a windows template.
   */
  public static String getWindowsTemplatePath()
  {
    // Concatenated with no separator between the base plugin path and "filetemplate", so the base
    // path must already end with a separator.
    return SessionContext.getCimBasePluginPath() + "filetemplate" + WINDOWS_START_TEMPLATE_NAME;
  }

  /**
   * @return the path of a non-windows template.
   */
  public static String getNonWindowsTemplatePath()
  {
    return SessionContext.getCimBasePluginPath() + "filetemplate" + NON_WINDOWS_TEMPLATE_SCRIPT_NAME;
  }

  @Override
  public boolean canExecute() {
    // Ensure that a template exists for us to read from
    // for non windows
    File nonWin = new File(getNonWindowsTemplatePath());
    // The checks run in order and return at the first failure, so mMessage reports only one
    // problem even if several apply.
    if (!nonWin.exists())
    {
      mMessage = Util.getMsgResource("CreateWeblogicServerStartScriptTask.nonwin.template.doesnt.exist", nonWin.getAbsoluteFile());
      return false;
    }

    // for windows
    File win = new File(getWindowsTemplatePath());
    if (!win.exists())
    {
      mMessage = Util.getMsgResource("CreateWeblogicServerStartScriptTask.win.template.doesnt.exist", win.getAbsoluteFile());
      return false;
    }

    // The name is needed by execute both to locate the output directory and as the SERVER_NAME
    // value.
    if (Util.isNullOrBlank(getServerInstanceName())) {
      mMessage = Util.getMsgResource("CreateWeblogicServerStartScriptTask.serverinstname.notnull");
      return false;
    }

    return true;
  }
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // grab the Domain Path, URL, and build script path
    String domainPath = Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection().getProps().getProperty("domainPath"));
    // The admin URL goes through the same trailing-slash helper as the domain path before it is
    // stored under ADMIN_URL.
    String adminURL =  Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection().getProps().getProperty("url"));
    String scriptPath = PropertyFileCreationUtils.getServerInstanceHome(getServerInstanceName());

    String scriptFileName = null;

    // Set once before either run, so both generated scripts are produced with the executable flag
    // on.
    setExecutable(true);

    // Any properties already set on the task are kept; only the three keys below are added or
    // overwritten.
    Properties props = getProperties();
    if (props == null)
    {
      props = new Properties();
    }
    props.put(DOMAIN_PATH_PROP_NAME, domainPath);
    props.put(SERVER_NAME_PROP_NAME, getServerInstanceName());
    props.put(ADMIN_URL_PROP_NAME, adminURL);
    // Written back because props may be a freshly created object that the superclass has not seen.
    this.setProperties(props);

    scriptFileName = scriptPath + WINDOWS_START_SCRIPT_NAME;

    // do windows
    this.setInputPath(getWindowsTemplatePath());
    this.setOutputPath(scriptFileName);
    // The progress monitor is not forwarded; the inherited execute receives null.
    super.execute(null);

    // do non-windows
    scriptFileName = scriptPath + NON_WINDOWS_START_SCRIPT_NAME;

    // The second run reuses the same properties; only the template and output file change.
    this.setInputPath(getNonWindowsTemplatePath());
    this.setOutputPath(scriptFileName);
    super.execute(null);
  }
}
