package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.ui.bizui.SimpleTextButton;
import atg.ui.bizui.ruleeditor.RuleEditorPanel;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.EtchedLine;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**

	Business rules panel: a targeter view with a rule editor.

**/

public class BusinessRulesPanel extends JPanel
{
	public static String CLASS_VERSION =
		"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/BusinessRulesPanel.java#2 $$Change: 768647 $";
	
  // The current content model.
	protected DynamicContentModel mTargeter;

  // Targeter selection model.
	protected DCTSelectionModel mSelectionModel;

  // Targeter view.
	protected TargeterView mTargeterView;

  // Rule editor for clauses, rules, and rule flavor. 
	protected RuleEditorPanel mRuleEditor;

  // A list of the JLabels in the targeter view.
	protected Vector mRuleLabels;

	// Show and hide buttons.
	protected SimpleTextButton showButton;
	protected SimpleTextButton hideButton;

	///////////////////////////////////////////////////////////////////////////

	public BusinessRulesPanel()
	{
		// General UI setup.
		setLayout(new BorderLayout());
		setDoubleBuffered(true);

    // Create the targeter view.
		mSelectionModel = new DCTSelectionModel();
		mTargeterView = new TargeterView();
		mTargeterView.setBorder(new BevelBorder(BevelBorder.LOWERED));
		mTargeterView.setForeground(ViewColors.FG_COLOR);
		mTargeterView.setBackground(ViewColors.BG_COLOR);
		mTargeterView.setSelectionModel(mSelectionModel);

    // Create the rule editor.
		mRuleEditor = new RuleEditorPanel();
		// The editor and the view share one selection model instance.
		mRuleEditor.setSelectionModel(mSelectionModel);

    // Labels in the targeter view, collected by getRuleLabels().
		mRuleLabels = new Vector(100);

    // Layout.
		add(makeViewHeader(), BorderLayout.NORTH);
		add(mTargeterView, BorderLayout.CENTER);
		add(mRuleEditor, BorderLayout.SOUTH);
	}

  // Build the targeter view header panel, with the rule label and the
  // show and hide buttons.

