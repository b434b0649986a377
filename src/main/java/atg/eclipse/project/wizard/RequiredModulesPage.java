package atg.eclipse.project.wizard;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.Messages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
 * Used to change the default ATG modules that the ATG project
 * will be derived from.
 */
public class RequiredModulesPage extends WizardPage
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/RequiredModulesPage.java#1 $$Change: 735822 $";

  /**
   * The name of this page.
   */
  public final static String  sPageName = Messages.RequiredModulesPage_RequiredModulesPage;

  /**
   * The list of default modules.
   */
  private List mDefaultList;

  /**
   * The list of additional modules.
   */
  private List mAdditionalList;

  /**
   * The label for the default list.
   */
  private Label mDefaultListLabel;

  /**
   * The label for the additional list.
   */
  private Label mAdditionalListLabel;

  /**
   * The track additional modules button.
   */
  private Button mAddButton;

  /**
   * The untrack additional modules button.
   */
  private Button mRemoveButton;

  /**
   * The label for the configDir field.
   */
  private Label mConfigFieldLabel;

  /**
   * The configDir field.
   */
  private Text mConfigField;

  //-------------------------------------

  /**
   * Constructor
   */
  public RequiredModulesPage()
  {
    this(sPageName);
  }

  /**
   * Constructor
   * @param pPageName
   */
  public RequiredModulesPage(String pPageName)
  {
    super(pPageName);
    //used as page title
    setTitle(Messages.RequiredModulesPage_title);

    //used as page description
    setDescription(Messages.RequiredModulesPage_description);
  }

  //-------------------------------------
  /**
   * Display the dialog
   */
  public void createControl(Composite pParent)
  {
    // create panel to hold widgets for this page
    Composite controlPanel = new Composite(pParent, SWT.NULL);
    GridLayout layout = new GridLayout();
    // Three columns: the default list, the additional list and the button panel. The config row
    // uses only the first two cells, so its third cell stays empty.
    layout.numColumns = 3;
    layout.horizontalSpacing = 15;
    controlPanel.setLayout(layout);

    Label spacerLabel = new Label(controlPanel, SWT.CENTER);
    GridData gd = new GridData();
    // The spacer spans all three columns, so it adds a 10-pixel gap without moving any widget into
    // another column.
    gd.horizontalSpan = 3;
    gd.heightHint = 10;
    spacerLabel.setLayoutData(gd);

    // Widgets for ATG DAS Modules
    mDefaultListLabel= new Label(controlPanel, SWT.LEFT);
    mDefaultListLabel.setText(Messages.RequiredModulesPage_defaultLabel);
    gd = new GridData();
    mDefaultListLabel.setLayoutData(gd);

    mAdditionalListLabel= new Label(controlPanel, SWT.LEFT);
    mAdditionalListLabel.setText(Messages.RequiredModulesPage_additionalLabel);
    gd = new GridData();
    // This label spans two columns so that it sits over both the additional list and the button
    // panel.
    gd.horizontalSpan = 2;
    mAdditionalListLabel.setLayoutData(gd);

    mDefaultList = new List(controlPanel, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    // The default list is display only. Users change the module set only through the additional
    // list.
    mDefaultList.setEnabled(false);
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.widthHint = 150;
    gd.heightHint = 150;
    mDefaultList.setLayoutData(gd);

    mAdditionalList = new List(controlPanel, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    mAdditionalList.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Remove is enabled only while at least one additional module is selected.
        mRemoveButton.setEnabled(mAdditionalList.getSelectionCount() > 0);
      }
    });
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.widthHint = 150;
    gd.heightHint = 150;
    mAdditionalList.setLayoutData(gd);

    Composite buttonPanel = new Composite(controlPanel,SWT.NULL);
    gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    buttonPanel.setLayoutData(gd);
    RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
    // With pack off, both buttons get the same size instead of each being sized to its own text.
    rowLayout.pack = false;
    buttonPanel.setLayout(rowLayout);

    mAddButton = new Button(buttonPanel, SWT.PUSH);
    mAddButton.setText(Messages.addw3dots);
    mAddButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        add();
      }
    });

    mRemoveButton = new Button(buttonPanel, SWT.PUSH);
    mRemoveButton.setEnabled(false);
    mRemoveButton.setText(Messages.remove);
    mRemoveButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        remove();
        // After the removal the selection may be empty, so the button state is worked out again.
        mRemoveButton.setEnabled(mAdditionalList.getSelectionCount() > 0);
      }
    });

    spacerLabel = new Label(controlPanel, SWT.CENTER);
    gd = new GridData();
    gd.horizontalSpan = 3;
    gd.heightHint = 10;
    spacerLabel.setLayoutData(gd);

    // Widgets for config field
    mConfigFieldLabel = new Label(controlPanel, SWT.RIGHT);
    mConfigFieldLabel.setText(Messages.RequiredModulesPage_configDirLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mConfigFieldLabel.setLayoutData(gd);

    mConfigField = new Text(controlPanel, SWT.LEFT | SWT.BORDER);
    IPreferenceStore store = CorePlugin.getDefault().getPreferenceStore();
    String configDir = store.getString(CorePlugin.getConfigDirIDString());
    // An unset or empty preference falls back to the default config directory from Messages, so
    // the field never starts out empty.
    if ((configDir == null) ||
	((configDir != null) && (configDir.equals("")))) {
      configDir = Messages.RequiredModulesPage_configDir;
    }
    mConfigField.setText(configDir);
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.widthHint = 150;
    mConfigField.setLayoutData(gd);
    mConfigField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Checked on every keystroke, so Next turns on or off as soon as the field becomes empty
        // or filled.
        setPageComplete(isPageComplete());
      }
    });

    setControl(controlPanel);
  }

  //--------------------------------------------------------------------------
  /**
   * Fills the default module list with the wizard's application stack modules,
   * showing a busy indicator while doing so.
   */
  public void init() {
    // This requires the page control to exist, because the list is filled through its shell and
    // widgets.
    BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
      public void run() {
        ProjectWizard wiz = (ProjectWizard) getWizard();
        String[] appStackModules = wiz.getAppStackModules();
        // The list is cleared first, so calling init again replaces the entries rather than
        // appending to them.
        mDefaultList.removeAll();
        for (int i = 0; i < appStackModules.length; i++) {
          mDefaultList.add(appStackModules[i]);
        }

        //if the application stack modules come down as empty then
        //add the DAS module here
        if (appStackModules.length == 0)
          mDefaultList.add("DAS");
      }
    });

  }

  //--------------------------------------------------------------------------
  /**
   * If the add button was selected, fires up dialog to select which ATG modules
   * to add to the project.
   */
  private void add() {
    ProjectWizard wiz = (ProjectWizard)getWizard();
    ListSelectionDialog moduleSelector = new ListSelectionDialog(getShell(),
                                                                 wiz.getAllModules(),
                                                                 new ArrayContentProvider(),
								 new LabelProvider(),
                                                                 Messages.RequiredModulesPage_ListSelectionDialog_message);
    moduleSelector.open();

    // getResult is null when the dialog is cancelled, and nothing is added in that case.
    Object[] selectedModules = moduleSelector.getResult();
    if (selectedModules != null) {
      for (int i = 0; i < selectedModules.length; i++) {
        mAdditionalList.add((String)selectedModules[i]);
      }
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Removes the selected item from the additional modules list.
   */
  private void remove() {
    // The selection is copied into an array first, so removing entries does not disturb this loop.
    // Each removal by name drops the first matching entry.
    String[] selectedModules = mAdditionalList.getSelection();
    for (int i = 0; i < selectedModules.length; i++)
      mAdditionalList.remove(selectedModules[i]);
  }

  //--------------------------------------------------------------------------
  /**
   * Before going to the next page, update the wizard's additional module list
   * with list in the additional module list box, and its config dir with the
   * config dir field.
   *
   * @return the next page in the wizard
   */
  public IWizardPage getNextPage() {
    BusyIndicator.showWhile (getShell().getDisplay(), new Runnable () {
      public void run () {
        // Pending repaints are flushed before the busy work, so the page is not left half drawn
        // under the busy cursor.
        getShell().update();
        ProjectWizard wiz = (ProjectWizard)getWizard();
        // The wizard receives the current list and field text every time the next page is
        // requested. Later edits take effect only on the next request.
        wiz.setAdditionalModules(mAdditionalList.getItems());
        wiz.setConfigDir(mConfigField.getText());
      }
    });

    return super.getNextPage();
  }

  //--------------------------------------------------------------------------

  /**
   * Defines if all the necessary fields have been filled out.
   *
   * @return true if required information has been filled out
   */
  public boolean isPageComplete() {
    // Trimming makes a config directory of only spaces count as empty.
    return (!mConfigField.getText().trim().equals(""));
  }

  //--------------------------------------------------------------------------
  /**
   * Flipping to the next page is allowed once the page is complete.
   *
   * @return true allows to flip to Next page, false otherwise
   */
  public boolean canFlipToNextPage() {
    // This checks completeness only and never calls getNextPage, which would copy this page's
    // values into the wizard.
    return isPageComplete();
  }

}
