package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.ui.common.model.DynamicParamTreeNode;
import atg.ui.common.model.ProjectModel;

import java.beans.IntrospectionException;

/**
 * Tree node whose user object is a ComponentTreeObject; it caches that component's bean info after
 * the first successful lookup.
 */
public class ComponentDynamicBeanTreeNode extends DynamicParamTreeNode {
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentDynamicBeanTreeNode.java#2 $$Change: 768621 $";

    static final long serialVersionUID = 8219122107790471420L;

    ProjectModel mProjectModel;
    DynamicBeanInfo mBeanInfo;

    /**
     * No user object here, so getDynamicBeanInfo returns null until one is set.
     */
    public ComponentDynamicBeanTreeNode(ProjectModel pProjectModel) {
      mProjectModel = pProjectModel;
    }

    /**
     * Instantiates a new ComponentDynamicBeanTreeNode
     * containing the specified ComponentTreeObject.
     * @param pProjectModel The project model.
     * @param cto The ComponentTreeObject.
     */
    public ComponentDynamicBeanTreeNode(ProjectModel pProjectModel, ComponentTreeObject cto) {
      super(cto);
      mProjectModel = pProjectModel;
    }


    /**
     * Get the underlying ComponentTreeObject associated with this node.
     * @return ComponentTreeObject.
     */
    public ComponentTreeObject getComponentTreeObject(){
      // Raises ClassCastException if the user object is of another type.
      return (ComponentTreeObject)getUserObject();
    }

    public DynamicBeanInfo getDynamicBeanInfo() {
      ComponentTreeObject cto = getComponentTreeObject();

      if (cto != null) {
        // Once found, the bean info is cached. A null result is looked up again on the next call.
        if (mBeanInfo == null) {
          try {
            mBeanInfo = mProjectModel.getComponentClient().getBeanInfo(cto.getPathname());
          } catch ( IntrospectionException exc ) {
            // fall back to the bean info of the component's class
            try {
              // Falls back to bean info built from the component's class. If that also fails, the
              // result stays null and the next call tries again.
              mBeanInfo = DynamicBeans.getBeanInfoFromType(cto.getComponentClass());
            } catch ( IntrospectionException exc2 ) {
            }
          }
        }
      }
      return mBeanInfo;
    }

}
