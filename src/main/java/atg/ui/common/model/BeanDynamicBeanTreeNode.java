/*
 * Tree node that holds the DynamicBeanInfo of a named bean, fixed at construction, for whatever
 * expands the node into the bean's properties.
 */
package atg.ui.common.model;

import atg.beans.DynamicBeanInfo;

/**
 * Tree node of a named bean; its children are the properties its bean info describes.
 */
public class BeanDynamicBeanTreeNode extends DynamicParamTreeNode {

  DynamicBeanInfo mDynamicBeanInfo;

  public BeanDynamicBeanTreeNode (String pName, DynamicBeanInfo pDynamicBeanInfo) {
    super(pName);
    mDynamicBeanInfo = pDynamicBeanInfo;
  }

  public DynamicBeanInfo getDynamicBeanInfo() {
    return mDynamicBeanInfo;
  }
}
