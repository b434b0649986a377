/*
 * Collects a J2EE application name, a web application name, a context root and at least one target
 * server for the project wizard. Each text field's modify listener, and the add and remove actions
 * on the server list, call isPageComplete and pass the result to setPageComplete, so the wizard's
 * buttons follow the current input. Add opens a multi-select dialog over AntUtil's supported
 * servers and appends only names not already listed. The getters read the widgets directly, so
 * they work only after createControl has built them.
 */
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
 * page: j2ee application
 * J2EE archive page.
 */
public class J2eeApplicationPage extends WizardPage {

  /** SCCS Version String */
  public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/J2eeApplicationPage.java#1 $$Change: 735822 $"; //$NON-NLS-1$ //$NON-NLS-2$

  /** Page string key. */
  public static final String sPageName = Messages.J2eeApplicationPage_J2eeApplicationPage;
  
  private Label mJ2eeAppLabel;
  private Label mWebAppLabel;
  private Label mContextRootLabel;
  private Label mTargetServerLabel;

  /**
   * Created in createControl; calling a getter before then dereferences a null field and throws
   * NullPointerException.
   */
  private Text mJ2eeAppField;
  private Text mWebAppField;
  private Text mContextRootField;
  
  /**
   * Holds the chosen server names; add never inserts a name that is already present, so entries
   * stay unique.
   */
  private List mTargetServers;

  private Composite mTargetPanel;

  private Button mAddButton;
  private Button mRemoveButton;

  /** Construct a new J2EE archive page.
   * @param pageName Page string key.
   * */
  public J2eeApplicationPage(String pageName) {
    super(pageName);

    setTitle(Messages.J2eeApplicationPage_title);
    setDescription(Messages.J2eeApplicationPage_description);
  }

  /** Get the j2ee app name. 
   * @return the trimmed j2ee app name
   * */
  public String getJ2eeAppName() {
    // Trimming makes whitespace-only input count as empty: "  " becomes "", which isPageComplete
    // rejects.
    return mJ2eeAppField.getText().trim();
  }

  /**
   * Get the web app name.
   * @return the trimmed web app name
   */
  public String getWebAppName() {
    return mWebAppField.getText().trim();
  }

  /**
   * Get the context root.
   * @return the trimmed context root
   */
  public String getContextRoot() {
    return mContextRootField.getText().trim();
  }

  /**
   * Get the target servers.
   * @return the target server names
   */
  public String[] getTargetServers() {
    // Returns the names in the order they appear in the list.
    return mTargetServers.getItems();
  }

