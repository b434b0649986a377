package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.targeting.rules.RuleTree;
import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.RuleTags;
import atg.ui.bizui.dcteditor.RuleUtils;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.dcteditor.event.DCTSelectionEvent;
import atg.ui.bizui.dcteditor.event.DCTSelectionListener;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editing half of a rules editor: it acts on the rules of a dynamic
 * content model through the shared selection. It adds show and hide rules
 * to the selected rule set, deletes the selected rule object, widens the
 * selection to its rule or rule set, and shows what is selected.
 */
public class RuleEditorPanel extends JPanel
  implements DCTSelectionListener, RuleTags
{
  //-------------------------------------
  protected DynamicContentModel mTargeterModel;
  protected DCTSelectionModel mSelection;
  protected SourceMapModel mSourceModel;
  protected JLabel mSelectionLabel;

  //-------------------------------------
  public RuleEditorPanel()
  {
    setLayout(new BorderLayout());
    mSelectionLabel = new JLabel(" ");
    add(mSelectionLabel, BorderLayout.CENTER);
  }

  //-------------------------------------
  /** Set the source map model that names the objects rules may refer to */
  public void initialize(SourceMapModel pSourceModel)
  {
    mSourceModel = pSourceModel;
  }

  public SourceMapModel getSourceModel() { return mSourceModel; }

  public void setTargeterModel(DynamicContentModel pTargeterModel)
  {
    mTargeterModel = pTargeterModel;
    updateSelectionLabel();
  }

  public DynamicContentModel getTargeterModel() { return mTargeterModel; }

  public void setSelectionModel(DCTSelectionModel pSelection)
  {
    if (mSelection != null)
      mSelection.removeSelectionListener(this);
    mSelection = pSelection;
    if (mSelection != null)
      mSelection.addSelectionListener(this);
    updateSelectionLabel();
  }

  public DCTSelectionModel getSelectionModel() { return mSelection; }

  //-------------------------------------
  public void selectionChanged(DCTSelectionEvent e)
  {
    updateSelectionLabel();
  }

  /** Show the selected rule object */
  protected void updateSelectionLabel()
  {
    Object selected = (mSelection == null) ? null : mSelection.getSelection();
    String text = " ";
    if (selected instanceof RuleTree && ((RuleTree) selected).getTag() != null)
      text = ((RuleTree) selected).getTag();
    else if (selected instanceof RuleTree)
      text = ((RuleTree) selected).getOperationName();
    else if (selected instanceof RuleSetReference)
      text = selected.toString().trim();
    else if (selected != null)
      text = selected.getClass().getName();
    mSelectionLabel.setText(text);
  }

  //-------------------------------------
  // Creating rules
  //-------------------------------------
  /** Add a rule showing content to the selected rule set */
  public void createShowRule()
  {
    createRule(true);
  }

  /** Add a rule hiding content to the selected rule set */
  public void createHideRule()
  {
    createRule(false);
  }

  protected void createRule(boolean pShow)
  {
    if (mTargeterModel == null)
      return;
    RuleSet ruleset = getTargetRuleSet();
    AndRuleTree rule = createNewRule();
    if (pShow)
      mTargeterModel.addAcceptRule(ruleset, rule);
    else
      mTargeterModel.addRejectRule(ruleset, rule);
    if (mSelection != null)
      mSelection.selectRule(ruleset, rule);
  }

  /**
   * The rule set new rules go to: the selected one, else the last one;
   * a model without rule sets gets a new one.
   */
  protected RuleSet getTargetRuleSet()
  {
    RuleSet ruleset = (mSelection == null) ? null : mSelection.getSelectionRuleSet();
    if (ruleset != null)
      return ruleset;
    RuleSet[] rulesets = mTargeterModel.getRuleSets();
    if (rulesets != null && rulesets.length > 0)
      return rulesets[rulesets.length - 1];
    ruleset = new RuleSet();
    mTargeterModel.addRuleSet(ruleset);
    return ruleset;
  }

  /**
   * A new rule: a content clause whose sources and conditions are still to
   * be chosen.
   */
  protected AndRuleTree createNewRule()
  {
    AndRuleTree rule = new AndRuleTree();
    rule.addNode(createContentClause());
    return rule;
  }

  protected RuleTree createContentClause()
  {
    AndRuleTree clause = new AndRuleTree();
    clause.setTag(TAG_CONTENT);
    AndRuleTree conditions = new AndRuleTree();
    conditions.setTag(TAG_CONTENT_CONDITIONS);
    clause.addNode(conditions);
    return clause;
  }

  protected RuleTree createPeopleClause()
  {
    AndRuleTree clause = new AndRuleTree();
    clause.setTag(TAG_PEOPLE);
    AndRuleTree conditions = new AndRuleTree();
    conditions.setTag(TAG_PEOPLE_CONDITIONS);
    clause.addNode(conditions);
    return clause;
  }

  //-------------------------------------
  // Selecting
  //-------------------------------------
  /** Select the whole rule that holds the selection */
  public void selectEntireRule()
  {
    if (mSelection == null)
      return;
    AndRuleTree rule = getSelectedRule();
    if (rule != null)
      mSelection.selectRule(mSelection.getSelectionRuleSet(), rule);
  }

  /** Select the whole rule set that holds the selection */
  public void selectEntireRuleSet()
  {
    if (mSelection == null || mSelection.getSelectionRuleSet() == null)
      return;
    mSelection.selectRuleSet(mSelection.getSelectionRuleSet());
  }

  /** The top rule (a show or hide rule) that holds the selection, or null */
  protected AndRuleTree getSelectedRule()
  {
    Object selected = mSelection.getSelection();
    if (!(selected instanceof RuleNode))
      return null;
    RuleNode node = (RuleNode) selected;
    while (node.getParent() != null)
      node = node.getParent();
    return (node instanceof AndRuleTree) ? (AndRuleTree) node : null;
  }

  //-------------------------------------
  // Deleting
  //-------------------------------------
  /** Delete the selected rule object from the rules */
  public void deleteSelection()
  {
    if (mSelection == null || mTargeterModel == null)
      return;
    Object selected = mSelection.getSelection();
    RuleSet ruleset = mSelection.getSelectionRuleSet();
    if (selected == null)
      return;

    switch (mSelection.getSelectionMode()) {
      case DCTSelectionModel.RULESET:
        mTargeterModel.removeRuleSet(ruleset);
        break;
      case DCTSelectionModel.REFERENCE:
        mTargeterModel.removeInclude(ruleset, (RuleSetReference) selected);
        break;
      case DCTSelectionModel.RULE:
        mTargeterModel.removeRule(ruleset, (AndRuleTree) selected);
        break;
      case DCTSelectionModel.CONTENT_SOURCE_IDS:
        mTargeterModel.removeSourceIds(ruleset, (AnyRuleTree) ((RuleNode) selected).getParent(),
                                       (MatchIdRuleTree) selected);
        break;
      case DCTSelectionModel.CONTENT_SOURCE_FOLDERS:
        mTargeterModel.removeSourceFolders(ruleset, (AnyRuleTree) ((RuleNode) selected).getParent(),
                                           (InFoldersRuleTree) selected);
        break;
      case DCTSelectionModel.CONTENT_SOURCE_GROUPS:
      case DCTSelectionModel.PEOPLE_SOURCE_GROUPS:
        mTargeterModel.removeSourceGroups(ruleset, (AnyRuleTree) ((RuleNode) selected).getParent(),
                                          (RuleTree) selected);
        break;
      case DCTSelectionModel.CONTENT_SOURCE_ROLES:
        mTargeterModel.removeSourceRoles(ruleset, (AnyRuleTree) ((RuleNode) selected).getParent(),
                                         (RuleTree) selected);
        break;
      case DCTSelectionModel.CONTENT_CONDITION:
      case DCTSelectionModel.PEOPLE_CONDITION:
      case DCTSelectionModel.CALENDAR_CONDITION:
      case DCTSelectionModel.ENVIRONMENT_CONDITION:
        deleteCondition(ruleset, (RuleTree) selected);
        break;
      case DCTSelectionModel.PEOPLE_CLAUSE:
      case DCTSelectionModel.CALENDAR_CLAUSE:
      case DCTSelectionModel.ENVIRONMENT_CLAUSE:
        mTargeterModel.removeClause(ruleset, (AndRuleTree) ((RuleNode) selected).getParent(),
                                    (RuleTree) selected);
        break;
      default:
        return;
    }
    mSelection.clearSelection("internal");
  }

  protected void deleteCondition(RuleSet pRuleSet, RuleTree pCondition)
  {
    RuleTree clause = RuleUtils.findEnclosingClause(pCondition);
    AndRuleTree rule = (clause == null) ? null : (AndRuleTree) clause.getParent();
    mTargeterModel.removeCondition(pRuleSet, rule, pCondition.getParent(), pCondition);
  }

  /**
   * Delete the selected condition if it is still incomplete (its property
   * or its value not chosen yet), as when an edit is given up.
   */
  public void deleteIncompleteCondition()
  {
    if (mSelection == null || mTargeterModel == null)
      return;
    switch (mSelection.getSelectionMode()) {
      case DCTSelectionModel.CONTENT_CONDITION:
      case DCTSelectionModel.PEOPLE_CONDITION:
      case DCTSelectionModel.CALENDAR_CONDITION:
      case DCTSelectionModel.ENVIRONMENT_CONDITION:
        RuleTree condition = (RuleTree) mSelection.getSelection();
        if (condition.getNumNodes() < 2) {
          deleteCondition(mSelection.getSelectionRuleSet(), condition);
          mSelection.clearSelection("internal");
        }
    }
  }
}
