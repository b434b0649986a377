/*
 * Provides a wizard page for a name and a description whose input components are supplied by the
 * caller. setField and setTextArea must run before pageShown, validatePage, getName or
 * getDescription, because those methods use mName and mDescription directly. Each key release in
 * the name field asks the content panel to refresh its buttons, so the wizard's button state
 * follows the typed name.
 */
package atg.ui.bizui.wizard;

import atg.ui.common.DevTextArea;
import atg.ui.common.DevTextField;
import atg.ui.common.VirtualFilenameField;
import atg.ui.common.wizard.DefaultWizardPage50;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * A generic page in a wizard for entering a name and description.
 */

public class NameWizardPage extends DefaultWizardPage50 {
    // Class version string
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/NameWizardPage.java#2 $$Change: 768647 $";

    VirtualFilenameField mName;
    DevTextArea mDescription;

    public NameWizardPage () {
	super("namePage");
    }

    /**
     * Stores the name field and registers the key listener on it. It also installs the keymap
     * constant and makes the field the page's first field.
     */
    public void setField(VirtualFilenameField pName) {
	mName = pName;
	mName.addKeyListener(new KeyAdapter() {
		// Class version string
		public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/NameWizardPage.java#2 $$Change: 768647 $";

		public void keyReleased(KeyEvent pEvent) {
		    mContentPanel.updateButtons();
		}
	    });
	mName.setKeymap(DevTextField.NO_ENTER_KEYMAP);
	setFirstField(mName);   
    }

    public void setTextArea(DevTextArea pDescription) {
	mDescription = pDescription;
	mDescription.setFont("defaultFont");
    }

    /**
     * selectAll lets typing replace a previously entered name. Focus is requested through
     * invokeLater, so it runs after the current event finishes. Next becomes the default button.
     */
    public void pageShown() {
	mName.selectAll();
	SwingUtilities.invokeLater(new Runnable() {
		// Class version string
		public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/NameWizardPage.java#2 $$Change: 768647 $";

	    	public void run() { mName.requestFocus(); };
	    });
	mWizard50.getRootPane().setDefaultButton(mContentPanel.getNextButton());
	mContentPanel.updateButtons();
    }

    /**
     * The name is checked only when not finishing. For example, an empty name ("" has length 0)
     * fails with pFinish false but passes with pFinish true.
     */
    public boolean validatePage(boolean pFinish) {
	if (!pFinish) {
	    String name = mName.getText();
	    if (name.length() < 1)
	    return false;
	}
	return true;    
    }

    public String getName() {
	return mName.getText();
    }

    public String getDescription() {
	return mDescription.getText();
    }
}
