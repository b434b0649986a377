/*
 * Changes two choices of the base editor: new rules get a people clause in place of the content
 * clause, and every condition row compares target attributes, even in a people clause.
 */
package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.AndRuleTree;

/**
 * The rule editor of a profile group: the group's rules choose people, so
 * a new rule has a people clause only, whose conditions compare the
 * attributes of the people the group targets.
 */
public class ProfileGroupRuleEditorPanel extends RuleEditorPanel
{
  protected AttributeComparisonPanel createComparisonPanel(boolean pPeople)
  {
    return createTargetComparisonPanel();
  }

  protected AndRuleTree createNewRule()
  {
    AndRuleTree rule = new AndRuleTree();
    rule.addNode(createPeopleClause());
    return rule;
  }
}
