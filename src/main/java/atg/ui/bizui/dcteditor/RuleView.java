/*
 * Builds the Swing view of one show or hide rule. createComponents asks the model for the rule's
 * RuleInfo and adds a label saying whether the rule shows or hides items. It then adds one part
 * view for each content source, each content condition and each people, calendar or environment
 * clause. addView hands every part view the shared selection model, component map and invalid
 * list, builds it, and registers it in the map under its rule node. The view records each view and
 * key so that clearComponents can take them out again in reverse order. A click on the rule label
 * selects the rule.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The view of one show or hide rule of a rule set: a line naming the rule
 * ("Show these items", "Hide ..."), the content sources and content
 * conditions, then the people, calendar and environment clauses, each in
 * the view that displays it. The parts are found through the model's
 * RuleInfo for the rule.
 */
public class RuleView extends JPanel
  implements TargeterComponentView, ShowsSelectionColors
{
  //-------------------------------------
  protected DynamicContentModel mContentModel;
  /**
   * The rule set that holds the rule; isShowRule uses it when the rule's tag does not say what the
   * rule does.
   */
  protected RuleSet mRuleSet;
  protected AndRuleTree mRule;
  protected DCTSelectionModel mSelection;
  /**
   * The map and list are shared with the enclosing views, not owned by this view.
   */
  protected ViewCache mComponentMap;
  protected ViewList mInvalidViewList;
  protected boolean mShowRuleHandle;

  /** Views this rule view created and registered in the component map */
  protected java.util.Vector mViews = new java.util.Vector();
  protected java.util.Vector mViewKeys = new java.util.Vector();

  //-------------------------------------
  public RuleView()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    ViewColors.applyNormalColors(this);
    // Transparent until selected, so the parent's background shows through.
    setOpaque(false);
  }

  //-------------------------------------
  public void setShowRuleHandle(boolean pShowRuleHandle) { mShowRuleHandle = pShowRuleHandle; }
  public boolean isShowRuleHandle() { return mShowRuleHandle; }

  public void setSelectionModel(DCTSelectionModel pSelection) { mSelection = pSelection; }
  public DCTSelectionModel getSelectionModel() { return mSelection; }

  public void setComponentMap(ViewCache pComponentMap) { mComponentMap = pComponentMap; }
  public ViewCache getComponentMap() { return mComponentMap; }

  public void setInvalidViewList(ViewList pInvalidViewList) { mInvalidViewList = pInvalidViewList; }
  public ViewList getInvalidViewList() { return mInvalidViewList; }

  /** Set the rule this view shows; a new rule clears the old components. */
  public void setRule(DynamicContentModel pContentModel, RuleSet pRuleSet, AndRuleTree pRule)
  {
    // Compared by identity; setting the same model, set and rule keeps the current components.
    if (mContentModel != pContentModel || mRuleSet != pRuleSet || mRule != pRule) {
      clearComponents();
      mContentModel = pContentModel;
      mRuleSet = pRuleSet;
      mRule = pRule;
    }
  }

  public AndRuleTree getRule() { return mRule; }
  public RuleSet getRuleSet() { return mRuleSet; }

  //-------------------------------------
  /** True for a rule that shows content, false for one that hides it */
  protected boolean isShowRule()
    throws DCTNotEditableException
  {
    // The tag decides first; only an untagged rule is looked up among the set's accept and reject
    // rules.
    String tag = mRule.getTag();
    if (RuleUtils.isShowRuleMarker(tag))
      return true;
    if (RuleUtils.isHideRuleMarker(tag))
      return false;
    if (mRuleSet != null && mRuleSet.containsAccept(mRule))
      return true;
    if (mRuleSet != null && mRuleSet.containsReject(mRule))
      return false;
    DCTNotEditableException.throwException("cannotDetermineRuleType", mRule);
    return false;
  }

  //-------------------------------------
  public void createComponents()
    throws DCTNotEditableException, atg.security.SecurityException
  {
    if (mRule == null || mContentModel == null)
      return;

    RuleInfo info = mContentModel.getRuleInfo(mRule);
    boolean show = isShowRule();

    // The handle is added only when the enclosing view asks for it.
    if (mShowRuleHandle)
      add(new RuleHandle());

    // The rule line: all items when the rule has no content sources or conditions.
    String text;
    boolean hasSources = info.getContentSources() != null &&
      info.getContentSources().getNumNodes() > 0;
    boolean hasConditions = info.getContentConditions() != null &&
      info.getContentConditions().getNumNodes() > 0;
    // Three cases: with no content clause the rule covers all items; a content clause with no
    // sources and no conditions is incomplete; otherwise the plain show or hide text is used.
    if (info.getContentClause() == null)
      text = show ? Strings.SHOW_ALL_ITEMS : Strings.HIDE_ALL_ITEMS;
    else if (!hasSources && !hasConditions) {
      text = show ? Strings.SHOW_INCOMPLETE : Strings.HIDE_INCOMPLETE;
      // Incomplete rules add this view to the shared invalid list.
      if (mInvalidViewList != null)
        mInvalidViewList.add(this);
    }
    else
      text = show ? Strings.SHOW : Strings.HIDE;
    add(makeRuleLabel(text));

    // Content sources
    if (info.getContentIds() != null) {
      ContentIdsView view = new ContentIdsView();
      view.setIdsRule(mContentModel, mRuleSet, info.getContentIds());
      addView(view, info.getContentIds());
    }
    if (info.getContentFolders() != null) {
      ContentFoldersView view = new ContentFoldersView();
      view.setFoldersRule(mContentModel, mRuleSet, info.getContentFolders());
      addView(view, info.getContentFolders());
    }
    if (info.getContentGroups() != null) {
      ContentGroupsView view = new ContentGroupsView();
      view.setGroupsRule(mContentModel, mRuleSet, info.getContentGroups());
      addView(view, info.getContentGroups());
    }
    if (info.getContentRoles() != null) {
      ContentRolesView view = new ContentRolesView();
      // Roles are given through setGroupsRule, as groups are.
      view.setGroupsRule(mContentModel, mRuleSet, info.getContentRoles());
      addView(view, info.getContentRoles());
    }

    // Content conditions
    RuleTree conditions = info.getContentConditions();
    if (conditions != null) {
      // For example, three conditions under an AND tree read "items whose", "and whose", "and
      // whose"; under any other tree the later two read "or whose".
      String nthPrefix = (conditions instanceof AndRuleTree) ? Strings.AND_WHOSE : Strings.OR_WHOSE;
      for (int n = 0; n < conditions.getNumNodes(); n++) {
        RuleNode node = conditions.getNode(n);
        // Every condition must be a subtree; a leaf is reported as "badCondition".
        if (!(node instanceof RuleTree))
          DCTNotEditableException.throwException("badCondition", node.getClass().getName(), node);
        ContentConditionView view = new ContentConditionView();
        view.setPrefix((n == 0) ? Strings.ITEMS_WHOSE : nthPrefix);
        view.setCondition(mContentModel, mRuleSet, (RuleTree) node);
        addView(view, node);
      }
    }

    // Clauses
    if (info.getPeopleClause() != null)
      addClauseView(new PeopleClauseView(), info.getPeopleClause());
    if (info.getCalendarClause() != null)
      addClauseView(new CalendarClauseView(), info.getCalendarClause());
    if (info.getEnvironmentClause() != null)
      addClauseView(new EnvironmentClauseView(), info.getEnvironmentClause());

    // Laid out again once all parts are added.
    revalidate();
  }

  /** Set the shared selection, map and list on a part view, build it and add it */
  protected void addView(TargeterComponentView pView, Object pKey)
    throws DCTNotEditableException, atg.security.SecurityException
  {
    // Shared state is set before the part builds itself, so its nested views get the same
    // selection, map and list.
    pView.setSelectionModel(mSelection);
    pView.setComponentMap(mComponentMap);
    pView.setInvalidViewList(mInvalidViewList);
    pView.createComponents();
    // The key is recorded even without a map, so mViews and mViewKeys stay the same length.
    if (mComponentMap != null)
      mComponentMap.put(pKey, pView);
    mViews.addElement(pView);
    mViewKeys.addElement(pKey);
    add((Component) pView);
  }

  protected void addClauseView(ClauseView pView, RuleTree pClause)
    throws DCTNotEditableException, atg.security.SecurityException
  {
    pView.setClause(mContentModel, mRuleSet, pClause);
    addView(pView, pClause);
  }

  /** The rule line; clicking it selects the rule */
  protected JComponent makeRuleLabel(String pText)
  {
    JLabel label = new JLabel(pText);
    label.setAlignmentX(LEFT_ALIGNMENT);
    ViewColors.applyLabelFont(label);
    ViewColors.applyNormalColors(label);
    label.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // A press on the rule that is already selected sends no new selection.
        if (mSelection != null && mSelection.getSelection() != mRule)
          mSelection.selectRule(mRuleSet, mRule);
      }
    });
    return label;
  }

  //-------------------------------------
  public void clearComponents()
  {
    // Clean up in the opposite order of creation
    for (int n = mViews.size(); --n >= 0; ) {
      ((TargeterComponentView) mViews.elementAt(n)).clearComponents();
      // Each part is cleared before its map entry is removed, working back from the last part
      // added.
      if (mComponentMap != null)
        mComponentMap.remove(mViewKeys.elementAt(n));
    }
    mViews.removeAllElements();
    mViewKeys.removeAllElements();
    // Removes the label and handle along with the part views.
    removeAll();
    revalidate();
  }

  public void updateComponents()
    throws DCTNotEditableException, atg.security.SecurityException
  {
    clearComponents();
    createComponents();
  }

  public void removeFromComponentMap()
  {
    // Removes the entry keyed by this rule; the entries for its parts are removed by
    // clearComponents.
    if (mComponentMap != null && mRule != null)
      mComponentMap.remove(mRule);
  }

  public void removeFromLayout()
  {
    Container parent;
    if ((parent = getParent()) != null)
      parent.remove(this);
  }

  public void setSelected(boolean pSelected)
  {
    if (pSelected)
      ViewColors.applySelectedColors(this);
    else
      ViewColors.applyNormalColors(this);
    // Opaque only while selected, so the selected colors are painted.
    setOpaque(pSelected);
    repaint();
  }
}
