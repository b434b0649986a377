/*
 * Builds a wizard page that collects a class name, a source repository path and a path for the new
 * secured repository, and keeps one validity flag per field to decide whether the page is
 * complete. createBasicInfoGroup lays out the controls and fills both paths with defaults taken
 * from the first selected tree node. addListeners sends Modify events from the three text fields
 * to handleEvent, which revalidates only the field that changed and then rebuilds completion from
 * all three flags. The secured path is also reported as the component's path name.
 */
package atg.eclipse.component.wizard;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Wizard page for creating a new secured repository component.
 * @version $Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewSecuredRepositoryPage.java#1 $$Change: 735822 $
 *
 */
public class NewSecuredRepositoryPage extends NewComponentPage {
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewSecuredRepositoryPage.java#1 $$Change: 735822 $";

  /**
   * Source repository path, read through getRepositoryPath and checked by validateRepositoryName.
   */
  private Text mRepositoryField;

  /**
   * Path of the component being created, read through getSecuredPath, which getPathName also
   * returns.
   */
  private Text mSecuredRepositoryPathField;


  /**
   * flag state for whether the class text box contains a valid entry
   */
  private boolean mHasValidClass;
  
  /**
   * Set only by validateRepositoryName; true when the trimmed repository path starts with "/" and
   * does not end with "/".
   */
  private boolean mHasValidRepositoryName;

  /**
   * Set only by validateSecuredName, using the same slash rule as the repository path.
   */
  private boolean mHasValidSecuredName;

  /**
   * The constructor
   * 
   * @param pageName
   *          the page name
   * @param selection
   *          the selection
   */
  public NewSecuredRepositoryPage(String pageName,
      IStructuredSelection selection) {
    super(pageName, selection);
    setTitle(Messages.NewSecuredRepositoryPage_title);
    setDescription(Messages.NewSecuredRepositoryPage_description);
    // Kept because createBasicInfoGroup derives both default paths from this selection, and both
    // name pickers are opened with it.
    mSelection = selection;
  }

