package atg.ui.component.wizard;

import atg.core.util.BeanUtils;
import atg.nucleus.ConfigurationState;
import atg.nucleus.SimpleConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.DevTextField;
import atg.ui.common.FontUtilities;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ScopeComponent;
import atg.ui.component.SimpleConfigurationStateSaver;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.BeanInfo;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * A wizard which prompts for a class which is used as the starting point
 * for the component creation. The wizard then creates a configuration
 * state based on the selected class.  Additionally, the wizard prompts for the 
 * component's scope and description.
 */
public class GenericComponentWizard extends ComponentWizard {

	//-----------------------------------
	// Class version string

	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/wizard/GenericComponentWizard.java#2 $$Change: 768621 $";
  
	// Default wizard spacer size
	static final Dimension DEFAULT_WIZARD_SPACER_SIZE =
	  DevApp.getResourceSize("defaultWizardSpacerSize");


	// Last selected classname
	static String sLastClass = "";

	
	ScopeComponent mScope = new ScopeComponent();
	/**
	 * Prefilled with the last class name that loaded successfully in any instance of this wizard,
	 * since sLastClass is static. A failed load leaves it unchanged.
	 */
	JTextField mClass = new DevTextField(sLastClass);
	JTextArea mDescription = new DevTextArea(4, 30);

	/**
	 * Resource bundle key for wizard properties file
	 */ 
	static final String WIZARD_STEM = "genericCompWizard";

	//-------------------------------------
	// Constructors
	
	// Create a new instance
	public GenericComponentWizard()
	{
	  setTitle(DevApp.getResourceString("genericCompWizardTitle"));
	  mDescription.setLineWrap(true);
	  mDescription.setWrapStyleWord(true);
	  mDescription.setFont(FontUtilities.getDefaultFont());
	}



	//-------------------------------------
	// Methods
	
	//
	// Set up the page list
	//
	public void addPages()
	{
		addPage(new GenericComponentPage("Page1"));
	}


	//-----------------------------------
	/**
	 * Overriden to perform any additional work on 
	 * validation which is to follow Finish.
	 */
	public boolean validateWizard()
	{
		SimpleConfigurationStateSaver scss = null;
		try
		{
			// Get the class we'll be starting with.
			String className = mClass.getText().trim();
			// loadClass throws for an unknown class name. The catch below then shows an error and
			// keeps the wizard open.
			Class cl = getProjectModel().getClient().loadClass(className);

			// The class name is good, so save it for the next time
			sLastClass = className;
					
			// Create the config state to represent the current state of the page
			ConfigurationState state = new SimpleConfigurationState(cl);
			scss = new SimpleConfigurationStateSaver(state);
			setConfigurationStateSaver(scss);
			
			// Set the state's scope
			state.setScope(mScope.getScope());
			
			// Set its description, if one was specified
			if (mDescription.getText().trim().length() > 0)
			{
				// The text is trimmed, and a blank description leaves the state's description
				// unset.
				state.setDescription(mDescription.getText().trim());
			}

		}
		
		catch (Exception e)
		{  
      // Every exception here is reported as an invalid class, even one thrown after the class
      // loaded, in which case sLastClass has already been updated. Focus returns to the class
      // field with its text selected for retyping.
      DevErrorDialog.showErrorDialog("genericCompClassInvalidError", "genericCompWizardError");
      mClass.requestFocus();
      mClass.selectAll();
      return false;
		}

		return true;
	}
	
	//-----------------------------------
	// Sub-classes

	//-----------------------------------
	class GenericComponentPage extends DefaultWizardPage
	{
		//-------------------------------------
		// Constructors
	
		public GenericComponentPage(String title)
		{
			super(WIZARD_STEM, title, 1, true);

                        DefaultDocumentConstraints defcon =
                          ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();

                        defcon.getConstraintsForVerticalSpace
                          (DEFAULT_WIZARD_SPACER_SIZE.height);

                        // Shared width for the class field and the scope chooser.
                        int iFixedSize = 150;

                        defcon.nextRow();
                        defcon.getConstraintsForVerticalSpace(20);

	                // Add a label for the class
			add(
			    new DevLabel(DevApp.getResourceString("genericComponentWizardClass")),
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 0));
                        defcon.nextRow();

			// Add the class input field
                        add(mClass,
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_FIXED, iFixedSize,
                                               SIZE_NATURAL, 0), 0));
                        defcon.getConstraintsForVerticalSpace
                          (DEFAULT_WIZARD_SPACER_SIZE.height*2);
                        defcon.nextRow();

	                // Add a label for the scope
			add(
			    new DevLabel(DevApp.getResourceString("genericComponentWizardScope")),
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 0));
                        defcon.nextRow();

			// Add the scope choice button
                        add(mScope,
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_FIXED, iFixedSize,
                                               SIZE_NATURAL, 0), 0));

                        defcon.getConstraintsForVerticalSpace
                          (DEFAULT_WIZARD_SPACER_SIZE.height*2);
                        defcon.nextRow();

			JScrollPane        descScroll = new JScrollPane(mDescription,
                               ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	                // Add a label for the description
			add(
			    new DevLabel(DevApp.getResourceString("genericComponentWizardDescription")),
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 0));

                        defcon.nextRow();
			add(descScroll,
                            defcon.getConstraintsForOnRight
                              (DocumentConstraints.size(SIZE_FILL, 0, SIZE_FILL, 0), 0));

			// Listen for the focus lost to see if we should prime the description field
			mClass.addFocusListener (new FocusAdapter() {
			    // Fills the description only while it is empty, so text the user typed is never
			    // overwritten. Any failure to load the class or its BeanInfo is ignored here,
			    // because validateWizard reports bad class names on Finish.
			    public void focusLost(FocusEvent e) {
			    	
					// If there is no description, then generate one
					if (mDescription.getText().trim().length() == 0)
					{
						BeanInfo bi = null;
		    			try
		    			{
		    				bi  = BeanUtils.getBeanInfo(getProjectModel().getClient().loadClass(mClass.getText().trim()));
		    				if (bi != null && bi.getBeanDescriptor() != null)
		    				{
		    			    	mDescription.setText(bi.getBeanDescriptor().getShortDescription());
		    				}
		    			}
		    			catch (Throwable t)
		    			{
		    				// Leave the description empty if the bean info can't be loaded
		    			}
		    		}
			    }	
			});
			
			setFirstField(mClass);
		}

    //-------------------------------------
    // Methods

    /**
     * Returns true if the page is valid.  False otherwise.
     * @param pFinish Indicates that the operation has been initiated by the Finish button.
     */
    public boolean validatePage(boolean pFinish)
    {
      // Nothing to validate here
      return true;
    }
	}
}
