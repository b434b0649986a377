package atg.ui.bizui.dcteditor;

import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.InScheduleRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;
import atg.targeting.schedule.TargetingSchedule;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**

	View for a calendar condition within an "In Schedule" clause, consisting
	of a text label.

**/

class CalendarConditionView extends JLabel implements TargeterComponentView,
																											ShowsSelectionColors
{
	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/CalendarConditionView.java#2 $$Change: 768647 $";

	///////////////////////////////////////////////////////////////////////////

	// Text indent.

	private static String INDENT = "   ";
	
	// Viewer information.

	protected DynamicContentModel mContentModel;
	protected RuleSet mRuleSet;
	protected InScheduleRuleTree mCondition;
	protected DCTSelectionModel mSelection;
	protected ViewCache mComponentMap;
	protected ViewList mInvalidViewList;

  // Text of the condition.
	
	protected String mConditionText;

	///////////////////////////////////////////////////////////////////////////
	// Standard components
	///////////////////////////////////////////////////////////////////////////
	
	protected CalendarConditionView()
	{
  	// Initialize all fields in the component to normal colors.
  	
		ViewColors.applyNormalColors(this);

  	// Set the font, but leave the component transparent until
  	// selected.
  
  	ViewColors.applyConditionFont(this);
		// Opacity is switched on only by setSelected.
		setOpaque(false);

		addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					DCTSelectionModel seln = getSelectionModel();
					RuleSet ruleset = getRuleSet();
					RuleTree condition = getCondition();
					// Clicking an already selected condition does not reselect it.
					if (seln != null && seln.getSelection() != condition) {
						seln.selectCalendarCondition(ruleset, condition);
					}
				}
			}
		);
	}

	/**
		 Remove the component from its parent.
	**/

	public void removeFromLayout()
	{
		Container parent;

		// Does nothing if the view is not in a container.
		if ((parent = getParent()) != null) {
			parent.remove(this);
		}
	}	

	///////////////////////////////////////////////////////////////////////////
	// Model
	///////////////////////////////////////////////////////////////////////////

	protected void setCondition(DynamicContentModel pContentModel,
															RuleSet pRuleSet,
															InScheduleRuleTree pCondition)
	{
		// Compared by identity. Any change clears the text before the new model objects are
		// stored.
		if (mContentModel != pContentModel ||
				mRuleSet != pRuleSet ||
				mCondition != pCondition) {
			clearComponents();
			mContentModel = pContentModel;
			mRuleSet = pRuleSet;
			mCondition = pCondition;
		}
	}	

	protected DynamicContentModel getContentModel()
	{
		return mContentModel;
	}

	protected RuleSet getRuleSet()
	{
		return mRuleSet;
	}

	protected RuleTree getCondition()
	{
		return mCondition;
	}

	///////////////////////////////////////////////////////////////////////////
	// Components
	///////////////////////////////////////////////////////////////////////////

	/**
     Create the components of the view, corresponding to the condition.
  **/
  
	public void createComponents() throws DCTNotEditableException
	{
		// Analyze rule and build text. This also records the view as invalid
		// if needed.
		analyzeRule();

		// Set the component label (text).
		if (mConditionText != null) {
			setText(mConditionText);
			invalidate();
			revalidate();
		}
	}

  /**
     Clear the child components of the view before the underlying dynamic
     content model data has possibly changed.
  **/

	public void clearComponents()
	{
		setText("");
		invalidate();
		revalidate();
	}

  /**
     Update the component label (for a targeter update).
  **/

	public void updateComponents() throws DCTNotEditableException
	{
		analyzeRule();
		// Unlike createComponents, the text is always replaced here.
		setText(mConditionText);
		invalidate();
		revalidate();
	}

  /**
     Analyze the rule and set the text as well as the status of the
     component (e.g. valid or invalid).
  **/

	protected void analyzeRule() throws DCTNotEditableException
	{
		boolean valid;
		ConstantRuleNode node = null;
		TargetingSchedule schedule = null;
		String scheduleText = null;
		
  	// Expect two nodes, the second being a constant holding the schedule,
  	// and extract the schedule information.
  
		if (mCondition.getNumNodes() == 2 &&
				(node = (ConstantRuleNode) mCondition.getNode(1)) != null &&
				!RuleInfo.isNullValue(node) &&
				(schedule = node.getValue().getTargetingScheduleValue()) != null) {
			scheduleText = schedule.getReadableString();
		}

		if (scheduleText == null || scheduleText.length() == 0) {
			mConditionText = INDENT + Strings.CHOOSE_TIMES;
			valid = false;
		} else {
			mConditionText = INDENT + scheduleText;
			// Readable text alone does not make the condition valid; the schedule's own
			// specification check decides.
			valid = (schedule == null) ? false : schedule.isSpecificationValid();
		}

		// Track whether or not the rule is valid.
		if (!valid && mInvalidViewList != null) {
			mInvalidViewList.add(this);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Selection
	///////////////////////////////////////////////////////////////////////////

	/**
		 Sets the selection state of the component.
		 @param pSelected True if selected, false otherwise.
		 
	**/

	public void setSelected(boolean pSelected)
	{
		// Opacity doubles as the selection state, so a call that repeats the current state does
		// nothing.
		boolean is_selected = isOpaque();
		
		if (is_selected && !pSelected) {		
			
			ViewColors.applyNormalColors(this);
			ViewColors.applyConditionFont(this);
			setOpaque(false);

		} else if (!is_selected && pSelected) {
			
			ViewColors.applySelectedColors(this);
			ViewColors.applySelectedConditionFont(this);
			setOpaque(true);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Layout
	///////////////////////////////////////////////////////////////////////////

	/**
		 Gets the maximum size of the component, set equal to the
		 preferred size, but with the maximum width.
		 
		 @return Maximum size.
		 
	**/
	
	public Dimension getMaximumSize()
	{
		Dimension size = getPreferredSize();
		// The height stays at the preferred size while the unbounded width lets a box layout
		// stretch the label across the full row.
		size.width = Short.MAX_VALUE;
		
		return size;
	}

	///////////////////////////////////////////////////////////////////////////
	// Selection model
	///////////////////////////////////////////////////////////////////////////

	/**
     Set the selection model associated with this view.
     @param pSelection The DCTSelectionModel to associate with this view.
  **/

	public void setSelectionModel(DCTSelectionModel pSelection)
	{
		mSelection = pSelection;
	}

	/**
     Get the selection model associated with this view.
     @return Current DCTSelectionModel associated with this view.
  **/
	
	public DCTSelectionModel getSelectionModel()
	{
		return mSelection;
	}

	///////////////////////////////////////////////////////////////////////////
	// Component map
	///////////////////////////////////////////////////////////////////////////

	/**
     Set the component map to be used by this view to track display components
     mapped to view objects.
     @param pComponentMap The ViewCache to be used.
  **/
	
	public void setComponentMap(ViewCache pComponentMap)
	{
		mComponentMap = pComponentMap;
	}

	/**
     Get the component map being used by this view to track display components
     mapped to view objects.
     @return The ViewCache being used.
  **/
	
	public ViewCache getComponentMap()
	{
		return mComponentMap;
	}

  /**
     Remove this component from its component map.
  **/
  
	public void removeFromComponentMap()
	{
		// Does nothing without a map or a condition.
		if (mComponentMap != null && mCondition != null) {
			mComponentMap.remove(mCondition);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Invalid view list
	///////////////////////////////////////////////////////////////////////////

	/**
     Set the list of invalid views to be used by this view to track the addition
     or removal of invalid views.
     @param pInvalidViewList The ViewList to be used in tracking invalid views.
  **/
	
	public void setInvalidViewList(ViewList pInvalidViewList)
	{
		mInvalidViewList = pInvalidViewList;
	}

	/**
     Get the list of invalid views being used by this view to track
     the addition or removal of invalid views.
     @return The ViewList being used.
  **/
	
	public ViewList getInvalidViewList()
	{
		return mInvalidViewList;
	}
}
