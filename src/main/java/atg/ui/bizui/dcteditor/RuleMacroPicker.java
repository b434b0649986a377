/*
 * Dialog that lets the user choose one rule macro for a dynamic content model. Construction asks
 * the model's targeter client for the macros in the model's repository view, fills a
 * single-selection list with RuleMacroItem wrappers, and leaves the OK button disabled until an
 * item is selected. pickRuleMacro shows the dialog only when the list is non-empty and then
 * returns the selection, or null when nothing was confirmed.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevList;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RuleMacroPicker extends Picker implements ListSelectionListener {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleMacroPicker.java#2 $$Change: 768647 $";

  //-------------------------------------
  // constants
  //-------------------------------------

	static final String PICKER_TITLE = DevApp.getResourceString ("pccRuleMacroPickerTitle");

  //-------------------------------------
  // members
  //-------------------------------------
	protected DevList mList;

  //-------------------------------------
  // constructors
  //-------------------------------------
	public RuleMacroPicker (Frame pFrame, DynamicContentModel pContentModel) {
		super (pFrame, pContentModel.getProject());
		setTitle (PICKER_TITLE);
		createPicker (pContentModel);
		getOkButton().setEnabled (false);
	}

	void createPicker (DynamicContentModel pContentModel) {
		// The list takes grid row 0 and the buttons row 1, both in column 0.
		createMacroList (pContentModel, 0, 0, 1, 1);
		createButtonPanel (0, 1, 1, 1, "pccRuleMacroPickerHelpID");
	}

	void createMacroList (DynamicContentModel pContentModel, int gx, int gy, int gw, int gh) {
		ComponentTreeObject[] macros =
			pContentModel.getTargeterClient().listRepositoryRuleMacros (pContentModel.getRepositoryPath(), 
																																	pContentModel.getRepositoryViewName());

		String contentPath = pContentModel.getComponentPath();
		DefaultListModel listModel = new DefaultListModel();
		if (macros != null) {
			for (int n=0; n<macros.length; ++n) {
				// Skips the macro whose path equals the content item's own component path, so an
				// item cannot pick itself; with no component path every macro is listed.
				if ((contentPath == null) || (! contentPath.equals (macros[n].getPathname())))
					listModel.addElement (new RuleMacroItem (macros[n]));
			}
		}
		mList = new DevList (listModel);
		mList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		mList.addListSelectionListener (this);
		JScrollPane listPane = new JScrollPane (mList);

		GridBagConstraints gbc = UIUtilities.createGridBagConstraints (gx, gy, gw, gh);
			// Full weights and BOTH fill make the list absorb all extra dialog space.
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add (listPane, gbc);
	}

	public void valueChanged (ListSelectionEvent evt) {
		if (evt.getSource() == mList) {
			// Re-evaluated on every selection change, so clearing the selection disables OK again.
			getOkButton().setEnabled (mList.getSelectedValue() != null);
		}
	}

	public int getListSize () {
		if (mList == null)
			return (0);
		ListModel model;
		if ((model = mList.getModel()) == null) 
			return (0);
		return (model.getSize());
	}

	public RuleMacroItem getSelectedRuleMacro () {
		try {
			// Returns null unless the dialog ended with OK; a null list or a value that is not a
			// RuleMacroItem is logged to stderr and also yields null.
			return (isOk() ? (RuleMacroItem) mList.getSelectedValue() : null);
		}
		catch (NullPointerException npe) {
			System.err.println(npe);
			npe.printStackTrace();
			return (null);
		}
		catch (ClassCastException cce) {
			System.err.println(cce);
			cce.printStackTrace();
			return (null);
		}
	}

	public RuleMacroItem pickRuleMacro () {
		// An empty list means no dialog is shown and null is returned at once; otherwise the
		// selection is read right after show().
		if (getListSize() > 0) {
			pack();
			UIUtilities.positionDialog (this);
			show();
			return (getSelectedRuleMacro());		
		}
		return (null);
	}

	public static RuleMacroItem pickRuleMacro (Frame pFrame, DynamicContentModel pModel) {
		RuleMacroPicker picker = new RuleMacroPicker (pFrame, pModel);					
		return (picker.pickRuleMacro());
	}
}
