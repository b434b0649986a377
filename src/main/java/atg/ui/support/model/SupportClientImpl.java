package atg.ui.support.model;

import atg.ui.common.model.BasicClientImpl;
import atg.ui.support.SupportResources;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Vector;

/**
 * The client-side support agent for DSC and the submit-to-DTS wizard.
 */
public class SupportClientImpl extends BasicClientImpl
  implements SupportClient
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/model/SupportClientImpl.java#2 $$Change: 768621 $";


  // Support constants
  public static final String KEY_LICENSE_MAP
  = "licenseModuleMap";

  ////////////////////////////////////
  // Data members
  ////////////////////////////////////
  private SupportAgent mAgent;
  /**
   * Each cache field stays null until a fetch succeeds. A failed fetch, or a null result from the
   * agent, leaves it null, and the next call asks the agent again.
   */
  private SupportPlatformInfo mPlatformInfo;
  private String[] mRunningProducts;
  private String mServerClasspath;
  private String mServerConfigpath;
  // the app server name
  private String mAppserverName;
  // dynamo version
  private String mDynamoVersion;
  // dynamo patch level
  private String mDynamoPatchLevel;

  ////////////////////////////////////////////////////////////////
  //---------------------------------------
  /** Create a client that reads its data from the given support agent */
  //---------------------------------------
  public SupportClientImpl(SupportAgent pAgent) {
    // The agent is not checked here. Every getter dereferences it, so it must be non-null.
    this.mAgent = pAgent;
  }

  ////////////////////////////////////////////////////////////////
  //---------------------------------------
  // Data access methods
  //---------------------------------------
  /**
   * Return the OS information of the server JVM.
   * @return platform info on the server JVM.
   */
  public SupportPlatformInfo getPlatformInfo () {
    // Fetched from the agent once, then reused. A RemoteException goes to handleRemoteException
    // and leaves the cache null.
    if (mPlatformInfo == null) {
      try {
        this.mPlatformInfo = this.mAgent.getPlatformInfo();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mPlatformInfo;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the server's running Dynamo products, which are translated
   * from the licenses checklist data supplied by the SupportAgent.
   */
  public String[] getRunningProducts () {
    if (mRunningProducts == null) {
      try {
          Vector moduleList = new Vector();

          // Get all the components with licenses
          String[] licenses = this.mAgent.getLicenseChecklist();

          // Map each license to its Dynamo module
          Map licenseMapping = SupportResources.getMap(KEY_LICENSE_MAP);
          // Licenses with no entry in the map are dropped. Two licenses that map to the same
          // module yield that module twice.
          for (int i=0; i<licenses.length; i++) {
            String module
            = (String)licenseMapping.get(licenses[i]);
            if (module != null) {
              moduleList.add(module);
            }
          }
          String[] modules = new String[moduleList.size()];
          for (int j=0; j<modules.length; j++) {
            modules[j] = (String)moduleList.elementAt(j);
          }
          // Assigned only after the whole list is built, so a failure part way through leaves the
          // cache unset.
          mRunningProducts = modules;
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mRunningProducts;
  }

 ////////////////////////////////////////////////////////////////
  /**
   * Return the server classpath.
   */
  public String getServerClasspath () {
    if (mServerClasspath == null) {
      try {
        this.mServerClasspath = this.mAgent.getClasspath();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mServerClasspath;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the server configpath.
   */
  public String getServerConfigpath () {
    if (mServerConfigpath == null) {
      try {
        this.mServerConfigpath = this.mAgent.getConfigpath();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mServerConfigpath;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the application server name.
   */
  public String getAppserverName () {
    if (mAppserverName == null) {
      try {
        this.mAppserverName = this.mAgent.getAppserverName();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mAppserverName;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the version number of the running Dynamo.
   * @return Dynamo version
   */
  public String getDynamoVersion() {
    // A null version from the agent, as when the patch history cannot be parsed, is not cached, so
    // every call goes back to the server.
    if (mDynamoVersion == null) {
      try {
        this.mDynamoVersion = this.mAgent.getDynamoVersion();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mDynamoVersion;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the patch level of the running Dynamo.
   * @return Dynamo patch level
   */
  public String getDynamoPatchLevel() {
    if (mDynamoPatchLevel == null) {
      try {
        this.mDynamoPatchLevel = this.mAgent.getDynamoPatchLevel();
      } catch (RemoteException exc) {
        this.handleRemoteException(exc);
      }
    }
    return mDynamoPatchLevel;
  }

}
