/*
 * Keeps its display in step with the selection model, since every selection change runs
 * updateSelectionLabel. That method either finds the conditions the selection lies in and shows
 * them as rows, or shows a label naming the selected object. findEditedConditions fills the
 * mEdited fields and mEditingPeople, and the rows read them when a comparison changes. Each change
 * to the rules goes through the DynamicContentModel and is followed by a new selection, so the
 * display refreshes through the same listener path.
 */
package atg.ui.bizui.ruleeditor;

import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.bizui.dcteditor.DCTNotEditableException;
import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.RuleInfo;
import atg.ui.bizui.dcteditor.RuleTags;
import atg.ui.bizui.dcteditor.RuleUtils;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.dcteditor.Strings;
import atg.ui.bizui.dcteditor.event.DCTSelectionEvent;
import atg.ui.bizui.dcteditor.event.DCTSelectionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editing half of a rules editor: it acts on the rules of a dynamic
 * content model through the shared selection. It adds show and hide rules
 * to the selected rule set, deletes the selected rule object, widens the
 * selection to its rule or rule set, and shows what is selected. When a
 * rule, a people clause or a condition is selected, it shows the conditions
 * of that clause (for a rule, its content conditions, else its people
 * conditions), each comparison in an attribute comparison panel: a change
 * there replaces the condition in the model, Add Condition adds a row whose
 * first change adds a condition, and Delete Condition deletes the selected one.
 */
