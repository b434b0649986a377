package atg.ui.bizui.ruleeditor;

/**
 * The rule editor of a content group: the group's rules choose content
 * items, so a new rule has a content clause only (as the base editor makes).
 */
public class ContentGroupRuleEditorPanel extends RuleEditorPanel
{
}
