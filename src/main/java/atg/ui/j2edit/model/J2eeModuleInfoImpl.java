/*
 * Records a module's name, root folder, relative path and staging folder, together with its
 * applications kept by name in the order they were added.
 */
package atg.ui.j2edit.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A module holding J2EE applications, with the directory they are staged under.
 */
public class J2eeModuleInfoImpl implements J2eeModuleInfo
{
  String mModuleName;
  String mModuleRoot;
  String mRelativeModulePath;
  String mStagingDirectoryRoot;
  /**
   * Adding an application whose name is already present replaces it but keeps its first position.
   */
  Map<String, Application> mApplications = new LinkedHashMap<String, Application>();

  public J2eeModuleInfoImpl(String pModuleName, String pModuleRoot,
                            String pRelativeModulePath, String pStagingDirectoryRoot)
  {
    mModuleName = pModuleName;
    mModuleRoot = pModuleRoot;
    mRelativeModulePath = pRelativeModulePath;
    mStagingDirectoryRoot = pStagingDirectoryRoot;
  }

  public void addApplication(Application pApplication)
  {
    mApplications.put(pApplication.getName(), pApplication);
  }

  public String getModuleName()
  {
    return mModuleName;
  }

  public String getModuleRoot()
  {
    return mModuleRoot;
  }

  public String getRelativeModulePath()
  {
    return mRelativeModulePath;
  }

  public String getStagingDirectoryRoot()
  {
    return mStagingDirectoryRoot;
  }

  public String[] getApplicationNames()
  {
    // Returns a new array in the order of adding, empty when there are no applications.
    return mApplications.keySet().toArray(new String[mApplications.size()]);
  }

  public Application getApplication(String pAppName)
  {
    return mApplications.get(pAppName);
  }

  public String getSourceArchiveFileName(String pAppName)
  {
    Application app = getApplication(pAppName);
    // Null both for an unknown application and for one with no source archive.
    return (app == null) ? null : app.getSourceArchiveFileName();
  }

  public boolean containsApplication(String pAppName)
  {
    return mApplications.containsKey(pAppName);
  }

  public String toString()
  {
    // Shown as its module name alone wherever the info is turned into text.
    return mModuleName;
  }
}