public class RuleEditorPanel extends JPanel
  implements DCTSelectionListener, RuleTags
{
  static final String SELECTION_CARD = "selection";
  static final String CONDITIONS_CARD = "conditions";

  //-------------------------------------
  protected DynamicContentModel mTargeterModel;
  protected DCTSelectionModel mSelection;
  protected SourceMapModel mSourceModel;
  protected JLabel mSelectionLabel;

  /** Shows the selection label, or the conditions of the selected clause */
  protected RECardPanel mCards;
  /**
   * Holds one row per entry of mRowConditions, in the same order; this class always clears the two
   * together and appends to them together.
   */
  protected JPanel mConditionRows;
  /**
   * showConditionRows enables this button only when a condition is selected, because it calls
   * deleteSelection, which deletes whatever is selected, a whole rule included.
   */
  protected RETextButton mDeleteConditionButton;

  /** What the conditions card edits: the rule set, the rule, its list of people or content conditions */
  protected RuleSet mEditedRuleSet;
  protected AndRuleTree mEditedRule;
  protected RuleTree mEditedConditions;
  protected boolean mEditingPeople;
  /** The condition of each row, null for a row whose condition is not made yet */
  protected Vector mRowConditions = new Vector();

  //-------------------------------------
  public RuleEditorPanel()
  {
    setLayout(new BorderLayout());
    mSelectionLabel = new RELabel(" ");
    mConditionRows = new JPanel();
    mConditionRows.setLayout(new BoxLayout(mConditionRows, BoxLayout.Y_AXIS));
    RETextButton add = new RETextButton(RuleStrings.ADD_CONDITION);
    // Add Condition appends a row with no condition yet. Nothing reaches the model until that
    // row's comparison is first edited.
    add.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { addConditionRow(null); }
      });
    mDeleteConditionButton = new RETextButton(RuleStrings.DELETE_CONDITION);
    // Delete Condition removes the selected condition through the general deletion path.
    mDeleteConditionButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { deleteSelection(); }
      });
    JPanel buttons = new JPanel();
    Utils.layoutHorizontal(buttons, false, true, new Component[] {
      Utils.horizontalSpace(), add, Utils.horizontalSpace(), mDeleteConditionButton });
    JPanel conditions = new JPanel(new BorderLayout());
    conditions.add(mConditionRows, BorderLayout.CENTER);
    conditions.add(buttons, BorderLayout.SOUTH);
    mCards = new RECardPanel();
    mCards.addCards(new Component[] { mSelectionLabel, conditions },
                    new String[] { SELECTION_CARD, CONDITIONS_CARD });
    add(mCards, BorderLayout.CENTER);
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
    // Unregister from the old model first, so this panel listens to only one selection model at a
    // time; a null model detaches it.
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

  /** Show the conditions of the selected clause, or else the selected rule object */
  protected void updateSelectionLabel()
  {
    // A disabled panel always shows the selection label, never editable rows.
    if (isEnabled() && findEditedConditions()) {
      showConditionRows();
      mCards.setSelectedCard(CONDITIONS_CARD);
      return;
    }
    Object selected = (mSelection == null) ? null : mSelection.getSelection();
    // A single space is used rather than empty text, so the label keeps the height of a line when
    // nothing is selected.
    String text = " ";
    // The label text is chosen in order: a rule tree's tag, else its operation name, then a rule
    // set reference's trimmed text, then the class name of any other object.
    if (selected instanceof RuleTree && ((RuleTree) selected).getTag() != null)
      text = ((RuleTree) selected).getTag();
    else if (selected instanceof RuleTree)
      text = ((RuleTree) selected).getOperationName();
    else if (selected instanceof RuleSetReference)
      text = selected.toString().trim();
    else if (selected != null)
      text = selected.getClass().getName();
    mSelectionLabel.setText(text);
    mCards.setSelectedCard(SELECTION_CARD);
  }

  //-------------------------------------
  // Editing conditions
  //-------------------------------------
  /**
   * Find the conditions the selection is in: those of a selected condition's
   * clause or of a selected people clause; for a selected rule its content
   * conditions, or its people conditions if it has none.
   * @return false if the selection is in no conditions
   */
  protected boolean findEditedConditions()
  {
    // Without a selection or a model, the mode counts as no selection, so the method returns
    // false.
    int mode = (mSelection == null || mTargeterModel == null) ? DCTSelectionModel.NO_SELECTION
      : mSelection.getSelectionMode();
    // Only a rule, a people clause, or a people or content condition has conditions to edit.
    // Calendar and environment selections, for example, show the label.
    if (mode != DCTSelectionModel.RULE && mode != DCTSelectionModel.PEOPLE_CLAUSE &&
        mode != DCTSelectionModel.PEOPLE_CONDITION && mode != DCTSelectionModel.CONTENT_CONDITION)
      return false;
    AndRuleTree rule = getSelectedRule();
    if (rule == null)
      return false;
    try {
      RuleInfo info = mTargeterModel.getRuleInfo(rule);
      // Example: a selected rule whose info has no content conditions edits its people conditions.
      // A selected content condition edits content conditions, and a selected people clause or
      // people condition edits people conditions.
      boolean people = (mode == DCTSelectionModel.PEOPLE_CLAUSE || mode == DCTSelectionModel.PEOPLE_CONDITION ||
                        (mode == DCTSelectionModel.RULE && info.getContentConditions() == null));
      // The fields are set even when the chosen conditions are null; the false result then keeps
      // the rows from being shown.
      mEditedConditions = people ? info.getPeopleConditions() : info.getContentConditions();
      mEditingPeople = people;
      mEditedRule = rule;
      mEditedRuleSet = mSelection.getSelectionRuleSet();
      return mEditedConditions != null;
    }
    catch (DCTNotEditableException exc) {
      return false;
    }
  }

  /** One row for each condition of the edited conditions, unless the rows show them already */
  protected void showConditionRows()
  {
    int mode = mSelection.getSelectionMode();
    mDeleteConditionButton.setEnabled(mode == DCTSelectionModel.PEOPLE_CONDITION ||
                                       mode == DCTSelectionModel.CONTENT_CONDITION);
    // The rows are kept when they already hold the model's conditions, node for node and by
    // identity, for example after conditionEdited has recorded a new tree that the model holds in
    // the same place. Rebuilding then would replace the panel being typed in. Any mismatch,
    // including an extra row not yet edited, rebuilds every row.
    boolean shown = (mRowConditions.size() == mEditedConditions.getNumNodes());
    for (int i = 0; shown && i < mRowConditions.size(); i++)
      shown = (mRowConditions.elementAt(i) == mEditedConditions.getNode(i));
    if (shown)
      return;
    mConditionRows.removeAll();
    mRowConditions.removeAllElements();
    for (int i = 0; i < mEditedConditions.getNumNodes(); i++)
      addConditionRow(mEditedConditions.getNode(i));
    Utils.revalidate(this);
  }

  /**
   * Add a row for pCondition: an attribute comparison panel for a comparison
   * of an attribute with a value, else the condition's text; a new row
   * (pCondition null) has an empty comparison panel.
   */
  protected void addConditionRow(RuleNode pCondition)
  {
    // The panel is made before the condition is examined, because the class of its attribute node
    // decides whether it can show the condition.
    final AttributeComparisonPanel panel = createComparisonPanel(mEditingPeople);
    // The listener below captures this row index. It stays valid because this class removes rows
    // only all at once, in showConditionRows.
    final int row = mRowConditions.size();
    Component editor = panel;
    // Only a two-node comparison whose value is a constant, and whose attribute node has the same
    // class as the panel's, goes into the panel. Any other condition is shown read-only as its
    // text, with each run of whitespace collapsed to one space. A null condition leaves an empty
    // panel.
    if (pCondition instanceof ComparisonRuleTree && ((RuleTree) pCondition).getNumNodes() == 2 &&
        ((RuleTree) pCondition).getNode(1) instanceof ConstantRuleNode &&
        ((RuleTree) pCondition).getNode(0).getClass() == panel.createAttributeRuleNode("").getClass())
      panel.setComparisonTree((ComparisonRuleTree) pCondition);
    else if (pCondition != null)
      editor = new RELabel(pCondition.toString().replaceAll("\\s+", " ").trim());
    panel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { conditionEdited(row, panel.getComparisonTree()); }
      });
    // The first row reads as the start of the clause. Later rows join with and or or according to
    // the kind of conditions tree, and any tree other than an AndRuleTree counts as or.
    String prefix = (row == 0) ? Strings.WHOSE
      : (mEditedConditions instanceof AndRuleTree) ? Strings.AND_WHOSE : Strings.OR_WHOSE;
    JPanel line = new JPanel();
    Utils.layoutHorizontal(line, false, true, new Component[] {
      Utils.horizontalSpace(), new RELabel(prefix), editor });
    mRowConditions.addElement(pCondition);
    mConditionRows.add(line);
    Utils.revalidate(this);
  }

  /** The condition of row pRow is now pCondition: add or replace it in the model, and select it */
  protected void conditionEdited(int pRow, RuleTree pCondition)
  {
    // A null entry marks a row added by Add Condition, whose first edit must add the condition.
    // Later edits replace the previous tree, since each edit produces a new tree object.
    RuleTree old = (RuleTree) mRowConditions.elementAt(pRow);
    // The row is updated before the model and the selection hear of the edit. The resulting
    // selection change runs showConditionRows again, and that method compares the rows with the
    // model's list.
    mRowConditions.setElementAt(pCondition, pRow);
    if (old == null)
      mTargeterModel.addCondition(mEditedRuleSet, mEditedRule, mEditedConditions, pCondition);
    else
      mTargeterModel.replaceCondition(mEditedRuleSet, mEditedRule, mEditedConditions, old, pCondition);
    if (mEditingPeople)
      mSelection.selectPeopleCondition(mEditedRuleSet, pCondition);
    else
      mSelection.selectContentCondition(mEditedRuleSet, pCondition);
  }

  /**
   * The panel that edits a comparison of the people conditions (pPeople) or
   * the content conditions: people are compared by the profile's attributes,
   * content items by their own.
   */
  protected AttributeComparisonPanel createComparisonPanel(boolean pPeople)
  {
    // Content conditions, and people conditions when no source model is set, compare the targeted
    // items' attributes. Otherwise the profile's attributes, named by the source model, are
    // offered.
    if (!pPeople || mSourceModel == null)
      return createTargetComparisonPanel();
    PeopleAttributeComparisonPanel panel = new PeopleAttributeComparisonPanel();
    panel.setObjectName(mSourceModel.getSourceMapProfileName());
    panel.setAttributeNames(getAttributeNames(mSourceModel.getProfileItemDescriptor()));
    return panel;
  }

  /** A panel that compares an attribute of the targeted items */
  protected AttributeComparisonPanel createTargetComparisonPanel()
  {
    // Reads the attribute back as the property name of the tree's first node, which is the node
    // this panel makes for the chosen attribute.
    AttributeComparisonPanel panel = new AttributeComparisonPanel() {
        protected String getSelectedAttributeName() {
          return ((PropertyBasedRuleNode) mComparisonTree.getNode(0)).getPropertyName();
        }
        protected RuleNode createAttributeRuleNode(String pAttributeName) {
          return new TargetRuleNode(pAttributeName);
        }
      };
    // This needs mTargeterModel to be set. With no content item descriptor, no attribute is
    // offered, so the panel never builds a comparison.
    panel.setAttributeNames(getAttributeNames(mTargeterModel.getContentItemDescriptor()));
    return panel;
  }

  /** The property names of pDescriptor, none for no descriptor */
  protected static String[] getAttributeNames(RepositoryItemDescriptor pDescriptor)
  {
    return (pDescriptor == null) ? new String[0] : pDescriptor.getPropertyNames();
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
    // The rule set is found first because finding it may add a new rule set to the model, and the
    // rule must go into that set.
    RuleSet ruleset = getTargetRuleSet();
    AndRuleTree rule = createNewRule();
    if (pShow)
      mTargeterModel.addAcceptRule(ruleset, rule);
    else
      mTargeterModel.addRejectRule(ruleset, rule);
    // Selecting the new rule makes the display show its conditions at once. Without a selection
    // model, the rule is still added.
    if (mSelection != null)
      mSelection.selectRule(ruleset, rule);
  }

  /**
   * The rule set new rules go to: the selected one, else the last one;
   * a model without rule sets gets a new one.
   */
  protected RuleSet getTargetRuleSet()
  {
    // Example: a selection inside rule set B gives B. With no selection and rule sets A, B and C,
    // the result is C. With no rule sets, a new empty one is added and returned.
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
    // The result is a rule holding a content clause tagged TAG_CONTENT, which holds an empty
    // conditions tree tagged TAG_CONTENT_CONDITIONS. A new rule therefore shows no condition rows,
    // and Add Condition adds to that empty tree.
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
    // Same shape as the content clause but with the people tags. The conditions list is an
    // AndRuleTree, so its rows join with and.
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
    // Callers check mSelection first. A selection that is not a rule node has no rule.
    Object selected = mSelection.getSelection();
    if (!(selected instanceof RuleNode))
      return null;
    RuleNode node = (RuleNode) selected;
    // Example: for a selected condition, the walk passes its conditions tree and its clause and
    // stops at the rule at the root. A root that is not an AndRuleTree gives null.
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

    // The mode tells the type of the selection and where it sits: sources sit in an AnyRuleTree
    // and clauses sit directly in the rule. Each model call gets the container it must remove
    // from.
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
      // An unknown mode leaves both the rules and the selection untouched.
      default:
        return;
    }
    // The selection is cleared after a deletion so that nothing removed stays selected.
    mSelection.clearSelection("internal");
  }

  protected void deleteCondition(RuleSet pRuleSet, RuleTree pCondition)
  {
    // The rule is the parent of the condition's enclosing clause, or null when no clause is found.
    // The condition is removed from its direct parent, which is its conditions list.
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
        // Example: a comparison that has its attribute node but no value node yet has one node and
        // is deleted, while one with both nodes is kept. Other selection modes do nothing.
        if (condition.getNumNodes() < 2) {
          deleteCondition(mSelection.getSelectionRuleSet(), condition);
          mSelection.clearSelection("internal");
        }
    }
  }
}
