/*
 * Shows a RuleSet as a vertical stack of child views: an optional break handle, a RuleView for
 * each accept rule, then one for each reject rule, an optional RuleHandle separator, and an
 * IncludeView for each included rule set. The selection model, component map and invalid-view list
 * are handed to each child, so they must be set before createComponents. The map records every
 * child view under its rule node or reference, which clearComponents uses to find and tear them
 * down. setRuleSet, updateComponents and setSelected drive rebuilding and highlighting.
 */
package atg.ui.bizui.dcteditor;

import atg.security.SecurityException;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.ui.common.DevApp;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RuleSetView extends JPanel implements TargeterComponentView, ShowsSelectionColors {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleSetView.java#2 $$Change: 768647 $";

  //-------------------------------------
  // constants
  //-------------------------------------

	final static boolean mUseRuleHandles = DevApp.getResourceBoolean ("pccRuleHandleEnabled");

  //-------------------------------------
  // members
  //-------------------------------------


	protected DynamicContentModel mContentModel;
	protected RuleSet mRuleSet;

	protected DCTSelectionModel mSelection;
	protected ViewCache mComponentMap;
	protected ViewList mInvalidViewList;
	/**
	 * When true, createComponents puts a clickable RuleBreakHandle at the top; mRuleBreakHandle
	 * keeps it so setSelected can change its opacity.
	 */
	protected boolean mShowRuleBreak;
	protected JComponent mRuleBreakHandle;

  //-------------------------------------
  // constructor
  //-------------------------------------
	protected RuleSetView () {
		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
		ViewColors.applyNormalColors (this);
		setOpaque (false);
	}

	/** Remove this view from its parent's layout (not the same as removing
	 * from the component map).
	 */
	public void removeFromLayout () {
		Container parent;
		if ((parent = getParent()) != null)
			parent.remove (this);
	}

	protected void setRuleSet (DynamicContentModel pContentModel, RuleSet pRuleSet) {
		// Compared by identity; the old components are cleared before the fields change, because
		// clearComponents walks the current rule set to find the views to remove.
		if ((mContentModel != pContentModel) || (mRuleSet != pRuleSet)) {
			clearComponents();
			mContentModel = pContentModel;
			mRuleSet = pRuleSet;
		}
	}

	protected RuleSet getRuleSet () { 
		return (mRuleSet); 
	}

	protected DynamicContentModel getContentModel () { 
		return (mContentModel); 
	}

	public void createComponents ()	throws DCTNotEditableException, SecurityException {
		if (mRuleSet == null)
			return;

		// Checked before anything is added, so a rule set with sort directives leaves the panel
		// empty and throws.
		validateEditable(mRuleSet);

		if (isShowRuleBreak()) {
			mRuleBreakHandle = createRuleBreakHandle();
			add (mRuleBreakHandle);
		}

		int nAccepts = mRuleSet.getNumAccepts();
		int nRejects = mRuleSet.getNumRejects();
		int nIncludes = mRuleSet.getNumIncludes();

		for (int n=0; n<nAccepts; ++n) {
			RuleNode accept = mRuleSet.getAccept (n);
			RuleView rv = new RuleView();
			rv.setShowRuleHandle (mUseRuleHandles && (n != 0));
			rv.setSelectionModel (mSelection);
			rv.setComponentMap (mComponentMap);
			rv.setRule (mContentModel, mRuleSet, checkType (accept));
			rv.setInvalidViewList (mInvalidViewList);
			rv.createComponents();
			// Registering each view under its node lets clearComponents find it later.
			mComponentMap.put (accept, rv);
			add (rv);
		}

		for (int n=0; n<nRejects; ++n) {
			RuleNode reject = mRuleSet.getReject (n);
			RuleView rv = new RuleView();
			// A reject lacks a handle only when it comes first overall: with 2 accepts and 1
			// reject, accept 1 and reject 0 get handles but accept 0 does not.
			rv.setShowRuleHandle (mUseRuleHandles && ((n != 0) || (nAccepts > 0)));
			rv.setSelectionModel (mSelection);
			rv.setComponentMap (mComponentMap);
			rv.setRule (mContentModel, mRuleSet, checkType (reject));
			rv.setInvalidViewList (mInvalidViewList);
			rv.createComponents();
			mComponentMap.put (reject, rv);
			add (rv);
		}

		if ((mUseRuleHandles) && (nIncludes > 0)) {
			// A separator goes between rules and includes only when both exist; a rule set with
			// only includes gets none.
			if ((nAccepts > 0) || (nRejects > 0))
				add (new RuleHandle());
		}

		for (int n=0; n<nIncludes; ++n) {
			RuleSetReference include = mRuleSet.getInclude (n);
			IncludeView iv = new IncludeView ();
			iv.setSelectionModel (mSelection);
			iv.setComponentMap (mComponentMap);
			iv.setInclude (mContentModel, mRuleSet, include);
			iv.setInvalidViewList (mInvalidViewList);
			iv.createComponents ();
			mComponentMap.put (include, iv);
			add (iv);
		}
		revalidate();
	}

	public void clearComponents () {
		if (mRuleSet == null)
			return;

		// Swing children are dropped first; the loops below then clear each child view's own
		// components and remove its map entry, skipping nodes that were never registered.
		removeAll();
		revalidate();

		int n;

		// Note: clean up in opposite order of creation

		for (n=mRuleSet.getNumAccepts(); --n>=0; ) {
			RuleNode node = mRuleSet.getAccept (n);
			RuleView view;
			if ((view = (RuleView) mComponentMap.get (node)) != null) {
				view.clearComponents();
				mComponentMap.remove (node);
			}
		}

		for (n=mRuleSet.getNumRejects(); --n>=0; ) {
			RuleNode node = mRuleSet.getReject (n);
			RuleView view;
			if ((view = (RuleView) mComponentMap.get (node)) != null) {
				view.clearComponents();
				mComponentMap.remove (node);
			}
		}

		for (n=mRuleSet.getNumIncludes(); --n>=0; ) {
			RuleSetReference include = mRuleSet.getInclude (n);
			IncludeView view;
			if ((view = (IncludeView) mComponentMap.get (include)) != null) {
				view.clearComponents();
				mComponentMap.remove (include);
			}
		}
	}

	public void updateComponents () 
		throws DCTNotEditableException, SecurityException {
		// Rebuilds from the current rule set; if createComponents throws, the panel is left
		// cleared.
		clearComponents ();
		createComponents ();
	}

	protected JComponent createRuleBreakHandle () {
		RuleBreakHandle handle = new RuleBreakHandle ();
		handle.addMouseListener (new MouseAdapter () {
			public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleSetView.java#2 $$Change: 768647 $";

			public void mouseClicked (MouseEvent e) {
				// The selection model and rule set are looked up at click time, so later setters
				// apply; clicking a rule set that is already selected does nothing.
				DCTSelectionModel seln = getSelectionModel ();
				RuleSet ruleset = getRuleSet ();
				
				if ((seln != null) && (seln.getSelection() != ruleset))
					seln.selectRuleSet (ruleset);
			}
		});
		return (handle);
	}

	//-------------------------------------
  // member functions
	//-------------------------------------
	/**
	 * Toggle whether the view is selected or not by flipping the color scheme.
	 **/
	public void setSelected (boolean pSelected) {
		// Opacity doubles as the selection flag: colors swap only on a change of state, so
		// repeated calls with the same value do nothing.
		boolean is_selected = isOpaque();
			
		if ((is_selected) && (! pSelected)) {
			ViewColors.applyNormalColors (this);
			setOpaque (false);
			if (mRuleBreakHandle != null)
				mRuleBreakHandle.setOpaque (false);
		}
		else if ((! is_selected) && (pSelected)) {
			ViewColors.applySelectedColors (this);
			setOpaque (true);
      if (mRuleBreakHandle != null)
        mRuleBreakHandle.setOpaque (true);
		}
	}

  //-------------------------------------
  // JComponent methods
  //-------------------------------------
	public Dimension getMaximumSize () {
		Dimension size = getPreferredSize();
		// Keeps the preferred height but allows a width of 0x7FFF (32767), so a parent layout can
		// stretch this view horizontally but not vertically.
		size.width = 0x7FFF;
		return (size);
	}

  //-------------------------------------
  // properties
  //-------------------------------------
	protected void setShowRuleBreak (boolean pShowRuleBreak) { 
		mShowRuleBreak = pShowRuleBreak; 
	}

	protected boolean isShowRuleBreak () {
		return (mShowRuleBreak); 
	}

	public void setSelectionModel (DCTSelectionModel pSelection) { 
		mSelection = pSelection; 
	}

	public DCTSelectionModel getSelectionModel () { 
		return (mSelection); 
	}

	public void setComponentMap (ViewCache pComponentMap) {
		mComponentMap = pComponentMap;
	}

	public ViewCache getComponentMap () {
		return (mComponentMap);
	}

	public void removeFromComponentMap () {
		// Removes only the entry keyed by the rule set itself; the child entries are removed by
		// clearComponents.
		if ((mComponentMap != null) && (mRuleSet != null))
			mComponentMap.remove (mRuleSet);
	}

	public void setInvalidViewList (ViewList pInvalidViewList) {
		mInvalidViewList = pInvalidViewList;
	}

	public ViewList getInvalidViewList () {
		return (mInvalidViewList);
	}

	//-------------------------------------
  // helpers
  //-------------------------------------
	protected void validateEditable (RuleSet pRuleSet) throws DCTNotEditableException {
		// A non-null sort directive makes the rule set uneditable in this view, reported with the
		// "rulesetHasSortDirectives" reason.
		if (pRuleSet.getSortby() != null) 
			DCTNotEditableException.throwException ("rulesetHasSortDirectives");
	}

	protected AndRuleTree checkType (RuleNode pNode) throws DCTNotEditableException {
		try {
			// A null node casts without error and yields null; a node of any other type than
			// AndRuleTree is reported as "badRuleType" with its class name, and the final null is
			// reached only if throwException returns.
			return ((AndRuleTree)pNode);
		}
		catch (ClassCastException cce) {
			DCTNotEditableException.throwException ("badRuleType", pNode.getClass().getName());
		}
		return (null);
	}

}
