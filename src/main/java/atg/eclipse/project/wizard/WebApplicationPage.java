package atg.eclipse.project.wizard;

import atg.applauncher.AppUtils;
import atg.eclipse.project.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Presents the user with a list of j2ee applications from which to select a Web Application parent, 
 * as well as a field to enter the name of the Web Application to create, and a field to enter the context
 * root for the Application.
 */
public class WebApplicationPage extends WizardPage
{
	//-------------------------------------
	// Class version string
	//-------------------------------------
	public static String CLASS_VERSION = 
		"$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/WebApplicationPage.java#1 $$Change: 735822 $";

	//-------------------------------------
	// Constants
	//-------------------------------------
	public static final String sPageName = Messages.WebApplicationPage_WebApplicationPage;
	
	//-------------------------------------
	// Controls
	//-------------------------------------
	private Label mJ2eeAppListLabel;
	private Label mWebAppLabel;
	private Label mContextRootLabel;
	private List mJ2eeAppList;
	private Text mWebAppField;
	private Text mContextRootField;

	//-------------------------------------
	// Constructors
	//-------------------------------------
	/**
	 * Constructor to create a wizard page with given page name.
	 * @param pageName String containing name of page
	 */
	public WebApplicationPage(String pageName) 
	{
		super(pageName);
		setTitle(Messages.WebApplicationPage_title);
		setDescription(Messages.WebApplicationPage_description);
	}
	
	//-------------------------------------
	// Public Methods
	//-------------------------------------
	/**
	 * @return selected parent j2ee application
	 */
	public String getJ2eeAppName()
	{
		// Precondition: a list item is selected, as isPageComplete requires. The list allows only
		// one selection, so index 0 is that item.
		return mJ2eeAppList.getSelection()[0];
	}
	
	/**
	 * @return the web application name specified by the user
	 */
	public String getWebAppName()
	{
		// Trimmed so that a name of only spaces counts as empty in isPageComplete.
		return mWebAppField.getText().trim();
	}
	
	/**
	 * @return the web application context root specified by the user
	 */
	public String getContextRoot()
	{
		return mContextRootField.getText().trim();
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite controlPanel = new Composite(parent, SWT.NONE);
		GridLayout controlPanelLayout = new GridLayout();
		// Labels go in the first column and fields in the second. The list and its label span both
		// columns.
		controlPanelLayout.numColumns = 2;
		controlPanel.setLayout(controlPanelLayout);
    
		//list the available parent j2ee applications
        mJ2eeAppListLabel = new Label(controlPanel, SWT.LEFT);
		mJ2eeAppListLabel.setText(Messages.WebApplicationPage_chooseParentLabel);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;
        gd.horizontalSpan = 2;
        mJ2eeAppListLabel.setLayoutData(gd);
        
        // SWT.SINGLE limits the selection to one application, which getJ2eeAppName relies on.
        mJ2eeAppList = new List(controlPanel, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        mJ2eeAppList.addSelectionListener(new SelectionAdapter()
        {
        	public void widgetSelected(SelectionEvent e)
        	{
        		// Each change in selection re-checks completeness, so the wizard buttons follow
        		// the list.
        		setPageComplete(isPageComplete());
        	}
        });
        gd = new GridData();
        gd.horizontalAlignment = GridData.CENTER;
        gd.horizontalSpan = 2;
        gd.widthHint = 150;
        gd.heightHint = 75;
        mJ2eeAppList.setLayoutData(gd);
        
        //web application name
        mWebAppLabel = new Label(controlPanel, SWT.CENTER);
        mWebAppLabel.setText(Messages.J2eeApplicationPage_webappLabel);
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        mWebAppLabel.setLayoutData(gd);
        
        mWebAppField = new Text(controlPanel, SWT.BORDER);
        // The field widens with the dialog and has a preferred width of 250 pixels.
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint = 250;
		mWebAppField.setLayoutData(gd);
		mWebAppField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Typing in either text field re-checks completeness in the same way as the list.
				setPageComplete(isPageComplete());
			}
		});
		
		//context root
        mContextRootLabel = new Label(controlPanel, SWT.CENTER);
        mContextRootLabel.setText(Messages.J2eeApplicationPage_contextLabel);
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        mContextRootLabel.setLayoutData(gd);
        
        mContextRootField = new Text(controlPanel, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint = 250;
		mContextRootField.setLayoutData(gd);
		mContextRootField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setPageComplete(isPageComplete());
			}
		});
      
		// The wizard can only show this page after setControl has been called.
		setControl(controlPanel);
	}
	
	/**
	 * Initialize this page using the selected parent project.
	 * 
	 * @param selectedProject IProject resource for the project selected by the user
	 */
	public void init(IProject selectedProject)
	{
		// Clearing first makes each new project selection replace the list rather than add to it.
		// This is called every time the selected project changes.
		mJ2eeAppList.removeAll();
		
		String moduleRoot = selectedProject.getLocation().toOSString();
		
		String j2eeApps[] = AppUtils.getAppsForModule(moduleRoot);
		for (int i = 0; i < j2eeApps.length; i++)
		{
			mJ2eeAppList.add(j2eeApps[i]);
		}
		
		// With no applications nothing can be selected, so the page cannot complete and the
		// message explains why.
		if (mJ2eeAppList.getItemCount() > 0)
		{
			setErrorMessage(null);
		}
		else
		{
			setErrorMessage(Messages.WebApplicationPage_noJ2eeApps);
		}
	}
	
	/**
	 * @see IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{
		// The base call runs first so the page is visible before focus is requested, since a
		// hidden control cannot take focus.
		super.setVisible(visible);
		if (visible)
		{
			//give focus to the web application name control
			mWebAppField.setFocus();
		}
	}

	//-------------------------------------
	// Overridden Methods
	//-------------------------------------

	/**
	 * @see IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete()
	{
		// All three are required: an application, a name and a context root, the last two after
		// trimming.
		if (
			mJ2eeAppList.getSelectionCount() == 0 ||
			getWebAppName().equals("") ||
			getContextRoot().equals(""))
		{
			return false;
		}

		return true;
	}
}
