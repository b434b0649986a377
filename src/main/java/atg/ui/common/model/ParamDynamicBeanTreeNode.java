/*
 * A bean tree node for a droplet parameter. Its label is the ParamDescriptor's display name, the
 * DynamicBeanInfo goes to the bean tree node, and the descriptor itself becomes the user object.
 */
package atg.ui.common.model;

import atg.beans.DynamicBeanInfo;
import atg.droplet.ParamDescriptor;

public class ParamDynamicBeanTreeNode extends BeanDynamicBeanTreeNode {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/ParamDynamicBeanTreeNode.java#2 $$Change: 768621 $";

  static final long serialVersionUID = 2288481936263254800L;

  //-------------------------------------
  // Constructor
  //-------------------------------------

  public ParamDynamicBeanTreeNode (ParamDescriptor pd, 
                               DynamicBeanInfo dbi) {
    super (pd.getDisplayName(), dbi);
    // Set after the superclass constructor runs, so the descriptor is the user object callers see.
    setUserObject(pd);
  }
} // end-of-class
