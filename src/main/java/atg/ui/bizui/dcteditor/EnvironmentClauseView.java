package atg.ui.bizui.dcteditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 *<p>
 *<code>ClauseView</code> implementation for environment clauses.
 *The view shows a clause label followed by one
 *<code>EnvironmentConditionView</code> per condition of the clause.
 *
 * @see ClauseView
 */
public
class EnvironmentClauseView
  extends ClauseView
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/EnvironmentClauseView.java#2 $$Change: 768647 $";

  //-------------------------------------
  protected
  EnvironmentClauseView()
  {
    super();
  } // EnvironmentClauseView

  //-------------------------------------
  /**
   * Create the clause view's components.
   *
   * @exception DCTNotEditableException if the <code>RuleBuilder</code>
   * cannot produce valid code for an existing <code>RuleTree</code>
   */
  public void
  createComponents()
    throws DCTNotEditableException,
	   atg.security.SecurityException
  {
    // Without a clause there is nothing to show, so the view stays empty and is not revalidated.
    if (mClause == null) return;

    getRuleInfo();

    // An empty clause gets the incomplete wording, so the label itself shows that conditions are
    // still missing.
    String clause_text = mClause.getNumNodes() == 0 ?
      Strings.UNDER_THESE_CONDITIONS_INCOMPLETE:
      Strings.UNDER_THESE_CONDITIONS;

    // An empty clause is reported as invalid.
    if (mClause.getNumNodes() == 0 && mInvalidViewList != null)
    {
      mInvalidViewList.add(this);
    }

    // First get the clause label.
    JComponent clause_label = makeClauseLabel(clause_text);

    // Then build sub-views.
    EnvironmentConditionView[] condition_views =
      makeConditionViews();

    // Finally, add the components to this view.
    if (clause_label != null)
    {
      add(clause_label);
    }

    // makeConditionViews returns null for an empty clause, so only the label is added then.
    if (condition_views != null)
    {
      for (int i = 0; i < condition_views.length; i++)
      {
	EnvironmentConditionView condition_view = condition_views[i];
	add(condition_view);
	// Each view is keyed by its own condition node; clearComponents removes the same keys by
	// walking the clause's nodes.
	mComponentMap.put(condition_view.getCondition(), condition_view);
      }
    }

    // Children were added after the view may already be laid out, so layout must be recomputed.
    revalidate();
  } // createComponents

  protected JComponent
  makeClauseLabel(String pText)
  {
    SelectableLabel label = new SelectableLabel(pText);
    label.setOpaque(false);
    label.addMouseListener(new MouseAdapter()
    {
      //---------------------------------------
      /**
       * Class version string
       */
      public static final String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/EnvironmentClauseView.java#2 $$Change: 768647 $";

      public void
      mouseClicked(MouseEvent evt)
      {
	DCTSelectionModel seln = getSelectionModel();
	RuleSet ruleset = getRuleSet();
	RuleTree clause = getClause();

	// Identity check: clicking a clause that is already selected does not fire a second selection.
	if (seln != null && seln.getSelection() != clause)
	{
	  seln.selectEnvironmentClause(ruleset, clause);
	}

      } // mouseClicked
    });

    ViewColors.applyLabelFont(label);
    ViewColors.applyNormalColors(label);
    return label;
  } // makeClauseLabel

  protected EnvironmentConditionView[]
  makeConditionViews()
    throws DCTNotEditableException,
           atg.security.SecurityException
  {
    // Callers must accept null here for an empty clause.
    if (mClause.getNumNodes() == 0) return null;

    boolean is_and_clause = mClause instanceof AndRuleTree;
    String first_prefix = Strings.IF;
    // The first condition reads with the IF prefix and each later one with AND or OR by clause
    // type; an AND clause of three reads IF, AND, AND.
    String next_prefix = is_and_clause? Strings.AND: Strings.OR;
    int num_conditions = mClause.getNumNodes();
    EnvironmentConditionView[] views =
      new EnvironmentConditionView[num_conditions];

    for (int i = 0; i < num_conditions; i++)
    {
      EnvironmentConditionView view = new EnvironmentConditionView();
      view.setPrefix(i == 0? first_prefix: next_prefix);
      // Every child of the clause must be a RuleTree; any other node type throws
      // ClassCastException.
      view.setCondition(mContentModel, mRuleSet, (RuleTree)mClause.getNode(i));
      view.setSelectionModel(mSelection);
      view.setInvalidViewList(mInvalidViewList);
      // Built eagerly, so a DCTNotEditableException from any one condition stops the whole clause
      // build.
      view.createComponents();
      views[i] = view;
    }

    return views;
  } // makeConditionViews

  //-------------------------------------
  /**
   * Remove the clause view's components.
   */
  public void
  clearComponents()
  {
    if (mClause == null) return;
    removeAll();

    for (int i = 0; i < mClause.getNumNodes(); i++)
    {
      mComponentMap.remove(mClause.getNode(i));
    }

    revalidate();
  } // clearComponents

} // EnvironmentClauseView
