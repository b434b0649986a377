package atg.ui.bizui.dcteditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**  Displays the people part of a rule clause: its groups and conditions.  */
public class PeopleClauseView extends ClauseView {

    //-------------------------------------
    // Class Variables
    //-------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleClauseView.java#2 $$Change: 768647 $";


    /**
     * These are reread from RuleInfo on every createComponents call. clearComponents relies on
     * them still holding the trees that were registered.
     */
    protected AnyRuleTree mSources;
    protected RuleTree mGroups;
    protected RuleTree mConditions;

    /**  Creates a new PeopleClauseView.  */
    protected PeopleClauseView() {
    }


    /**
     *  Displays the sources, groups, and conditions of the rule set.  A PeopleClauseView object corresponds to an
     *  audience targeter's Show or Hide clause, e.g., "Hide this item from people who have not shopped for the last
     *  6 months and whose last name is given".
     */
    public void createComponents() throws DCTNotEditableException, atg.security.SecurityException {

        // Do nothing if there is no clause
        if (mClause == null)
            return;


        RuleInfo ruleInfo = getRuleInfo();

        mSources = ruleInfo.getPeopleSources();
        mGroups = ruleInfo.getPeopleGroups();
        mConditions = ruleInfo.getPeopleConditions();


        // Make strings

        String text;

        // There are three outcomes. With no sources and no conditions, the clause reads
        // "everyone". If neither groups nor conditions has a node (null or empty), it is
        // incomplete and logged as invalid. Otherwise it reads "people".
        if ((mSources == null) && (mConditions == null)) {
            text = (isShowRule()) ? Strings.TO_EVERYONE : Strings.FROM_EVERYONE;
        } else if (!(isSpecified(mGroups) || isSpecified(mConditions))) {
            text = (isShowRule()) ? Strings.TO_PEOPLE_INCOMPLETE
                                  : Strings.FROM_PEOPLE_INCOMPLETE;
            // The invalid list is optional; without one an incomplete clause is only shown, not
            // recorded.
            if (mInvalidViewList != null)
                mInvalidViewList.add(this);
        } else {
            text = (isShowRule()) ? Strings.TO_PEOPLE : Strings.FROM_PEOPLE;
        }


        // Create components

        JComponent clauseLabel = makeClauseLabel(text);
        PeopleGroupsView groupsView = makeGroupsView();
        PeopleConditionView[] condViews = makeConditionViews();


        // Add all components

        if (clauseLabel != null)
            add(clauseLabel);
        // The map is keyed by rule trees, the groups tree and each condition tree. clearComponents
        // removes exactly these keys.
        if (groupsView != null) {
            add(groupsView);
            mComponentMap.put(mGroups, groupsView);
        }
        if (condViews != null) {
            for (int n = 0; n < condViews.length; n++) {
                PeopleConditionView view = condViews[n];

                add(view);
                mComponentMap.put(view.getCondition(), view);
            }
        }

        // Lay out components

        revalidate();
    }

    /**
     * A null tree and a tree with zero nodes both count as unspecified.
     */
    protected boolean isSpecified(RuleTree pTree) {
        return ((pTree != null) && (pTree.getNumNodes() > 0));
    }

    /**
     *  Creates the label displaying the rule's words "to people" or "from people".  The label selects its rule clause
     *  when it is clicked.
     */
    protected JComponent makeClauseLabel(String pText) {
        SelectableLabel label = new SelectableLabel(pText);

        label.setOpaque(false);
        // A click selects the clause only if it is not already the selection and a selection model
        // exists.
        label.addMouseListener(new MouseAdapter() {
                public static final String CLASS_VERSION =
                    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PeopleClauseView.java#2 $$Change: 768647 $";


                public void mouseClicked(MouseEvent evt) {
                    DCTSelectionModel seln = getSelectionModel();
                    RuleSet ruleset = getRuleSet();
                    RuleTree clause = getClause();

                    if ((seln != null) && (seln.getSelection() != clause)) {
                        seln.selectPeopleClause(ruleset, clause);
                    }
                }
            });
        ViewColors.applyLabelFont(label);
        ViewColors.applyNormalColors(label);
        return label;
    }

    protected PeopleGroupsView makeGroupsView() throws DCTNotEditableException {
        PeopleGroupsView view = null;

        // A groups view is built whenever a groups tree exists, even an empty one.
        if (mGroups != null) {
            view = new PeopleGroupsView();
            view.setGroupsRule(mContentModel, mRuleSet, mGroups);
            view.setSelectionModel(mSelection);
            view.setInvalidViewList(mInvalidViewList);
            view.createComponents();
        }
        return view;
    }

    //-------------------------------------
    // Condition Methods
    //-------------------------------------

    /**  Returns an array of PeopleConditionViews, one for each condition of the RuleNode tree.  */
    protected PeopleConditionView[] makeConditionViews() throws DCTNotEditableException, atg.security.SecurityException {
        if (mConditions == null)
            return null;


        boolean isAndClause = mClause instanceof AndRuleTree;
        boolean isAndConditions = mConditions instanceof AndRuleTree;

        // The first condition's prefix depends on whether groups precede it and on the clause's operator; the
        // following conditions' prefixes carry the logical connector ("and whose", "or whose") of the clause
        // and of the conditions.

        String firstPrefix;
        String nthPrefix;

        // With no groups, the first condition starts with PEOPLE_WHOSE. With groups, an And clause
        // uses WHOSE and any other clause uses PEOPLE_WHOSE.
        if (mGroups == null) {
            firstPrefix = Strings.PEOPLE_WHOSE;
        } else if (isAndClause) {
            firstPrefix = (isAndConditions) ? Strings.WHOSE : Strings.WHOSE;
        } else {
            firstPrefix = (isAndConditions) ? Strings.PEOPLE_WHOSE : Strings.PEOPLE_WHOSE;
        }

        // And conditions always join with AND_WHOSE. Otherwise they join with OR_WHOSE under an
        // And clause and PEOPLE_WHOSE under any other.
        if (isAndClause) {
            nthPrefix = (isAndConditions) ? Strings.AND_WHOSE : Strings.OR_WHOSE;
        } else {
            nthPrefix = (isAndConditions) ? Strings.AND_WHOSE : Strings.PEOPLE_WHOSE;
        }

        int nConditions = mConditions.getNumNodes();
        PeopleConditionView[] views = new PeopleConditionView[nConditions];

        for (int n = 0; n < nConditions; n++) {
            PeopleConditionView view = new PeopleConditionView();

            view.setPrefix((n == 0) ? firstPrefix : nthPrefix);
            // Each condition node must be a RuleTree; the cast fails otherwise.
            view.setCondition(mContentModel, mRuleSet, (RuleTree) mConditions.getNode(n));
            view.setSelectionModel(mSelection);
            view.setInvalidViewList(mInvalidViewList);
            // If any condition throws here, no array is returned and nothing is added to the view.
            view.createComponents();
            views[n] = view;
        }
        return views;
    }

    /**  Removes all components from this view.  */
    public void clearComponents() {

        // Do nothing if there is no clause
        if (mClause == null)
            return;

        // This must run before mGroups or mConditions change, or the old map entries are left
        // behind.
        removeAll();
        if (mGroups != null)
            mComponentMap.remove(mGroups);
        if (mConditions != null) {
            for (int n = 0; n < mConditions.getNumNodes(); n++) {
                mComponentMap.remove(mConditions.getNode(n));
            }
        }
        revalidate();
    }
}
