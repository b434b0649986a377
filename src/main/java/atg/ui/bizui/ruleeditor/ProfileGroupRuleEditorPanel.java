package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.AndRuleTree;

/**
 * The rule editor of a profile group: the group's rules choose people, so
 * a new rule has a people clause only.
 */
public class ProfileGroupRuleEditorPanel extends RuleEditorPanel
{
  protected AndRuleTree createNewRule()
  {
    AndRuleTree rule = new AndRuleTree();
    rule.addNode(createPeopleClause());
    return rule;
  }
}
