/*
 * Holds one tree object and an ordered, growable list of child nodes.
 * VirtualFileRegistry.buildTree fills it depth first, putting folders before items, and children
 * are read back by index.
 */
package atg.service.registry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a registry tree sent to a client: a RegistryTreeObject and its child nodes.
 */
public class RegistryTreeNode implements Serializable
{
  RegistryTreeObject mObject;
  /**
   * This raw list holds only RegistryTreeNode instances, in the order they were added, and
   * getChildAt casts on that basis.
   */
  List mChildren = new ArrayList();

  public RegistryTreeNode(RegistryTreeObject pObject)
  {
    mObject = pObject;
  }

  public RegistryTreeObject getRegistryTreeObject() { return mObject; }

  public void addChild(RegistryTreeNode pChild) { mChildren.add(pChild); }

  public int getChildCount() { return mChildren.size(); }

  public RegistryTreeNode getChildAt(int pIndex) { return (RegistryTreeNode) mChildren.get(pIndex); }

  public String toString()
  {
    return String.valueOf(mObject);
  }
}
