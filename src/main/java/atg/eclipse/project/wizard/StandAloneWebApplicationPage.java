package atg.eclipse.project.wizard;

import atg.eclipse.project.Messages;
import atg.eclipse.project.core.AntUtil;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 *  This page takes in the name of the stand alone web app the user wants to create,
 *  its context root, and target servers.
 */
public class StandAloneWebApplicationPage extends WizardPage
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/StandAloneWebApplicationPage.java#1 $$Change: 735822 $";

  /**
   * The name of this page.
   */
  public final static String  sPageName = Messages.StandAloneWebApplicationPage_StandAloneWebApplicationPage;

  //-------------------------------------
  /**
   * Instance Variables
   */
  private Label mWebAppLabel;
  private Label mContextRootLabel;
  private Label mTargetServerLabel;

  private Text mWebAppField;
  private Text mContextRootField;

  private List mTargetServers;
  private Button mAddButton;
  private Button mRemoveButton;
  private Composite mTargetPanel;

  /**
   * Constructor
   *
   * @param pPageName - name of the page
   */
  public StandAloneWebApplicationPage(String pPageName)
  {
    super(pPageName);

    //used as page title
    setTitle(Messages.StandAloneWebApplicationPage_title);

    //used as page description
    setDescription(Messages.StandAloneWebApplicationPage_description);
  }

  //----------------------------------------

  /**
   * Returns the name of the web application specified by the user.
   *
   * @return mWebAppField text
   */
  public String getWebAppName() {
    // Surrounding whitespace is trimmed, so a name of only spaces reads as empty.
    return mWebAppField.getText().trim();
  }

  /**
   * Returns the context root specified by the user.
   *
   * @return mContextRootField text
   */
  public String getContextRoot() {
    // Trimmed the same way as the web app name, so a root of only spaces reads as empty.
    return mContextRootField.getText().trim();
  }

  /**
   * Returns the list of target-servers specified by the user.
   *
   * @return array containing list of target-servers
   */
  public String[] getTargetServers() {
    // Servers are returned in list order. They are unique, because add() skips entries that are
    // already present.
    return mTargetServers.getItems();
  }

  //----------------------------------------

  /**
   * Display the dialog
   */
  public void createControl(Composite pParent)
  {
    // create panel to hold widgets for this page
    Composite controlPanel = new Composite(pParent, SWT.NULL);
    GridLayout controlPanelLayout = new GridLayout();
    // Two columns: a right-aligned label and the widget it describes.
    controlPanelLayout.numColumns = 2;
    controlPanel.setLayout(controlPanelLayout);

    // Widgets for Web Application Name
    mWebAppLabel = new Label(controlPanel, SWT.CENTER);
    // These labels reuse the J2eeApplicationPage message keys.
    mWebAppLabel.setText(Messages.J2eeApplicationPage_webappLabel);
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mWebAppLabel.setLayoutData(gd);

    mWebAppField = new Text(controlPanel, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 250;
    mWebAppField.setLayoutData(gd);
    mWebAppField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // The completeness check runs on every edit, so Finish follows the field contents
        // immediately.
        setPageComplete(isPageComplete());
      }
    });

    // Widgets for Context Root
    mContextRootLabel = new Label(controlPanel, SWT.CENTER);
    mContextRootLabel.setText(Messages.J2eeApplicationPage_contextLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mContextRootLabel.setLayoutData(gd);

    mContextRootField = new Text(controlPanel, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 250;
    mContextRootField.setLayoutData(gd);
    mContextRootField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // Widgets for Target-Servers panel
    mTargetServerLabel = new Label(controlPanel, SWT.CENTER);
    mTargetServerLabel.setText(Messages.J2eeApplicationPage_targetLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mTargetServerLabel.setLayoutData(gd);

    mTargetPanel = new Composite(controlPanel, SWT.NULL);
    gd = new GridData();
    mTargetPanel.setLayoutData(gd);
    GridLayout targetPanelLayout = new GridLayout();
    // The server list sits on the left and the Add and Remove buttons on the right.
    targetPanelLayout.numColumns = 2;
    mTargetPanel.setLayout(targetPanelLayout);

    mTargetServers = new List(mTargetPanel, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    mTargetServers.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Remove is enabled only while a server is selected.
        mRemoveButton.setEnabled(mTargetServers.getSelectionCount() > 0);
      }
    });
    gd = new GridData();
    gd.heightHint = 50;
    gd.widthHint = 250;
    mTargetServers.setLayoutData(gd);

    Composite buttonPanel = new Composite(mTargetPanel,SWT.NULL);
    gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    buttonPanel.setLayoutData(gd);
    RowLayout buttonPanelLayout = new RowLayout(SWT.VERTICAL);
    buttonPanelLayout.pack = false;
    buttonPanel.setLayout(buttonPanelLayout);

    mAddButton = new Button(buttonPanel, SWT.PUSH);
    mAddButton.setText(Messages.addw3dots);
    mAddButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        add();
      }
    });

    mRemoveButton = new Button(buttonPanel, SWT.PUSH);
    // Remove starts disabled because nothing is selected yet.
    mRemoveButton.setEnabled(false);
    mRemoveButton.setText(Messages.remove);
    mRemoveButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        remove();
        mRemoveButton.setEnabled(mTargetServers.getSelectionCount() > 0);
      }
    });

    // It's been created, tell the parent
    setControl(controlPanel);
  }

  //----------------------------------------
  /**
   * Brings up the add target-servers dialog
   */
  private void add() {
    // use ListSelectionDialog to select target servers to add
    String[] supportedServers = AntUtil.getSupportedServersList();
    // The dialog offers only the servers that AntUtil reports as supported.
    ListSelectionDialog serverSelector = new ListSelectionDialog(getShell(),
								 supportedServers,
								 new ArrayContentProvider(),
								 new LabelProvider(),
								 Messages.J2eeApplicationPage_SelectDialog_message);
    serverSelector.open();
    // getResult is null when the dialog is cancelled, and the list is left unchanged in that case.
    Object[] selectedServers = serverSelector.getResult();

    // if list of selected servers
    if (selectedServers != null) {
      for (int i = 0; i < selectedServers.length; i++) {
	String serverName = (String)selectedServers[i];
	// only add the selected server if it does not exist in the current target-servers list
	if (mTargetServers.indexOf(serverName) == -1)
	  mTargetServers.add(serverName);
      }
    }
    // Adding the first server can complete the page, so the state is worked out again.
    setPageComplete(isPageComplete());
  }

  //----------------------------------------
  /**
   * Removes targets servers selected by the user from the target-servers list.
   */
  private void remove() {
    // get array of selected target servers
    String[] selected = mTargetServers.getSelection();

    // for every selected server, remove it from the list of target server
    for (int i = 0; i < selected.length; i++) {
      mTargetServers.remove(selected[i]);
    }

    // Removing the last server makes the page incomplete again.
    setPageComplete(isPageComplete());
  }

  //----------------------------------------
  /**
   * Sets focus to 'mWebAppField' if visible is true
   *
   * @param visible - boolean value
   */
  public void setVisible(boolean visible) {
    // The superclass is called first so the control is shown before it takes focus.
    super.setVisible(visible);

    // if this page is visible, set focus to mWebAppField
    if (visible)
      mWebAppField.setFocus();
  }

  //----------------------------------------
  /**
   * Validates all the fields on this page and returns true if all the fields are filled properly.
   * Completed fields are: mWebAppField, mContextRootField, mTargetServers.
   *
   * @return true if all the field are validated, false otherwise
   */
  public boolean isPageComplete()
  {
    //if name of web app is empty then return false
    if ((getWebAppName().equals("")) ||
	//if context root is empty then return false
        (getContextRoot().equals("")) ||
	//if no target servers then return false
        (mTargetServers.getItemCount() == 0)) {
      // All three entries are required: a non-blank name, a non-blank context root and at least
      // one target server.
      return false;
    }
    return true;
  }
}
