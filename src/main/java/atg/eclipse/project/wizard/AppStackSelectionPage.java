package atg.eclipse.project.wizard;

import atg.eclipse.project.Messages;
import atg.eclipse.project.core.AppInfo;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/** page: Select Application Stack
 * that asks for the application stacks that the new project will run on.
 */
public class AppStackSelectionPage extends WizardPage {

  /** SCCS Version String */
  public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/AppStackSelectionPage.java#1 $$Change: 735822 $"; //$NON-NLS-1$ //$NON-NLS-2$

  /** Page string key. */
  public static final String sPageName = Messages.AppStackSelectionPage_AppStackSelectionPage;
  /** The default stack */
  public static final String sDefaultApp = Messages.AppStackSelectionPage_ATGRelationshipManagement;
  /**
   * Null until setInstalledApps receives a non-empty array. isPageComplete relies on that, and
   * setToDefaultStack and add read it.
   */
  private AppInfo[] mInstalledApps;

  private Label mLabel;
  private List mAppStack;
  private Button mAddButton;
  private Button mRemoveButton;

  /** Construct a new application stack selection page. */
  public AppStackSelectionPage() {
    this(sPageName);
  }

  /** Construct a new application stack selection page with the given name
   * @param pageName Page string key.
   * */
  public AppStackSelectionPage(String pageName) {
    super(pageName);

    setTitle(Messages.AppStackSelectionPage_title);
    setDescription(Messages.AppStackSelectionPage_description);
  }

  /** Set the apps that were installed.
   * @param apps the installed apps
   * */
  public void setInstalledApps(AppInfo[] apps) {
    // Touches the list and buttons directly, so createControl must have run first. A null or empty
    // array leaves mInstalledApps as it was.
    if (apps == null || apps.length == 0) {
      // If there are no apps show an error and
      // do not allow the page to be flipped
      setErrorMessage(Messages.AppStackSelectionPage_noneFound);
      mAppStack.removeAll();
      mAddButton.setEnabled(false);
      mRemoveButton.setEnabled(false);
    } else {
      setErrorMessage(null);
      mInstalledApps = apps;
      // mInstalledApps must be assigned before this call, because setToDefaultStack reads it
      // through getInstalledApps.
      this.setToDefaultStack();
      mAddButton.setEnabled(true);
    }
    // Pushes the recomputed state to the wizard so the Next and Finish buttons refresh.
    setPageComplete(isPageComplete());
  }

  /**
   * Get the installed apps
   * @return AppInfo[] The list of installed apps
   */
  AppInfo[] getInstalledApps() {
    return mInstalledApps;
  }

  /*
   * Get the names of the installed apps
   */
  String[] getInstalledAppNames() {
    // Null before any apps are installed. Otherwise the descriptions are returned in the same
    // order as mInstalledApps, and these are the strings the stack list holds.
    if (mInstalledApps == null) return null;

    String[] names = new String[mInstalledApps.length];
    for (int i = 0; i < mInstalledApps.length; ++i)
      names[i] = mInstalledApps[i].getDescription();

    return names;
  }

