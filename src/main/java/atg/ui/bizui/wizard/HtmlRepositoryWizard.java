/*
 * Configures the inherited repository-wizard settings for the HTML adapter and adds its page
 * sequence. initialize fills the inherited fields: resource keys for messages, the descriptors
 * location, the data store, repository and item descriptor classes, and the file filter path.
 * addPages adds four pages in a fixed order. On the second page, a pair of radio buttons sets the
 * shared flag mSetAsciiOptimize. That page's validatePage reads the flag and writes it, together
 * with an encoding typer reference, as properties of the inherited mDataStore.
 */
package atg.ui.bizui.wizard;

import atg.adapter.html.HTMLMetaDataStore;
import atg.adapter.html.SimpleRepository;
import atg.adapter.html.SimpleRepositoryItemDescriptor;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.ui.common.DevLabel;
import atg.ui.common.DevRadioButton;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.wizard.ComponentWizard;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Repository wizard that configures an HTML file based repository.
 */

public class HtmlRepositoryWizard extends RepositoryWizard {
    // Class version string
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/HtmlRepositoryWizard.java#2 $$Change: 768647 $";

    public void initialize() {
	// These values are all strings or classes assigned to inherited fields, so nothing is checked
	// or resolved at this point.
	mValidateErrorText = "RepositoryWizardDuplicateErrorText";
	mValidateErrorTitle = "RepositoryWizardDuplicateErrorTitle";
	mFreeName = "pccRepositoryWizardSimpleRepositoryName";
	mReposName = "pccReposWizardRepositoryName";
	mDescriptorsLocation = "/atg/adapter/html/descriptors/";
	mDataStoreClass = HTMLMetaDataStore.class;
	mRepositoryClass = SimpleRepository.class;
	mItemDescriptorClass = SimpleRepositoryItemDescriptor.class;
	mFilenameFilter = "/atg/adapter/html/HTMLFileFilter";
	mItemDescriptorTag = "HTML";
	mItemDescriptorName = "HTMLItemDescriptor";
	// validatePage on the options page compares against this exact value, so changing it here
	// turns off the data store properties that page writes.
	WIZARD_STEM = "RepositoryWizard";
    }
    
    public void setInitialProperties() {
    }

    public void addPages() {
	addPage(new OutputPage1 ("Page1"));
        addPage(new AsciiOptiPage ("Page2"));
        addPage(new OutputPage2 ("Page3"));
        // Besides being added, the save-name page is kept in the inherited snp field.
        addPage(snp = new SaveNamePage ("Page4"));
    }

    class AsciiOptiPage extends ComponentWizard.DefaultComponentWizardPage {
	// Class version string
	public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/HtmlRepositoryWizard.java#2 $$Change: 768647 $";

        public DevLabel lab = null;

        public AsciiOptiPage(String strTitle) {
            super(HtmlRepositoryWizard.this, WIZARD_STEM, strTitle, 1, true);

	    String strParam="array";
	    DefaultDocumentConstraints defcon = ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();

	    // Leaves twice the default spacer height above the first radio button.
	    defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height * 2);

	    // The ButtonGroup makes the two buttons mutually exclusive, so selecting one deselects the
	    // other.
	    ButtonGroup aButtonGroup = new ButtonGroup();

	    JRadioButton buttonOptimize = new DevRadioButton("RepositoryWizardButtonOptimizeText",true);
	    buttonOptimize.setActionCommand("Optimize");
	    aButtonGroup.add(buttonOptimize);

	    JRadioButton buttonDontOptimize = new DevRadioButton("RepositoryWizardButtonDefaultText",false);
	    buttonDontOptimize.setActionCommand("DontOptimize");
	    aButtonGroup.add(buttonDontOptimize);

	    // Each button is placed at natural size with a 10-pixel offset, and nextRow between them
	    // puts them on separate rows.
	    add(buttonOptimize, defcon.getConstraintsForOnRight(
	        DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 10));
	    defcon.nextRow();
	    add(buttonDontOptimize, defcon.getConstraintsForOnRight(
	        DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 10));

	    // One listener serves both buttons and tells them apart by action command. An event with
	    // any other command leaves mSetAsciiOptimize unchanged.
	    ActionListener addaction = new ActionListener() {
		// Class version string
		public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/HtmlRepositoryWizard.java#2 $$Change: 768647 $";

	        public void actionPerformed(ActionEvent e) {
		    e.getSource();
		    String strOption = e.getActionCommand();

                    if (strOption.equals("Optimize"))
			mSetAsciiOptimize = true;

                    if (strOption.equals("DontOptimize"))
			mSetAsciiOptimize = false;
	        }
	    };

	    buttonOptimize.addActionListener(addaction);
	    buttonDontOptimize.addActionListener(addaction);
	}

	/**
	 * Always returns true, so this page never blocks moving on. It writes the properties only when
	 * WIZARD_STEM equals "RepositoryWizard". If no button was clicked, it writes whatever value
	 * mSetAsciiOptimize already held.
	 */
	public boolean validatePage(boolean pFinish) {
	    if (WIZARD_STEM.equals("RepositoryWizard")) {
		mDataStore.setProperty("encodingTyper", new ConfigurationRef("/atg/dynamo/servlet/pagecompile/EncodingTyper"));

		// The flag is written as the configuration constant string "true" or "false", not as a
		// Java boolean.
		if (mSetAsciiOptimize) { 
		    mDataStore.setProperty("ASCIIOptimization", new ConfigurationConstant("true"));
		} else {
		    mDataStore.setProperty("ASCIIOptimization", new ConfigurationConstant("false"));
		}
	    }

	return true;
        }
    }
}
