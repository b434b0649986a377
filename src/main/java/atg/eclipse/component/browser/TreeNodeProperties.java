/*
 * Adapts a TreeNode to the Properties view as a read-only IPropertySource. getPropertyDescriptors
 * decides which rows appear, and getPropertyValue answers each row by its id. The three id
 * constants tie the two methods together, so a new row needs an id, a descriptor and a branch in
 * getPropertyValue.
 */
package atg.eclipse.component.browser;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Shows a node of the component tree in the Properties view: its name, its path in the tree
 * and, for a component, its Nucleus path. The values are read-only.
 */
public class TreeNodeProperties implements IPropertySource
{
  static final String NAME = "name"; //$NON-NLS-1$
  static final String TREE_PATH = "treePath"; //$NON-NLS-1$
  static final String COMPONENT_PATH = "componentPath"; //$NON-NLS-1$

  private TreeNode mNode;

  public TreeNodeProperties(TreeNode pNode)
  {
    mNode = pNode;
  }

  public Object getEditableValue()
  {
    return this;
  }

  public IPropertyDescriptor[] getPropertyDescriptors()
  {
    // The component row appears only for component nodes that have a component path, so other
    // nodes show just the name and tree path rows.
    if (mNode instanceof ComponentTreeNode && ((ComponentTreeNode) mNode).getComponentPath() != null) {
      return new IPropertyDescriptor[] {
        new PropertyDescriptor(NAME, "Name"), //$NON-NLS-1$
        new PropertyDescriptor(TREE_PATH, "Tree path"), //$NON-NLS-1$
        new PropertyDescriptor(COMPONENT_PATH, "Component") //$NON-NLS-1$
      };
    }
    return new IPropertyDescriptor[] {
      new PropertyDescriptor(NAME, "Name"), //$NON-NLS-1$
      new PropertyDescriptor(TREE_PATH, "Tree path") //$NON-NLS-1$
    };
  }

  public Object getPropertyValue(Object pId)
  {
    if (NAME.equals(pId))
      return mNode.getName();
    if (TREE_PATH.equals(pId))
      return mNode.getTreePath();
    if (COMPONENT_PATH.equals(pId) && mNode instanceof ComponentTreeNode)
      return ((ComponentTreeNode) mNode).getComponentPath();
    // Unknown ids, and the component id on a node that is not a component, yield null.
    return null;
  }

  public boolean isPropertySet(Object pId)
  {
    // Always false, and the reset and set methods do nothing, which keeps every row read-only.
    return false;
  }

  public void resetPropertyValue(Object pId)
  {
  }

  public void setPropertyValue(Object pId, Object pValue)
  {
  }
}