  /**
   * Creates the basic component info group of controls.
   * 
   * @param composite
   *          the parent composite
   * @return the control that was created
   */
  @Override
  protected Control createBasicInfoGroup(Composite composite) {
    Group basicInfoGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
    basicInfoGroup.setText(Messages.NewComponentPage_ComponentInfo);

    // Two columns: each text field takes the first column and its browse button the second, while
    // labels and spacers span both.
    basicInfoGroup.setLayout(new GridLayout(2, false));

    Label label = new Label(basicInfoGroup, SWT.NONE);
    GridData gd = new GridData();
    // An empty label 5 pixels high that spans both columns, used as a vertical spacer between
    // sections.
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // scope controls
    Composite scopePanel = new Composite(basicInfoGroup, SWT.NONE);
    gd = new GridData();
    gd.horizontalAlignment = GridData.CENTER;
    gd.horizontalSpan = 2;
    scopePanel.setLayout(new RowLayout());

    label = new Label(scopePanel, SWT.NONE);
    label.setText(Messages.NewComponentPage_scopeLabel);

    mScopeCombo = new Combo(scopePanel, SWT.DROP_DOWN | SWT.READ_ONLY);
    mScopeCombo.add("global");
    mScopeCombo.add("session");
    mScopeCombo.add("request");
    mScopeCombo.select(0);
    // Scope is fixed at "global": the combo is read-only and disabled, so the user cannot change
    // it.
    mScopeCombo.setEnabled(false);

    label = new Label(basicInfoGroup, SWT.NONE);
    gd = new GridData();
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // class name controls
    label = new Label(basicInfoGroup, SWT.NONE);
    label.setText(Messages.NewComponentPage_classLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.BEGINNING;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    mClassNameField = new Text(basicInfoGroup, SWT.BORDER | SWT.LEFT);
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    mClassNameField.setLayoutData(gd);
    // The class field starts with the default secured class name, so validateClass can pass
    // without any user input.
    mClassNameField.setText(Messages.NewSecuredRepositoryPage_defaultSecuredClassName);

    mBrowseButton = new Button(basicInfoGroup, SWT.PUSH);
    mBrowseButton.setText(Messages.NewComponentPage_classNameBrowseButton);
    mBrowseButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        selectType();
      }
    });
    
    label = new Label(basicInfoGroup, SWT.NONE);
    gd = new GridData();
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // repository path controls
    label = new Label(basicInfoGroup, SWT.NONE);
    label.setText(Messages.NewSecuredRepositoryPage_repositoryLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.BEGINNING;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    mRepositoryField = new Text(basicInfoGroup, SWT.BORDER | SWT.LEFT);
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    // The first selected element must be a ComponentTreeNode, because the cast fails for any other
    // type.
    ComponentTreeNode node = (ComponentTreeNode) mSelection.getFirstElement();
    String path = node.getComponentPath();
    // A folder node other than a project gets a trailing slash, so "/atg/foo" becomes "/atg/foo/".
    // validateRepositoryName rejects that until the user appends a component name.
    if(node.isFolderNode() && !node.isProjectNode()){
      mRepositoryField.setText(path + "/");      
    }else{
      mRepositoryField.setText(path);      
    }
    // The composite is laid out first so that the repository label has a real size; the field's
    // width hint is then twice that label's width.
    composite.layout();
    gd.widthHint = label.getSize().x * 2;
    mRepositoryField.setLayoutData(gd);

    Button browse = new Button(basicInfoGroup, SWT.PUSH);
    browse.setText(Messages.NewComponentPage_componentNameBrowseButton);
    browse.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        selectRepositoryName();
      }
    });

    label = new Label(basicInfoGroup, SWT.NONE);
    gd = new GridData();
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // secured repository path controls
    label = new Label(basicInfoGroup, SWT.NONE);
    label.setText(Messages.NewSecuredRepositoryPage_securedPathLabel);
    gd = new GridData();
    gd.horizontalAlignment = GridData.BEGINNING;
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    mSecuredRepositoryPathField = new Text(basicInfoGroup, SWT.BORDER
        | SWT.LEFT);
    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    // default secured path: same folder, last element prefixed with "Secured"
    String securedPath = "";
    // For example, "/atg/commerce/Repo" splits into "", "atg", "commerce", "Repo". The loop
    // rebuilds "/atg/commerce/", and the last element is appended as "SecuredRepo". A path of "/"
    // splits into no elements and leaves the default empty.
    String[] pathElements = path.split("/");
    if(pathElements.length > 0){
      for(int i = 0; i < pathElements.length-1; i++){
        securedPath += pathElements[i];
        securedPath +="/";
      }
      securedPath += "Secured" + pathElements[pathElements.length-1];
    }
    mSecuredRepositoryPathField.setText(securedPath);
    composite.layout();
    // As for the repository field, the layout has already run, so the secured-path label's width
    // is known when the hint is computed.
    gd.widthHint = label.getSize().x * 2;
    mSecuredRepositoryPathField.setLayoutData(gd);

    Button browserep = new Button(basicInfoGroup, SWT.PUSH);
    browserep.setText(Messages.NewComponentPage_componentNameBrowseButton);
    browserep.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        selectSecuredPathName();
      }
    });
    return basicInfoGroup;
  }

  @Override
  protected void initializeValidationFields() {
    // Each validator sets its flag and may set an error message. The final null clears any
    // message, so the page opens without an error while the flags still hold the real state.
    validateClass();
    validateRepositoryName();
    validateSecuredName();
    setErrorMessage(null);
  }

  @Override
  protected void addListeners() {
    // The page itself is the listener, so every edit to these fields reaches handleEvent.
    mClassNameField.addListener(SWT.Modify, this);
    mRepositoryField.addListener(SWT.Modify, this);
    mSecuredRepositoryPathField.addListener(SWT.Modify, this);
  }

  /**
   * Called when the user hits the browse button to specify the repository
   * path.
   */
  protected void selectRepositoryName() {
    // setText fires a Modify event, so a picked name is revalidated through handleEvent. When the
    // picker returns null, the field keeps its current text.
    ComponentNamePicker dialog = new ComponentNamePicker(getShell(), mSelection);
    dialog.open();

    String name = dialog.getComponentPathName();
    if (name != null) {
      mRepositoryField.setText(name);
    }
  }

  /**
   * Called when the user hits the browse button to specify the secured
   * repository path.
   */
  protected void selectSecuredPathName() {
    ComponentNamePicker dialog = new ComponentNamePicker(getShell(), mSelection);

    // Works like selectRepositoryName, but it fills the secured path field instead.
    dialog.open();
    String name = dialog.getComponentPathName();
    if (name != null) {
      mSecuredRepositoryPathField.setText(name);
    }
  }

  /**
   * Answers the path text entered by the user.
   * 
   * @return the path as a String
   */
  public String getRepositoryPath() {
    // The text is trimmed so that surrounding spaces do not affect the slash checks or the derived
    // properties.
    return mRepositoryField.getText().trim();
  }
  
  public String getSecuredPath(){
    return mSecuredRepositoryPathField.getText().trim();
  }
  
  /**
   * Returns the path name of this component in the Dynamo file system.
   * 
   * @return the path name of this component.
   */
  @Override
  public String getPathName() {
    // The new component is created at the secured path, not at the repository path.
    return getSecuredPath();
  }

  @Override
  protected boolean validatePage() {
    // The page is complete only when the class and both paths have passed their last validation.
    return mHasValidClass &&
    	mHasValidRepositoryName &&
    	mHasValidSecuredName;
  }

  /**
   * validate that the entry in the class text box is a valid class
   */
  @Override
  protected boolean validateClass() {
    // The class counts as valid when getComponentClass returns without throwing. The error message
    // then depends only on the repository flag; the secured flag is not consulted here.
    try {
      getComponentClass();
      if (!mHasValidRepositoryName) {
        setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidComponentPathName);
      } else {
        setErrorMessage(null);
      }

      mHasValidClass = true;
      return true;
    } catch (CoreException e) {
      // A CoreException is logged. A ClassNotFoundException is not logged, but both fall through
      // and mark the class invalid.
      ComponentPlugin.getDefault().logError(Messages.NewSecuredRepositoryPage_BadComponentConfigPath,
          e);
    } catch (ClassNotFoundException e) {
      // ignore this
    }

    setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidClassName);
    mHasValidClass = false;
    return false;
  }
  
  
  /**
   * validate that the entry in the repository path text box is a well formed path
   */
  private boolean validateRepositoryName() {
	  String pathName = getRepositoryPath();
    // For example, "/atg/Repo" passes, while "atg/Repo", "/atg/", "/" and an empty path fail.
    if (pathName.startsWith("/") && !pathName.endsWith("/")) {
      // When the path is valid, the message falls back to the class state so that a class error
      // stays visible.
      if (!mHasValidClass) {
        setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidClassName);
      } else {
        setErrorMessage(null);
      }

      mHasValidRepositoryName = true;
      return true;
    } else {
      setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidComponentPathName);
      mHasValidRepositoryName = false;
      return false;
    }
  }
  
  /**
   * validate that the entry in the secured repository path text box is a well
   * formed path
   */
  private boolean validateSecuredName() {
	  String pathName = getSecuredPath();
    // Uses the same check as validateRepositoryName, applied to the trimmed secured path.
    if (pathName.startsWith("/") && !pathName.endsWith("/")) {
      if (!mHasValidClass) {
        setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidClassName);
      } else {
        setErrorMessage(null);
      }

      mHasValidSecuredName = true;
      return true;
    } else {
      setErrorMessage(Messages.NewSecuredRepositoryPage_InvalidComponentPathName);
      mHasValidSecuredName = false;
      return false;
    }
  }

  /**
   * revalidate the modified field and update the page completion state
   */
  @Override
  public void handleEvent(Event e) {
    // Only the field that changed is revalidated; the other flags keep the values from their last
    // check.
    Widget source = e.widget;
    if (source == mClassNameField) {
      validateClass();
    } else if (source == mRepositoryField) {
    	validateRepositoryName();
    } else if (source == mSecuredRepositoryPathField) {
    	validateSecuredName();
    }

    // Completion is recomputed after every edit, including edits to fields that are still invalid.
    setPageComplete(validatePage());

  }

}
