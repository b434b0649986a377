/*
 * Builds a name-to-component map by scanning the .properties files under containerPath in every
 * configuration root. It keeps those that subclasses accept through includeElement and that
 * nucleus can resolve. Starting the service runs refreshService, which replaces the whole map and
 * then calls elementsChanged. putElement and removeElement also call that hook, so subclasses can
 * rebuild derived indexes there. getContextPath, listContents and listViewEntries read the first
 * segment of each relative element name as a repository name.
 */
package atg.repository.nucleus;

import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationState;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.beans.IntrospectionException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A registry of components found under a nucleus folder (containerPath): every component
 * configured there (in any root of the configuration path) whose configuration passes
 * includeElement is resolved and kept under its path relative to the folder. Elements may also
 * be put and removed by hand.
 */
public abstract class AbstractRepositoryContainerService extends GenericService
{
  String mContainerPath;
  Map<String, Object> mElements = new LinkedHashMap<String, Object>();

  /** The nucleus folder scanned for elements (null: none is scanned). */
  public String getContainerPath() {
    return mContainerPath;
  }

  public void setContainerPath(String pContainerPath) {
    mContainerPath = pContainerPath;
  }

  public void doStartService() throws ServiceException {
    refreshService();
  }

  /** Scans the container folder again, dropping elements no longer configured there. */
  public synchronized void refreshService() {
    // Falls back to the global nucleus when this service has none of its own. With no container
    // path or no nucleus, the current elements stay as they are.
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    if (mContainerPath == null || nucleus == null)
      return;
    // Drops one trailing slash here, and the loop below drops a leading one for the file path. So
    // /a/b/ reads files under each root's a/b, while nucleus paths become /a/b/name.
    String base = mContainerPath.endsWith("/") ? mContainerPath.substring(0, mContainerPath.length() - 1) : mContainerPath;
    // A sorted set merges a name found in several roots into one entry and fixes the order in
    // which elements are resolved.
    TreeSet<String> names = new TreeSet<String>();
    for (String root : nucleus.getConfigPathNames())
      collect(new File(root, base.startsWith("/") ? base.substring(1) : base), "", names);
    Map<String, Object> found = new LinkedHashMap<String, Object>();
    for (String name : names) {
      String path = base + "/" + name;
      Configuration config = nucleus.findConfiguration(path);
      if (config == null || !includeElement(config))
        continue;
      Object element = nucleus.resolveName(path);
      if (element != null)
        found.put(name, element);
      else if (isLoggingWarning())
        logWarning("Element " + path + " could not be resolved");
    }
    // Swaps in a new map instead of editing the old one, so elements no longer configured
    // disappear, including ones put in by hand.
    mElements = found;
    elementsChanged();
  }

  /**
   * Walks a folder tree depth first and adds each .properties file as a name relative to the
   * start, so sub/Group.properties becomes sub/Group. A missing folder gives null from listFiles
   * and adds nothing.
   */
  static void collect(File pDir, String pPrefix, TreeSet<String> pNames) {
    File[] files = pDir.listFiles();
    if (files == null)
      return;
    for (File f : files) {
      if (f.isDirectory())
        collect(f, pPrefix + f.getName() + "/", pNames);
      else if (f.getName().endsWith(".properties"))
        pNames.add(pPrefix + f.getName().substring(0, f.getName().length() - ".properties".length()));
    }
  }

  /** True when the configured component belongs in this container; by default all do. */
  protected boolean includeElement(Configuration pConfig) {
    return true;
  }

  /** Called after the elements changed. */
  protected void elementsChanged() {
  }

  public synchronized Enumeration listElements() {
    return Collections.enumeration(new java.util.ArrayList<Object>(mElements.values()));
  }

  public synchronized Enumeration listElementNames() {
    return Collections.enumeration(new java.util.ArrayList<String>(mElements.keySet()));
  }

  public synchronized Object getElement(String pName) {
    return mElements.get(pName);
  }

  public synchronized void putElement(String pName, Object pElement) {
    mElements.put(pName, pElement);
    elementsChanged();
  }

  public synchronized Object removeElement(String pName) {
    Object old = mElements.remove(pName);
    elementsChanged();
    return old;
  }

  /** The nucleus path under which the components of the repository are kept. */
  public String getContextPath(String pRepositoryName) {
    // With container /groups and repository Foo, the result is /groups/Foo.
    return getContainerPath() == null ? null : getContainerPath() + "/" + pRepositoryName;
  }

  /** The names of the components of the repository, relative to its folder. */
  public synchronized String[] listContents(String pRepositoryName) {
    List<String> names = new ArrayList<String>();
    // Matches on the first path segment: for repository Foo, the name Foo/Bar/X gives Bar/X, while
    // the slash keeps FooBar/X out.
    String prefix = pRepositoryName + "/";
    for (String name : mElements.keySet())
      if (name.startsWith(prefix))
        names.add(name.substring(prefix.length()));
    return names.toArray(new String[names.size()]);
  }

  /**
   * The components of the repository in the view's sub-folder, and for the default view also
   * those directly in the repository's folder.
   */
  public synchronized RepositoryContainer.Entry[] listViewEntries(String pRepositoryName, String pViewName,
                                                                  boolean pDefaultView) {
    List<RepositoryContainer.Entry> entries = new ArrayList<RepositoryContainer.Entry>();
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    if (nucleus == null)
      return new RepositoryContainer.Entry[0];
    for (String name : listContents(pRepositoryName)) {
      // For view V, the name V/A is always kept and A is kept only for the default view; W/A never
      // is.
      if (!name.startsWith(pViewName + "/") && !(pDefaultView && name.indexOf('/') < 0))
        continue;
      final String path = getContextPath(pRepositoryName) + "/" + name;
      Configuration config = nucleus.findConfiguration(path);
      if (config == null)
        continue;
      try {
        // Builds a fresh state for each entry from its configuration. An introspection failure is
        // logged and skips only that entry.
        final ConfigurationState state = new ConfigurationState(config.getServiceClass());
        config.configureState(state, this);
        entries.add(new RepositoryContainer.Entry() {
            public String getAbsoluteName() { return path; }
            public ConfigurationState getConfigurationState() { return state; }
          });
      }
      catch (IntrospectionException exc) {
        if (isLoggingError())
          logError("Cannot describe " + path, exc);
      }
    }
    return entries.toArray(new RepositoryContainer.Entry[entries.size()]);
  }
}
