package atg.ui.bizui.dcteditor;

import atg.targeting.rules.InScheduleRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**

	View for an "In Schedule" clause of a rule. Consists of a clause top line
	text and zero or more calendar conditions.

**/

public class CalendarClauseView extends ClauseView
{
	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/CalendarClauseView.java#2 $$Change: 768647 $";

	///////////////////////////////////////////////////////////////////////////
	// Standard components
	///////////////////////////////////////////////////////////////////////////

	protected CalendarClauseView()
	{
	}

	///////////////////////////////////////////////////////////////////////////
	// Component creation and deletion
	///////////////////////////////////////////////////////////////////////////	
	
  /**
     Create the components of the view, corresponding to the clause
     condition.
  **/
  
	public void createComponents() throws DCTNotEditableException
	{
		// Guard against being called prematurely.
		if (mClause == null) {
			return;
		}

  	// Retrieve rule information.
  
  	getRuleInfo();

  	// Add components, building the clause label.

		JComponent clauseLabel;
		JComponent[] condViews;
		String text;

		// A clause with no conditions shows the incomplete text and registers itself as invalid,
		// when an invalid view list is set.
		if (mClause.getNumNodes() == 0) {
			text = Strings.AT_THESE_TIMES_INCOMPLETE;
			if (mInvalidViewList != null) {
				mInvalidViewList.add(this);
			}
		} else {
			text = Strings.AT_THESE_TIMES;
		}

  	clauseLabel = makeClauseLabel(text);
		condViews = makeConditionViews();

		if (clauseLabel != null) {
			add(clauseLabel);
		}

		if (condViews != null) {
			for (int n = 0; n < condViews.length; n++) {
				// The cast holds because makeConditionViews fills the array only with
				// CalendarConditionView. Each view is keyed by its condition, the same keys
				// clearComponents removes.
				CalendarConditionView view = (CalendarConditionView) condViews[n];
				add(view);
				mComponentMap.put(view.getCondition(), view);
			}
		}

  	// Revalidate the view so it gets properly displayed.

		revalidate();
	}

	protected JComponent makeClauseLabel(String pText)
	{
		SelectableLabel label = new SelectableLabel(pText);
		label.setOpaque(false);
		label.addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					DCTSelectionModel seln = getSelectionModel();
					RuleSet ruleset = getRuleSet();
					RuleTree clause = getClause();
					// Clicking an already selected clause does not reselect it.
					if (seln != null && seln.getSelection() != clause) {
						seln.selectCalendarClause(ruleset, clause);
					}
				}
			}
		);		
		ViewColors.applyLabelFont(label);
		ViewColors.applyNormalColors(label);
			
		return label;
	}

	protected CalendarConditionView[] makeConditionViews()
		throws DCTNotEditableException
	{
		CalendarConditionView[] views = null;
		int nConditions = mClause.getNumNodes();

		// Zero conditions returns null rather than an empty array; createComponents checks for it.
		if (nConditions > 0) {
			views = new CalendarConditionView[nConditions];
			for (int n= 0; n < nConditions; n++) {
				CalendarConditionView view = new CalendarConditionView();
				view.setCondition(mContentModel,
													mRuleSet,
													(InScheduleRuleTree) mClause.getNode(n));
				view.setSelectionModel(mSelection);
				view.setInvalidViewList(mInvalidViewList);
				view.createComponents();
				views[n] = view;
			}
		}

		return views;
	}

  /**
     Clear the child components of the view before the underlying dynamic
     content model data has possibly changed.
  **/
  
	public void clearComponents()
	{
		// Guard against being called prematurely.
		if (mClause == null) {
			return;
		}

  	// Remove the display components from the screen.
		removeAll();

  	// Remove the display components from the component cache.
		for (int n = 0; n < mClause.getNumNodes(); n++) {
			// setClause calls this before replacing mClause, so these are the old clause's keys.
			mComponentMap.remove(mClause.getNode(n));
		}

  	// Revalidate view so it gets redisplayed.
		revalidate();
	}
}
