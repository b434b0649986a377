package atg.ui.targeting.common.wizard;

import atg.ui.bizui.wizard.TypeWizardPage;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.explorer.RegistryExplorerTree;
import atg.ui.common.registry.interim.RegistryNameWizardPage60;
import atg.ui.common.registry.interim.RegistryPicker60;
import atg.ui.common.wizard.Wizard50;
import atg.ui.targeting.common.TargetingConstants;
import atg.xcl.XclContext;

import java.awt.Frame;

import javax.swing.tree.TreeCellRenderer;

/**
 * The BasicTargetingWizard extends a Wizard to incorporate
 * all the pages neccessary for creating Targeting item types.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/wizard/BasicTargetingWizard.java#2 $$Change: 768647 $
 */

public abstract class BasicTargetingWizard
  extends Wizard50
  implements RegistryPicker60, TargetingConstants
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/wizard/BasicTargetingWizard.java#2 $$Change: 768647 $"; // $NON-NLS-1$

  //-------------------------------------
  /** The definition used to declare the wizard */
  private XclContext mContext;

  /** Name of the registry */
  private String mRegistryName;

  /** Page used to collect the name of the object being created by this wizard */
  private RegistryNameWizardPage60 mRegistryNamePage;

  /** Page available in the wizard for collecting descriptive info */
  private DescriptionWizardPage mDescriptionPage;

  /** Allows the user to select a repository */
  private TypeWizardPage mTypeWizardPage;

  /** Resources used */
  private DevResourceBundleList mResources;

  /** Pick stem property */
  private String mPickerStem;

  //-------------------------------------
  /**
   * Constructor
   * @param pFrame owning frame
   * @param pModel model to associate with the wizard
   */
  public BasicTargetingWizard(Frame pFrame, ProjectModel pModel)
  {
    super(pFrame, pModel);
  }//-- BasicTargetingWizard(Frame, ProjectModel)

  //-------------------------------------
  /**
   * Get the wizard's title.
   * @return wizard title
   */
  protected abstract String getWizardTitle();

  //-------------------------------------
  /**
   * Get the wizard's helpID.
   * @return wizard helpID
   */
  protected abstract String getWizardHelpID();

  //-------------------------------------
  /**
   * Get the wizard's context.
   * @return <CODE>XclContext</CODE> instance
   */
  protected abstract XclContext getWizardContext();

  //-------------------------------------
  /**
   * Add pages to the wizard.
   */
  protected abstract void addPages();

  //-------------------------------------
  /**
   * Get the description entered in the wizard.
   * @return description.
   */
  public String getDescription()
  {
    // Returns null until setup has fetched the description page.
    return (mDescriptionPage != null) ? mDescriptionPage.getDescription() : null;
  }//-- getDescription()

  //-------------------------------------
  /**
   * Get the Repository pathname for the object being created in the wizard
   * @return pathname of the repository object associated with the object
   * being created.
   */
  public String getRepositoryPathname()
  {
    // Returns null until setup has fetched the type page.
    return (mTypeWizardPage != null) ? mTypeWizardPage.getRepositoryPathname() : null;
  }//-- getRepositoryPathname()

  //-------------------------------------
  /**
   * Get the Repository View Name
   */
  public String getRepositoryViewName()
  {
    // Returns null until setup has fetched the type page.
    return (mTypeWizardPage != null) ? mTypeWizardPage.getRepositoryViewName() : null;
  }//-- getRepositoryViewName()

  //-------------------------------------
  /**
   * Access the wizard's DescriptionWizardPage.
   * @return <CODE>DescriptionWizardPage</CODE> instance
   */
  protected DescriptionWizardPage getDescriptionWizardPage()
  {
    return mDescriptionPage;
  }//-- getDescriptionWizardPage()

  //-------------------------------------
  /**
   * Access the wizard's TypeWizardPage.
   * @return <CODE>TypeWizardPage</CODE> instance.
   */
  protected TypeWizardPage getTypeWizardPage()
  {
    return mTypeWizardPage;
  }//-- getTypeWizardPage()

  //-------------------------------------
  /**
   * Access the wizard's RegistryNameWizardPage.
   * @return <CODE>RegistryNameWizardPage</CODE> instance.
   */
  protected RegistryNameWizardPage60 getRegistryNameWizardPage()
  {
    return mRegistryNamePage;
  }//-- getRegistryNameWizardPage()

  //-------------------------------------
  // RegistryPicker60 methods
  //-------------------------------------
  /**
   * Get the definition used to configure the wizard.
   * @return <CODE>XclContext</CODE> instance.
   */
  public XclContext getContext()
  {
    return mContext;
  }//-- getContext()

  //-------------------------------------
  /**
   * Set the name of the registry to be picked from.
   * @param pRegistryName registry name.
   */
  public void setRegistryName(String pRegistryName)
  {
    // Read only in setup, so this must be set before setup is called; later changes do not reach
    // the registry-name page.
    mRegistryName = pRegistryName;
  }//-- setRegistryName(String)

  //-------------------------------------
  /**
   * Determine if a folder can be created in the picker.
   * This method is no opt.
   * @param pAllowCreate flag to allow creation of a folder.
   */
  public void setCreateFolder(boolean pAllowCreate)
  {
    // This is a no opt
  }//-- setCreateFolder(boolean)

  //-------------------------------------
  /**
   * Access the cell renderer associated with the picker
   * @return cell renderer associated with the picker.
   */
  public TreeCellRenderer getCellRenderer()
  {
    // This is a no opt
    return null;
  }//-- getCellRenderer()

  //-------------------------------------
  /**
   * Set the cell renderer to be used by the picker
   * This method is no opt
   * @param pCellRenderer cell renderer to be used by the picker.
   */
  public void setCellRenderer(TreeCellRenderer pCellRenderer)
  {
    // This is a no opt
  }//-- setCellRenderer(TreeCellRenderer)

  //-------------------------------------
  /**
   * Set the stem used by the picker.
   * @param pPickerStem picker stem.
   */
  public void setPickerStem(String pPickerStem)
  {
    // Copied to the registry-name page only in setup, so it has to be set before setup is called.
    mPickerStem = pPickerStem;
  }//-- setPickerStem(String)

  //-------------------------------------
  /**
   * Used to set the resource bundle to use.
   * @param pResources resource bundle to use.
   */
  public void setResources(DevResourceBundleList pResources)
  {
    // Handed to the registry-name page only in setup, so it must be set beforehand.
    mResources = pResources;
  }//-- setResources(DevResourceBundleList)

  //-------------------------------------
  /**
   * Used to set up a picker that can be used to enter registry paths.
   * @param pPath path to initialize the tree to.
   * @param pUnused This parameter has no meaning in this context
   */
  public void setup(String pPath, boolean pUnused)
  {
    // Create the wizard definition
    createWizard(pPath);

    // Set the pages
    //---------------------------

    // Tell the dialog to display the title
    setTitle(getWizardTitle());

    // Store the definition
    mContext = getWizardContext();

    // Type Wizard Page
    //------------------
    mTypeWizardPage = (TypeWizardPage)mContext.getElement("TypeWizardPage"); // $NON-NLS-1$
    // The type, description and registry-name pages are looked up by element name in the wizard
    // context. If a name is missing, the lookup gives null and the next call throws.
    mTypeWizardPage.setWizard(this);
    mTypeWizardPage.setContentPanel(mContentPanel);
    mTypeWizardPage.setHelpID(getWizardHelpID());

    // Description Wizard Page
    //------------------
    mDescriptionPage = (DescriptionWizardPage)mContext.getElement("DescriptionWizardPage"); // $NON-NLS-1$
    mDescriptionPage.setWizard(this);
    mDescriptionPage.setContentPanel(mContentPanel);
    mDescriptionPage.setHelpID(getWizardHelpID());

    // Registry Name Wizard Page
    //--------------------------
    mRegistryNamePage = (RegistryNameWizardPage60)mContext.getElement("RegistryNameWizardPage"); // $NON-NLS-1$

    // Initialize the tree and the picker model
    mRegistryNamePage.setRegistryName(mRegistryName);
    // The page is told not to create its own model; the tree is set up on the next lines from this
    // wizard's project model and registry name.
    mRegistryNamePage.setCreateModel(false);

    // Set the project model
    RegistryExplorerTree tree = (RegistryExplorerTree)mRegistryNamePage.getTree();
    // At runtime the tree must be a RegistryExplorerTree or a ClassCastException is thrown.
    tree.initialize(getProjectModel(), mRegistryName);

    // Set the stem
    mRegistryNamePage.setPickerStem(mPickerStem);

    // Set resources like prompts, etc
    mRegistryNamePage.setResources(mResources);

    // Set the wizard associated with the page
    mRegistryNamePage.setWizard(this);
    mRegistryNamePage.setContentPanel(mContentPanel);
    mRegistryNamePage.setHelpID(getWizardHelpID());
  }//-- setup(String, boolean)

  //-------------------------------------
  /**
   * Set the help ID. This method is no opt.
   * @param pHelpID help ID.
   */
  public void setHelpID(String pHelpID)
  {
    // No opt here.
  }//-- setHelpID(String)

  //-------------------------------------
  /**
   * Display the wizard's pages until the user either completes the wizard
   * or cancels it.
   * @return pathname for the object being created.
   */
  public String getPathname()
  {
    // Add the pages to the wizard
    addPages();

    // Properly size the dialog
    pack();

    // Position the dialog in the center of the screen
    UIUtilities.positionDialog(null, this);

    // Show the page
    show();

    // Returns null when validation fails. Otherwise setup must already have run, or
    // mRegistryNamePage is still null here.
    return (validateWizard()) ? mRegistryNamePage.getPathname() : null;
  }//-- getPathname()
}//-- class BasicTargetingWizard