  /** Create the page GUI. 
   * @param parent the parent composite
   * */
  @Override
public void createControl(Composite parent) {
    Composite controlPanel = new Composite(parent, SWT.NULL);
    GridLayout controlPanelLayout = new GridLayout();
    // Two columns: each label goes in the first column, aligned to its end, and its input fills
    // the second.
    controlPanelLayout.numColumns = 2;
    controlPanel.setLayout(controlPanelLayout);

    mJ2eeAppLabel = new Label(controlPanel, SWT.CENTER);
    mJ2eeAppLabel.setText(Messages.J2eeApplicationPage_j2eeappLabel);
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mJ2eeAppLabel.setLayoutData(gd);

    mJ2eeAppField = new Text(controlPanel, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 250;
    mJ2eeAppField.setLayoutData(gd);
    mJ2eeAppField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Recomputed on every edit, so clearing the field immediately marks the page incomplete.
        setPageComplete(isPageComplete());
      }
    });

    mWebAppLabel = new Label(controlPanel, SWT.CENTER);
    mWebAppLabel.setText(Messages.J2eeApplicationPage_webappLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mWebAppLabel.setLayoutData(gd);

    mWebAppField = new Text(controlPanel, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 250;
    mWebAppField.setLayoutData(gd);
    mWebAppField.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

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

    mTargetServerLabel = new Label(controlPanel, SWT.CENTER);
    mTargetServerLabel.setText(Messages.J2eeApplicationPage_targetLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    mTargetServerLabel.setLayoutData(gd);

    // A nested two-column grid inside the outer grid's second column places the server list beside
    // its Add and Remove buttons.
    mTargetPanel = new Composite(controlPanel, SWT.NULL);
    gd = new GridData();
    mTargetPanel.setLayoutData(gd);
    GridLayout targetPanelLayout = new GridLayout();
    targetPanelLayout.numColumns = 2;
    mTargetPanel.setLayout(targetPanelLayout);

    mTargetServers = new List(mTargetPanel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
    mTargetServers.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent e) {
        // Remove is usable only while at least one server is selected.
        mRemoveButton.setEnabled(mTargetServers.getSelectionCount() > 0);
      }
    });

    gd = new GridData();
    gd.heightHint = 50;
    gd.widthHint = 250;
    mTargetServers.setLayoutData(gd);

    Composite buttonPanel = new Composite(mTargetPanel, SWT.NULL);
    gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    buttonPanel.setLayoutData(gd);

    RowLayout buttonPanelLayout = new RowLayout(SWT.VERTICAL);
    // With pack off, the row layout gives both buttons the same size instead of each its preferred
    // size.
    buttonPanelLayout.pack = false;
    buttonPanel.setLayout(buttonPanelLayout);

    mAddButton = new Button(buttonPanel, SWT.PUSH);
    mAddButton.setText(Messages.addw3dots);
    mAddButton.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent event) {
        add();
      }
    });

    mRemoveButton = new Button(buttonPanel, SWT.PUSH);
    // Disabled at first because the new list has no selection.
    mRemoveButton.setEnabled(false);
    mRemoveButton.setText(Messages.remove);
    mRemoveButton.addSelectionListener(new SelectionAdapter() {
      @Override
	public void widgetSelected(SelectionEvent event) {
        remove();
        // Selection is read again after removal, so Remove turns off once no item is still
        // selected.
        mRemoveButton.setEnabled(mTargetServers.getSelectionCount() > 0);
      }
    });

    setControl(controlPanel);
  }

  /**
   * add a target server from the list of supported servers
   */
  private void add() {
      // Only names from this supported list can be offered, so the target list never holds
      // free-typed entries.
      String[] supportedServers = AntUtil.getSupportedServersList();
      ListSelectionDialog serverSelector = new ListSelectionDialog(
              getShell(), supportedServers, new ArrayContentProvider(),
              new LabelProvider(), Messages.J2eeApplicationPage_SelectDialog_message);

      serverSelector.open();
      Object[] selectedServers = serverSelector.getResult();

      // getResult stays null when the dialog is cancelled, leaving the list unchanged. Example:
      // list holds "A", user picks "A" and "B"; only "B" is appended.
      if (selectedServers != null) {
          for (int i = 0; i < selectedServers.length; ++i) {
              String serverName = (String) selectedServers[i];

              if (mTargetServers.indexOf(serverName) == -1)
                  mTargetServers.add(serverName);
          }
      }
      // Adding the first server can turn an incomplete page complete when the three fields are
      // already filled.
      setPageComplete(isPageComplete());
  }

  /**
   * remove a selected target server.
   */
  private void remove() {
    // remove(String) drops the first item equal to the name; since add keeps names unique, that is
    // the selected entry.
    String[] selected = mTargetServers.getSelection();
    for (int i = 0; i < selected.length; ++i)
      mTargetServers.remove(selected[i]);
    // Removing the last server makes the page incomplete again.
    setPageComplete(isPageComplete());
  }
  
  /** {@inheritDoc} */
  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    // Focus moves to the first field each time the page is shown, not only the first time.
    if (visible)
      mJ2eeAppField.setFocus();
  }

  /** {@inheritDoc} */
  @Override
  public boolean isPageComplete() {
    // All three trimmed fields must be non-empty and the list must hold at least one server; e.g.
    // names and root filled but no server gives false.
    if (getJ2eeAppName().equals("") || getWebAppName().equals(""))
        return false;
    else if (getContextRoot().equals("") || mTargetServers.getItemCount() == 0)
      return false;

    return true;
  }
}
