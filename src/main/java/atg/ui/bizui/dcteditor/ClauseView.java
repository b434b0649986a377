package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**

	Base view for a clause of a rule, laid out vertically. Subclasses create
	and clear the components that display the clause.

**/

abstract class ClauseView extends JPanel implements TargeterComponentView,
																										ShowsSelectionColors
{
	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ClauseView.java#2 $$Change: 768647 $";

	///////////////////////////////////////////////////////////////////////////
	// Standard component
	///////////////////////////////////////////////////////////////////////////	
	
	// Viewer information.

	protected DynamicContentModel mContentModel;
	protected RuleSet mRuleSet;
	protected RuleTree mClause;
	protected DCTSelectionModel mSelection;
	protected ViewCache mComponentMap;
	protected ViewList mInvalidViewList;
	
	///////////////////////////////////////////////////////////////////////////
	// Standard components
	///////////////////////////////////////////////////////////////////////////

	protected ClauseView() {

		// Set layout manager to box layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

  	// Initialize all fields in the component to normal colors.
  	
		ViewColors.applyNormalColors(this);

  	// Make transparent and wait until selected.

		setOpaque(false);		
	}

	/**
		 Remove the component from its parent.
	**/

	public void removeFromLayout()
	{
		Container parent;

		if ((parent = getParent()) != null) {
			parent.remove(this);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Model
	///////////////////////////////////////////////////////////////////////////

	protected void setClause(DynamicContentModel pContentModel,
													 RuleSet pRuleSet,
													 RuleTree pClause)
	{
		if (mContentModel != pContentModel ||
				mRuleSet != pRuleSet ||
				mClause != pClause) {
			// Clearing runs while the old clause is still stored, so subclasses remove its own map
			// entries rather than the new one's.
			clearComponents();
			mContentModel = pContentModel;
			mRuleSet = pRuleSet;
			mClause = pClause;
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

	protected RuleTree getClause()
	{
		return mClause;
	}						

	protected RuleInfo getRuleInfo()
		throws DCTNotEditableException
	{
		RuleNode rule;
	
		// A clause with no parent rule yields null rule info.
		if ((rule = mClause.getParent()) != null) {
			return mContentModel.getRuleInfo(rule);
		}

		return null;
	}

	protected boolean isShowRule()
		throws DCTNotEditableException
	{
		RuleNode rule;
		if ((rule = mClause.getParent()) == null) {
			DCTNotEditableException.throwException("noParentRule", mClause);
		}

		String tag = rule.getTag();
		// A show or hide tag on the rule takes precedence over rule set membership. After that,
		// being in the accept list means show and being in the reject list means hide. A rule with
		// no parent, or matching none of these, is reported as not editable.
		if (RuleUtils.isShowRuleMarker(tag)) {
			return true;
		}
		if (RuleUtils.isHideRuleMarker(tag)) {
			return false;
		}
		// Membership is checked only when a rule set is set.
		if (mRuleSet != null && mRuleSet.containsAccept(rule)) {
			return true;
		}
		if (mRuleSet != null && mRuleSet.containsReject(rule)) {
			return false;
		}

		DCTNotEditableException.throwException("cannotDetermineRuleType", rule);
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Components
	///////////////////////////////////////////////////////////////////////////

	public abstract void createComponents()
		throws DCTNotEditableException, atg.security.SecurityException;

	public abstract void clearComponents();

	public void updateComponents()
		throws DCTNotEditableException, atg.security.SecurityException
	{
		// Guard against premature updating and updating a non-existent
		// rule.
		
		if (mClause != null) {
			// An update is a full rebuild, first clear and then create. It is skipped while no
			// clause is set.
			clearComponents();
			createComponents();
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
			setOpaque(false);

		} else if (!is_selected && pSelected) {
			
			ViewColors.applySelectedColors(this);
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
		// The unbounded width lets the vertical box layout stretch the clause across its parent.
		size.width = Short.MAX_VALUE;
		
		return size;
	}

	///////////////////////////////////////////////////////////////////////////
	// Selection model
	///////////////////////////////////////////////////////////////////////////

	public void setSelectionModel(DCTSelectionModel pSelection)
	{
		mSelection = pSelection;
	}

	public DCTSelectionModel getSelectionModel()
	{
		return mSelection;
	}

	///////////////////////////////////////////////////////////////////////////
	// Component map
	///////////////////////////////////////////////////////////////////////////

	public void setComponentMap(ViewCache pComponentMap)
	{
		mComponentMap = pComponentMap;
	}

	public ViewCache getComponentMap()
	{
		return mComponentMap;
	}

	///////////////////////////////////////////////////////////////////////////
	// Invalid view list
	///////////////////////////////////////////////////////////////////////////

	public void setInvalidViewList(ViewList pInvalidViewList)
	{
		mInvalidViewList = pInvalidViewList;
	}

	public ViewList getInvalidViewList()
	{
		return mInvalidViewList;
	}

	/**
		 Remove this component from its component map.
		 
	**/

	public void removeFromComponentMap()
	{
		// Does nothing without a map or a clause.
		if (mComponentMap != null && mClause != null) {
			mComponentMap.remove(mClause);
		}
	}	
}
