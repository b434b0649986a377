package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

/**  Displays the group names associated with a People audience targeter.  */
public class PeopleGroupsView extends GroupsView {

    //--------------------------------------
    // Class Variables
    //--------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleGroupsView.java#2 $$Change: 768647 $";


    //--------------------------------------
    // Class Intialization
    //--------------------------------------

    /**  Creates a new PeopleGroupsView.  */
    protected PeopleGroupsView() {
    }


    //--------------------------------------
    // Display Methods
    //--------------------------------------

    /** Returns an enumeration of the group names.  */
    GroupEnumeration getGroupNames(DynamicContentModel pModel,
                                   RuleTree pGroups) {
        // Each call returns a new enumeration, so every pass starts at the first group.
        return new PeopleGroupEnumeration(pModel, pGroups);
    }

    void selectGroups(DCTSelectionModel pSelection,
                      RuleSet pRuleSet,
                      RuleTree pGroups) {
        // pSelection must not be null; it is dereferenced without a check.
        pSelection.selectPeopleSourceGroups(pRuleSet, pGroups);
    }

    String getItemsLabel() {
        return Strings.PEOPLE;
    }

    /**
     * This is a fixed tag, not a display label taken from Strings.
     */
    String getNotEditableExceptionTag() {
        return "cannotDisplayPeopleGroups";
    }
}
