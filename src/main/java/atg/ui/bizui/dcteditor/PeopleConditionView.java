package atg.ui.bizui.dcteditor;

import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.PropertyRuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  PeopleConditionView is a JLabel sub-class that displays a description of a single condition of the rule clause.  A
 *  clause may have zero, one, or several associated conditions.
 *  <p>
 *  The condition's property is a property of the people the rule applies to.
 */
public class PeopleConditionView extends PropertyBasedConditionView {

    //-------------------------------------
    // Class Variables
    //-------------------------------------

    public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleConditionView.java#2 $$Change: 768647 $";


    //-------------------------------------
    // Class Initialization
    //-------------------------------------

    protected PeopleConditionView() {
        // A click selects this condition unless it is already selected. Without a selection model,
        // clicks do nothing.
        addMouseListener(new MouseAdapter() {
            public static final String CLASS_VERSION =
                "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleConditionView.java#2 $$Change: 768647 $";

            public void mouseClicked(MouseEvent evt) {
                DCTSelectionModel seln = getSelectionModel();
                RuleSet ruleset = getRuleSet();
                RuleTree condition = getCondition();

                if ((seln != null) && (seln.getSelection() != condition)) {
                    seln.selectPeopleCondition(ruleset, condition);
                }
            }
        });
    }

    //--------------------------------------
    // Property Type Methods
    //--------------------------------------

    protected String firstOperandString(PropertyBasedRuleNode pNode) throws DCTNotEditableException,
                                                                          atg.security.SecurityException {
        try {
            // The cast doubles as the type test. Exceptions thrown by the builder itself still
            // propagate.
            return getConditionBuilder().propertyNodePropertyToString((PropertyRuleNode) pNode);
        } catch (ClassCastException cce) {
            // Not a PropertyRuleNode; fall back to the raw property name
            return pNode.getPropertyName();
        }
    }

}
