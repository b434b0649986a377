package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.targeting.rules.RuleTree;

/**  An enumeration of the group names associated with a RuleNode tree.  */
class PeopleGroupEnumeration extends GroupEnumeration {

    //------------------------------------
    // Class Variables
    //------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleGroupEnumeration.java#2 $$Change: 768647 $";


    PeopleGroupEnumeration(DynamicContentModel pContentModel, RuleTree pRuleTree) {
        super(pContentModel, pRuleTree);
    }

    /**
     * People groups are resolved against the profile item descriptor of the model's source map.
     */
    DynamicBeanInfo getGroupContext() {
        return mModel.getSourceMapModel().getProfileItemDescriptor();
    }
}
