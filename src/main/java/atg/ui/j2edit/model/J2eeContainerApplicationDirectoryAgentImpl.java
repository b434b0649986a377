/*
 * Answers the directory calls on the server by reading module folders. getInstalledJ2eeModules
 * scans each managed module for application folders. getJ2eeAppInfo parses one application's
 * descriptor into a J2eeAppInfo and stores the result in a cache, which getCachedJ2eeAppInfo and
 * getCachedJ2eeAppInfoMap read; each of these works under the cache's own lock. A read that fails
 * removes the cache entry, so the cached lookup goes back to disk next time.
 */
package atg.ui.j2edit.model;

import atg.core.util.DOMUtils;
import atg.nucleus.GenericRMIService;
import atg.service.modules.Module;
import atg.service.modules.ModuleManager;
import atg.servlet.minimal.J2EEModuleType;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Server side of the directory of the J2EE applications of the server's modules. The
 * applications of a module are the folders under <code>j2ee-apps</code> in the module's folder
 * that hold a META-INF/application.xml; each web module the application names gets its folder
 * ("path", the document root of its pages) and its "contextRoot".
 */
public class J2eeContainerApplicationDirectoryAgentImpl extends GenericRMIService
  implements J2eeContainerApplicationDirectoryAgent
{
  /** The folder of a module that its J2EE applications are staged in */
  public static final String J2EE_APPS_DIR = "j2ee-apps";

  ModuleManager mModuleManager;

  /** The application infos read last, by J2eeDirUtils.makeCacheKey */
  Map mCache = new HashMap();

  public J2eeContainerApplicationDirectoryAgentImpl() throws RemoteException {
  }

  /** The modules whose folders are searched */
  public void setModuleManager(ModuleManager pModuleManager) {
    mModuleManager = pModuleManager;
  }

  public ModuleManager getModuleManager() {
    return mModuleManager;
  }

  /** The modules that hold at least one application, with their applications */
  public J2eeModuleInfo[] getInstalledJ2eeModules() {
    List found = new ArrayList();
    Module[] modules = mModuleManager.getModules();
    for (int i = 0; i < modules.length; i++) {
      // The module name is used as a path resolved against the working directory, and it is also
      // passed as the module's name and relative path.
      File root = new File(modules[i].getName()).getAbsoluteFile();
      File apps = new File(root, J2EE_APPS_DIR);
      String[] names = apps.list();
      // list gives null when j2ee-apps is missing or is not a directory, so such modules are
      // skipped.
      if (names == null)
        continue;
      // Sorting lists the applications by name, and the module info keeps that order.
      Arrays.sort(names);
      J2eeModuleInfoImpl info =
        new J2eeModuleInfoImpl(modules[i].getName(), root.getPath(), modules[i].getName(), apps.getPath());
      for (int j = 0; j < names.length; j++) {
        File app = new File(apps, names[j]);
        // Only folders recognized as applications count, and each is recorded as staged with no
        // source archive.
        if (app.isDirectory() && Stager.determineModuleType(app) == J2EEModuleType.MODULE_TYPE_APPLICATION)
          info.addApplication(new Application(names[j], null, true));
      }
      // Modules without any application are left out.
      if (info.getApplicationNames().length > 0)
        found.add(info);
    }
    return (J2eeModuleInfo[]) found.toArray(new J2eeModuleInfo[found.size()]);
  }

  /** No module offers templates of new applications */
  public TreeMap getJ2eeTemplates() {
    return new TreeMap();
  }

  /**
   * The web modules of the application pAppName of pModule, read from its application.xml,
   * or null if it has none that can be read.
   */
  public J2eeAppInfo getJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) {
    File appDir = new File(pModule.getStagingDirectoryRoot(), pAppName);
    J2eeAppInfo info = null;
    try {
      // A missing or unreadable descriptor ends in the catch with info still null.
      Document doc = DOMUtils.getDocumentBuilder().parse(new File(appDir, Stager.APPLICATION_DESCRIPTOR));
      info = new J2eeAppInfo();
      WebModuleStager web = new WebModuleStager();
      NodeList modules = doc.getElementsByTagName(web.getModuleNameTag());
      for (int i = 0; i < modules.getLength(); i++) {
        Element module = (Element) modules.item(i);
        String name = web.getArchiveFileName(module);
        // The module's path is its name under the application folder, e.g. a module named shop.war
        // gets the application folder plus /shop.war.
        info.setWarModuleProperty(name, "path", new File(appDir, name).getPath());
        String contextRoot = web.getChildNodeValueByTagName(module, "context-root");
        // contextRoot is stored only when the element exists; otherwise reads of it give null.
        if (contextRoot != null)
          info.setWarModuleProperty(name, "contextRoot", contextRoot);
      }
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError("Can't read the application " + appDir + ": " + exc);
    }
    String key = J2eeDirUtils.makeCacheKey(pModule, pAppName);
    synchronized (mCache) {
      // A failed read drops any older entry rather than keeping stale data.
      if (info == null)
        mCache.remove(key);
      else
        mCache.put(key, info);
    }
    return info;
  }

  /** The application info read last, or read now if there is none */
  public J2eeAppInfo getCachedJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) {
    J2eeAppInfo info;
    synchronized (mCache) {
      info = (J2eeAppInfo) mCache.get(J2eeDirUtils.makeCacheKey(pModule, pAppName));
    }
    // The lock is released before a miss is read, so two callers may parse the same application at
    // once, and the later put wins.
    return (info != null) ? info : getJ2eeAppInfo(pModule, pAppName);
  }

  public Map getCachedJ2eeAppInfoMap() {
    synchronized (mCache) {
      // A copy is returned so callers can iterate without the lock; the infos inside are shared.
      return new HashMap(mCache);
    }
  }
}
