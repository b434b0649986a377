/*
 * Collects the item-group components under containerPath and indexes them by repository. Whenever
 * the element map changes, elementsChanged regroups the names by their first path segment into one
 * GroupProperties per repository. Lookups read that index, and deleteConfiguration removes both an
 * element and its live component.
 */
package atg.repository.nucleus;

import atg.nucleus.Configuration;
import atg.repository.RepositoryItemGroup;
import atg.repository.groups.GroupProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The item groups configured under containerPath, one folder per repository:
 * containerPath/RepositoryName/GroupName (deeper folders give names like "Folder/GroupName").
 */
public class RepositoryGroupContainerService extends AbstractRepositoryContainerService
  implements RepositoryGroupContainer, RepositoryContainer
{
  Map<String, GroupProperties> mGroupProperties = new HashMap<String, GroupProperties>();

  /** Only item groups belong here. */
  protected boolean includeElement(Configuration pConfig) {
    Class type = pConfig.getServiceClass();
    // A configuration with no service class is left out.
    return type != null && RepositoryItemGroup.class.isAssignableFrom(type);
  }

  protected synchronized void elementsChanged() {
    // Builds a new index and replaces the old one, so repositories whose last group went away drop
    // out.
    Map<String, GroupProperties> props = new HashMap<String, GroupProperties>();
    java.util.Enumeration names = listElementNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      int slash = name.indexOf('/');
      Object element = getElement(name);
      // Names with no slash sit directly in the container and belong to no repository. For
      // Foo/Folder/G, the repository is Foo and the group name is Folder/G.
      if (slash < 0 || !(element instanceof RepositoryItemGroup))
        continue;
      String repository = name.substring(0, slash);
      GroupProperties gp = props.get(repository);
      if (gp == null) {
        gp = new GroupProperties(repository);
        props.put(repository, gp);
      }
      gp.addGroup(name.substring(slash + 1), (RepositoryItemGroup)element);
    }
    mGroupProperties = props;
  }

  public synchronized RepositoryItemGroup getGroup(String pRepositoryName, String pGroupName) {
    GroupProperties gp = mGroupProperties.get(pRepositoryName);
    return gp == null ? null : gp.getGroup(pGroupName);
  }

  public synchronized GroupProperties getGroupProperties(String pRepositoryName) {
    return mGroupProperties.get(pRepositoryName);
  }

  public synchronized java.util.Enumeration getGroups(String pRepositoryName) {
    GroupProperties gp = mGroupProperties.get(pRepositoryName);
    // Returns an empty enumeration instead of null for an unknown repository, unlike
    // getGroupProperties.
    return gp == null ? java.util.Collections.enumeration(new ArrayList<Object>()) : gp.getGroups();
  }

  /**
   * Drops the group configured at the absolute nucleus path (after its configuration file was
   * deleted), so it is no longer a group of its repository.
   */
  public synchronized void deleteConfiguration(String pPath) {
    String base = getContainerPath() == null ? "" : getContainerPath() + "/";
    // Strips the container prefix to get the element name, so for container /groups the path
    // /groups/Foo/G gives Foo/G. A path outside the container is used whole.
    String name = pPath.startsWith(base) ? pPath.substring(base.length()) : pPath;
    // removeElement runs elementsChanged, so the group leaves its repository's index before the
    // live component is dropped.
    removeElement(name);
    atg.nucleus.Nucleus nucleus = getNucleus() != null ? getNucleus() : atg.nucleus.Nucleus.getGlobalNucleus();
    if (nucleus != null) {
      Object component = nucleus.resolveName(pPath, false);
      if (component != null)
        nucleus.removeLiveComponent(component);
    }
  }
}
