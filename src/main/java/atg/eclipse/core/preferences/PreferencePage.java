package atg.eclipse.core.preferences;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.Messages;
import atg.eclipse.framework.extension.ATGLocationService;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */
public class PreferencePage extends FieldEditorPreferencePage implements
    IWorkbenchPreferencePage
{

  public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.core/src/atg/eclipse/core/preferences/PreferencePage.java#1 $$Change: 735822 $";

  /**
   * Contains the Preference page's Id
   * 
   * @see #getPageId()
   */
  private static String sPageId;

  private IPropertyChangeListener mPropertyChangeListener;

  private DirectoryFieldEditor mRootField;
  
  /**
   * Constructor
   */
  public PreferencePage()
  {
    // GRID lays editors out in shared columns. Each editor's adjustForNumColumns is called with
    // that column count.
    super(GRID);
    // Static, so every instance writes the same id. getPageId returns null until a page has been
    // constructed.
    sPageId = "atg.core.Preferences"; //$NON-NLS-1$
  }

  @Override
  protected IPreferenceStore doGetPreferenceStore()
  {
    return CorePlugin.getDefault().getPreferenceStore();
  }

  /**
   * Creates the field editors for the preference page.
   */
  @Override
  public void createFieldEditors()
  {

    Composite parent = getFieldEditorParent();

    mRootField = new ATGRootDirectoryFieldEditor(CorePlugin
        .getDynamoRootIDString(),
        Messages.PreferencePage_AtgRootDirectory, parent);
    this.addField(mRootField);

    // Create a visual spacer label to set off the configDir group
    // from the rootDir UI
    Label spacingLabel = new Label(parent, SWT.NONE);
    GridData gd = new GridData();
    // Spans all three columns, which are label, text and browse button, so the spacer takes a row
    // of its own.
    gd.horizontalSpan = 3;
    spacingLabel.setLayoutData(gd);
    
    StringFieldEditor configField = new StringFieldEditor(CorePlugin
        .getConfigDirIDString(), Messages.PreferencePage_ConfigDirectoryName,
        parent);
    this.addField(configField);

    BooleanFieldEditor confirmAssemblerSuccess = new BooleanFieldEditor(
    			PreferenceConstants.PREF_DISPLAY_ASSEMBLER_SUCCESS,
    			Messages.PreferencePage_ConfirmAtgApplicationAssemblerSuccess,
    			parent);
    this.addField(confirmAssemblerSuccess);

    BooleanFieldEditor enableSecuredRepository = new BooleanFieldEditor(
    			PreferenceConstants.PREF_ENABLE_SECURED_REPOSITORY,
    			Messages.PreferencePage_EnableSecuredRepositoryEditing,
    			parent);
    this.addField(enableSecuredRepository);
    
    BooleanFieldEditor enableRepositoryValidation = new BooleanFieldEditor(
    			PreferenceConstants.PREF_ENABLE_REPOSITORY_VALIDATION,
    			Messages.PreferencePage_EnableRepositoryValidationOnSave,
    			parent);
    this.addField(enableRepositoryValidation);    
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  @Override
  public void init(IWorkbench workbench)
  {
    // Reloads the root field when the root directory preference changes in the store, so the page
    // shows a value written elsewhere while it is open.
    mPropertyChangeListener = new IPropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent pEvent)
      {
        if (CorePlugin.getDynamoRootIDString().equals(pEvent.getProperty()))
        {
          mRootField.load();
        }
      }
    };

    getPreferenceStore().addPropertyChangeListener(mPropertyChangeListener);
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // Null when init never ran. Removing the listener stops the store from calling into a disposed
    // page.
    if (mPropertyChangeListener != null)
      getPreferenceStore().removePropertyChangeListener(mPropertyChangeListener);
  }

  /**
   * Gets the page's Id
   * 
   * @return page's Id
   */
  protected String getPageId()
  {
    return sPageId;
  }

  /**
   * We need a custom DirectoryFieldEditor that comes with the "correct" Button
   * Text and Error message
   * 
   */
  class ATGRootDirectoryFieldEditor extends DirectoryFieldEditor
  {

    /**
     * Constructor
     * 
     * @param name
     * @param labelText
     * @param parent
     */
    ATGRootDirectoryFieldEditor(String name, String labelText,
        Composite parent)
    {
      // Label, error and button text must be set before createControl, which builds the widgets
      // from them.
      init(name, labelText);
      setErrorMessage(Messages.INVALID_DYNAMO_ROOT);
      setChangeButtonText(JFaceResources.getString("openBrowse")); //$NON-NLS-1$
      // Must precede createControl, because the text control's listeners are attached according to
      // this strategy. With it, doCheckState runs on every keystroke.
      setValidateStrategy(VALIDATE_ON_KEY_STROKE);
      createControl(parent);
    }

    @Override
    protected boolean doCheckState()
    {
      // The superclass checks the directory itself. The location service can only turn that result
      // false, never accept a path the superclass rejected.
      boolean result = super.doCheckState();

      CorePlugin corePlugin = CorePlugin.getDefault();
      // Without an active plug-in, or with no service that performs validation, only the
      // superclass check applies.
      if (corePlugin != null)
      {          
          BundleContext context = corePlugin.getBundle().getBundleContext();
          ServiceReference<ATGLocationService> atgLocationRef = context.getServiceReference( ATGLocationService.class );    
          ATGLocationService atgLocationService = null;
          if (atgLocationRef != null) {
              atgLocationService = context.getService( atgLocationRef );
              if (atgLocationService != null && atgLocationService.performsValidation())
                    result &= atgLocationService.isValid(getStringValue());                    
          }
      }

      return result;
    }

    /**
     * Set fresh layout data to better line up the label and the 
     * textbox
     */
    @Override
    protected void adjustForNumColumns(int numColumns)
    {
      // Gives the label a row of its own.
      GridData gd = new GridData();
      gd.horizontalSpan = numColumns;
      getLabelControl().setLayoutData(gd);
      gd = new GridData();
      // Leaves the last column for the browse button. For example, with 3 columns the text spans 2
      // and the button takes 1.
      gd.horizontalSpan = numColumns - 1;
      gd.grabExcessHorizontalSpace = true;
      gd.horizontalAlignment = GridData.FILL;
      getTextControl().setLayoutData(gd);
    }
  }
}
