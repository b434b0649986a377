/*
 * Keeps a repository's named item groups in insertion order, and all access to the map is
 * synchronized on the instance. Adding under an existing name replaces that group but keeps its
 * place in the order, as LinkedHashMap does.
 */
package atg.repository.groups;

import atg.repository.RepositoryItemGroup;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The groups defined for the items of one repository, each by name; an item's membership of a
 * group reads like a boolean property named after the group.
 */
public class GroupProperties
{
  String mRepositoryName;
  Map<String, RepositoryItemGroup> mGroups = new LinkedHashMap<String, RepositoryItemGroup>();

  public GroupProperties(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  public String getRepositoryName() {
    return mRepositoryName;
  }

  public synchronized void addGroup(String pName, RepositoryItemGroup pGroup) {
    mGroups.put(pName, pGroup);
  }

  public synchronized void removeGroup(String pName) {
    mGroups.remove(pName);
  }

  public synchronized RepositoryItemGroup getGroup(String pName) {
    return mGroups.get(pName);
  }

  /** Returns the names of the groups. */
  public synchronized Enumeration getGroupNames() {
    // Copies the names first, so the enumeration is a snapshot that later adds and removes do not
    // affect and that can be read outside the lock.
    return Collections.enumeration(new java.util.ArrayList<String>(mGroups.keySet()));
  }

  /** Returns the groups. */
  public synchronized Enumeration getGroups() {
    return Collections.enumeration(new java.util.ArrayList<RepositoryItemGroup>(mGroups.values()));
  }
}