  /** Create the page GUI.
   * @param parent the parent composite
   * */
  @Override
public void createControl(Composite parent) {
    Composite controlPanel = new Composite(parent, SWT.NULL);

    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    controlPanel.setLayout(layout);
    
    mLabel = new Label(controlPanel, SWT.LEFT | SWT.WRAP);
    mLabel.setText(Messages.AppStackSelectionPage_mainLabel);
    GridData gd = new GridData();
    gd.horizontalSpan = 2;
    mLabel.setLayoutData(gd);

    mAppStack = new List(controlPanel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
    mAppStack.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent e) {
        // Remove is enabled only while at least one item is selected.
        mRemoveButton.setEnabled(mAppStack.getSelectionCount() > 0);
      }
    });
    // Placeholder entry shown until setInstalledApps replaces the contents through
    // setToDefaultStack.
    mAppStack.add(sDefaultApp);
    gd = new GridData();
    gd.widthHint = 250;
    gd.heightHint = 250;
    mAppStack.setLayoutData(gd);

    Composite buttonPanel = new Composite(controlPanel, SWT.NULL);
    GridLayout buttonPanelLayout = new GridLayout();
    buttonPanelLayout.numColumns = 1;
    buttonPanel.setLayout(buttonPanelLayout);
    
    mAddButton = new Button(buttonPanel, SWT.PUSH);
    mAddButton.setText(Messages.addw3dots);
    mAddButton.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent event) {
        add();
      }
    });
    gd = new GridData();
    gd.widthHint = 100;
    mAddButton.setLayoutData(gd);

    mRemoveButton = new Button(buttonPanel, SWT.PUSH);
    mRemoveButton.setEnabled(false);
    mRemoveButton.setText(Messages.remove);
    mRemoveButton.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent event) {
        remove();
        mRemoveButton.setEnabled(mAppStack.getSelectionCount() > 0);
      }
    });
    gd = new GridData();
    gd.widthHint = 100;
    mRemoveButton.setLayoutData(gd);
    setControl(controlPanel);
  }

  /** Reset the application stack to the installed "RM" apps.
   */
  public void setToDefaultStack() {
    // Does nothing before createControl. Once the list exists, mInstalledApps is expected to be
    // set. Only apps whose name equals "RM" are added, and their description is the text shown.
    if(mAppStack != null){
      mAppStack.removeAll();
      AppInfo[] apps = this.getInstalledApps();
      for(int i=0;i<apps.length;i++){
        if (apps[i].getName().equals("RM")){
          mAppStack.add(apps[i].getDescription());
        }
      }
    }
  }


  /** Add the chosen apps to the application stack.
   */
  private void add() {
    ListSelectionDialog appSelector = new ListSelectionDialog(
      getShell(), getInstalledAppNames(), new ArrayContentProvider(),
      new LabelProvider(), Messages.AppStackSelectionPage_SelectYourRequiredApplications);

    // open blocks until the dialog closes. getResult is null when it was cancelled.
    appSelector.open();
    Object[] selectedAppNames = appSelector.getResult();

    if (selectedAppNames != null) {
      for (int i = 0; i < selectedAppNames.length; ++i) {
        String appName = (String) selectedAppNames[i];

        // Items already in the stack are skipped. New ones are appended, so the existing order is
        // kept.
        if (mAppStack.indexOf(appName) == -1)
          mAppStack.add(appName);
      }
    }
  }

  /**
   * remove the selected app from the list of required app stacks
   */
  private void remove() {
    // The selection is copied first so that removing items does not disturb the loop. Removal is
    // by item text.
    String[] selectedApps = mAppStack.getSelection();
    for (int i = 0; i < selectedApps.length; ++i)
      mAppStack.remove(selectedApps[i]);
  }
  
  @Override
  public IWizardPage getNextPage() {
    // The following page must be a RequiredModulesPage, or this cast fails.
    // ExistingATGModuleWizard adds that page right after this one.
    final RequiredModulesPage nextPage = (RequiredModulesPage) super.getNextPage();

    // Runs on every request for the next page. The wizard gets the current stack before
    // nextPage.init, so the next page is always built from the latest list.
    BusyIndicator.showWhile(this.getShell().getDisplay(), new Runnable() {
      public void run() {
        // Repaints the shell before the busy work starts.
        getShell().update();
        ProjectWizard wiz = (ProjectWizard) getWizard();
        wiz.setAppStack(mAppStack.getItems());
        nextPage.init();
      }
    });
    
    return nextPage;
  }

  /** {@inheritDoc} */
  @Override
public boolean canFlipToNextPage() {
    // Next is allowed as soon as apps are installed, even if the stack is empty.
    return isPageComplete();
  }

  /** {@inheritDoc} */
  @Override
public boolean isPageComplete() {
    // Completeness depends only on installed apps, not on the list contents.
    return (null != mInstalledApps) && (mInstalledApps.length > 0);
  }
}