	protected JPanel makeViewHeader()
	{
		Dimension buttonMargin = DevApp.getResourceSize("pccRuleButtonMargin");

		// Build the button/icon panel.
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		// Create the label.
		JLabel label =
			new DevLabel(DevApp.getResourceString("pccTargeterRuleLabel"));
		label.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		buttons.add(label);
		int width = 0;
		// A zero or negative spacer adds no strut.
		if ((width = DevApp.getResourceInt("pccRuleLabelSpacer")) > 0) {
			buttons.add(Box.createHorizontalStrut(width));
		}

		// Create the show button.
		showButton = new SimpleTextButton(Strings.SHOW_BUTTON);
		showButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		showButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					mRuleEditor.createShowRule();
				}
			}
		);

		// Create the hide button.
		hideButton = new SimpleTextButton(Strings.HIDE_BUTTON);
		hideButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		hideButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					mRuleEditor.createHideRule();
				}
			}
		);

		// A null margin resource leaves the default margins. Example: a size of 4x2 gives insets
		// of 2 top and bottom and 4 left and right.
		if (buttonMargin != null) {
			Insets margin = new Insets(buttonMargin.height, buttonMargin.width,
																 buttonMargin.height, buttonMargin.width);
			showButton.setMargin(margin);
			hideButton.setMargin(margin);
		}

		// Disable show and hide buttons initially.
		
		setShowHideEnabled(false);
		// The buttons start disabled. setShowHideEnabled needs both buttons to exist, so it cannot
		// move above their creation.
		buttons.add(showButton);
		buttons.add(hideButton);
		
		// Build the overall panel.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(EtchedLine.createHorizontalLine());
		panel.add(buttons);
		
		return panel;
	}

	///////////////////////////////////////////////////////////////////////////

  /**
     Initialize the rule editor with the source map.
  **/

	public void initialize(SourceMapModel pSourceModel)
	{
		mRuleEditor.initialize(pSourceModel);
	}	

  /**
     Sets the current content model.
     @param pTargeter The new content model.
  **/

	public void setTargeter(DynamicContentModel pTargeter) 
		throws DCTNotEditableException, atg.security.SecurityException
	{
		try {
			// Compared by identity, so passing the current targeter skips the rebuild but still
			// repaints. The selection is cleared before the sub-components switch so it never
			// points into the previous targeter, and mTargeter is assigned last so a failed step
			// leaves the old value and a later call retries.
			if (mTargeter != pTargeter) {
				// Clear selection and set target content model in sub-components.
				mSelectionModel.clearSelection("internal");
				mRuleEditor.setTargeterModel(pTargeter);
				mTargeterView.setTargeter(pTargeter);
				mTargeterView.createComponents();
				mTargeter = pTargeter;
			}

		} finally {
			// Repaint runs even when setting the targeter throws.
			mTargeterView.repaint();
		}
	}

  /**
     Gets the current content model.
     @return The current content model.
  **/

	public DynamicContentModel getTargeter() {
		return mTargeter;
	}

  /**
     Gets a list of the labels in the targeter view.
     @return The list of labels in the targeter view.
  **/

	public Vector getRuleLabels()
	{
		// The same Vector is cleared and refilled on every call, so a result held from an earlier
		// call changes too.
		mRuleLabels.clear();
		findRuleLabels(mTargeterView.getContentPane());
		return mRuleLabels;
	}

  // Recursively find all JLabels in the targeter view.
	private void findRuleLabels(Component pComponent)
	{
		// Labels are still descended into, because a JLabel is itself a container.
		if (pComponent instanceof JLabel) {
			mRuleLabels.add(pComponent);
		}

		Component[] comps = ((JComponent) pComponent).getComponents();
		for (int i = 0; i < comps.length; i++) {
			findRuleLabels(comps[i]);
		}
	}

  /**
     Gets the targeter viewer selection model.
     @return The selection model.
  **/

	public DCTSelectionModel getSelectionModel() {
		return mSelectionModel;
	}

  /**
     Deletes an incomplete condition, if one exists.
  **/

	public void deleteIncompleteCondition()
	{
		mRuleEditor.deleteIncompleteCondition();
	}

  /**
     Adds a rule set break at the location indicated by the position.
     @param pPosition The ruleset position. 
  **/

	public void addRuleBreak(int pPosition)
	{
		// Create the rule set and add it.
		RuleSet ruleSet = new RuleSet();
		mTargeter.addRuleSet(ruleSet, pPosition);
		mSelectionModel.selectRuleSet(ruleSet);
	}

  /**
     Adds a reference to a rule macro at the current insertion point.
  **/

	public void addRuleSetReference()
	{
		// Make sure that there is something to work with.
		if (mTargeter == null) {
			return;
		}
		
  	// Let the user pick a rule macro. If no rule macros exist, inform
  	// the user.
			
		RuleMacroItem item;
			
		UIUtilities.startBusyOperation(this);
		RuleMacroPicker picker;
		// The busy state ends even if building the picker throws.
		try {
			picker = new RuleMacroPicker(DevApp.getMainFrame(),mTargeter);
		} finally {
			UIUtilities.endBusyOperation(this);
		}

		// A null pick covers both a cancelled picker and an empty list. The message is shown only
		// when the list has no rule macros.
		if ((item = picker.pickRuleMacro()) == null) {
			if (picker.getListSize() == 0) {
				DevOptionPane.
					showMessageDialog(DevApp.getMainFrame(),
														DevApp.getResourceString("pccNoRuleMacros"),
														picker.getTitle(),
														1);
			}
			return;
		}
		
  	// Figure out where to put the new rule set. If there is a
  	// rule set selected, append the rule to that one, unless it
  	// already contains the rule. Otherwise, if the final rule set
  	// is empty, then just add the rule set reference at the end.
  	// If the final rule set is not empty, create a new rule set
  	// and add the reference to that.
  
		RuleSet dest = null;
		boolean newRuleSet = false;
		RuleSet[] rulesets;

		// A selected rule set always wins. With no selection, the last rule set is reused only if
		// it is empty; otherwise dest stays null and a new rule set is made below.
		if ((dest = mSelectionModel.getSelectionRuleSet()) == null &&
				(rulesets = mTargeter.getRuleSets()) != null &&
				rulesets.length > 0 &&
				RuleUtils.isRuleSetEmpty(rulesets[rulesets.length-1])) {
			dest = rulesets[rulesets.length-1];
		}
		
		if (dest == null) {
			dest = new RuleSet();
			newRuleSet = true;
		}

  	// Check to see if the rule has already been included into the rule set.
  	
		String itemPath = item.getPropertyPath();
		RuleSetReference ref = null;
		// Stops at the first include whose reference name equals the picked path. Null includes
		// and null names are skipped, so the same macro is never included twice in one rule set.
		for (int n = 0; ref == null && n < dest.getNumIncludes(); n++) {
			RuleSetReference r;
			String path;
			if ((r = dest.getInclude(n)) != null &&
					(path = r.getReferenceName()) != null && path.equals(itemPath)) {
				ref = r;
			}
		}

  	// Add the rule set to the targeter, if needed.
  	// Add the rule to the end of the current rule set, if needed.

		if (newRuleSet) {
			ref = new RuleSetReference(itemPath);
			dest.addInclude(ref);
			mTargeter.addRuleSet(dest);
		} else if (ref == null) {
			ref = new RuleSetReference(itemPath);
			mTargeter.addInclude(dest, ref);
		}

  	// Make the item selected.
		mSelectionModel.selectReference(dest, ref);
	}

  /**
     Selects the entire current rule.
  **/

	public void selectEntireRule()
	{
		mRuleEditor.selectEntireRule();
	}

  /**
     Selects the entire current rule set.
  **/

	public void selectEntireRuleSet()
	{
		mRuleEditor.selectEntireRuleSet();
	}

  /**
     Deletes the current selection in the viewer.
  **/

	public void deleteSelection()
	{
		mRuleEditor.deleteSelection();
	}

	///////////////////////////////////////////////////////////////////////////

	/**
		 Clears the selection and resets the targeter view.
	**/

	public void resetTargeterView()
	{
		mSelectionModel.clearSelection("internal");
		mTargeterView.resetView();
	}

  /**
     Edits the properties on the current targeter.
  **/

	public void editProperties()
	{
		if (mTargeter == null) {
			return;
		}
		
		ContentModelPropertiesDialog.editProperties(DevApp.getMainFrame(),
																								mTargeter, true);
	}

  /**
     Enables or disables the show and hide buttons.
     @param pFlag Whether or not to enable the show and hide buttons.
  **/

	public void setShowHideEnabled(boolean pFlag)
	{
		showButton.setEnabled(pFlag);
		hideButton.setEnabled(pFlag);
	}
}
