/*
 * Gathers a repository's settings page by page into shared configurations and writes them as
 * several components only at finish. The constructor calls initialize first, then creates the data
 * store and repository configurations that the pages fill as each validates: the folder page sets
 * the data store's root path, the item types page records the types and points the repository at
 * one descriptor path per type, and the name page checks the path is free, links the data store
 * and installs a RepositorySaver. That saver writes missing descriptors, the data store and the
 * repository from the same shared state.
 */
package atg.ui.bizui.wizard;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationRefArray;
import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevTextField;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ConfigurationStateSaver;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.wizard.ComponentWizard;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * A component wizard that sets up a file based repository: a data store
 * component that reads the repository's files from a folder, one item
 * descriptor component for each item type (kept in a shared descriptors
 * folder and reused when one of that name is there already), and the
 * repository component that joins them. Subclasses name the classes, paths
 * and resource keys in initialize and preset data store properties in
 * setInitialProperties.
 */
public abstract class RepositoryWizard extends ComponentWizard
{
  public static String CLASS_VERSION = "$Id$";

  //-------------------------------------
  // Set by initialize

  /** Resource keys of the message and title shown when the repository name is taken */
  protected String mValidateErrorText;
  protected String mValidateErrorTitle;
  /** Resource key of the repository path first offered */
  protected String mFreeName;
  /** Resource key of the label of the repository path */
  protected String mReposName;
  /** Folder of the item descriptor components, ending with a slash */
  protected String mDescriptorsLocation;
  /** Classes of the data store, repository and item descriptor components */
  protected Class mDataStoreClass;
  protected Class mRepositoryClass;
  protected Class mItemDescriptorClass;
  /** Path of the component that chooses the files the data store reads */
  protected String mFilenameFilter;
  /** The kind of file of the items, shown on the item types page */
  protected String mItemDescriptorTag;
  /** The item type first offered */
  protected String mItemDescriptorName;
  /** Stem of the resource keys of the wizard and its pages */
  protected String WIZARD_STEM = "RepositoryWizard";

  //-------------------------------------
  // Built by the pages

  /** Configuration of the data store */
  protected ConfigurationState mDataStore;
  /** Configuration of the repository */
  protected ConfigurationState mRepository;
  /** Whether the data store may treat its files as plain ASCII */
  protected boolean mSetAsciiOptimize = true;
  /** The page naming the repository */
  protected SaveNamePage snp;

  /** The item types named on the item types page */
  List mItemTypes = new ArrayList();

  public RepositoryWizard()
  {
    // Runs first because the title and both configurations read the fields it sets; subclass field
    // initializers have not run yet at this point, so initialize must assign those fields itself,
    // while WIZARD_STEM already holds its default and may be replaced here.
    initialize();
    setTitle(DevApp.getResourceString(WIZARD_STEM + "Title"));
    mDataStore = createConfigurationState(mDataStoreClass);
    mDataStore.setScope("global");
    mDataStore.setProperty("filenameFilter", new ConfigurationRef(mFilenameFilter));
    // Called after the filter is set and before the repository exists, so a subclass can add to or
    // override any data store property.
    setInitialProperties();
    mRepository = createConfigurationState(mRepositoryClass);
    mRepository.setScope("global");
  }

  /** Sets the classes, paths and resource keys of the wizard */
  public abstract void initialize();

  /** Sets the data store properties that need no page */
  public abstract void setInitialProperties();

  /** The configuration of the data store */
  public ConfigurationState getDataStoreState()
  {
    return mDataStore;
  }

  /** The configuration of the repository */
  public ConfigurationState getRepositoryState()
  {
    return mRepository;
  }

  /** The path of the item descriptor component of item type pType */
  public String getItemDescriptorPath(String pType)
  {
    // Plain concatenation: "/a/descriptors/" and "book" give "/a/descriptors/book". The
    // repository's references and the saver's writes both come from here, so they name the same
    // components.
    return mDescriptorsLocation + pType;
  }

  /** A text field with its label above it, on the page's next rows */
  static DevTextField addLabeledField(DefaultWizardPage pPage, String pLabel, String pText)
  {
    // Requires the page's layout to be a DocumentLayout; the label and the field each end with
    // nextRow on the shared default constraints, so successive calls stack label-and-field pairs
    // down the page.
    DefaultDocumentConstraints defcon =
      ((DocumentLayout) pPage.getLayout()).getDefaultDocumentConstraints();
    defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height * 2);
    pPage.add(new DevLabel(pLabel),
              defcon.getConstraintsForOnRight(DocumentConstraints.size(DocumentConstraints.SIZE_NATURAL, 0, DocumentConstraints.SIZE_NATURAL, 0), 0));
    defcon.nextRow();
    DevTextField field = new DevTextField(pText);
    pPage.add(field, defcon.getConstraintsForOnRight(DocumentConstraints.size(DocumentConstraints.SIZE_FIXED, 150, DocumentConstraints.SIZE_NATURAL, 0), 0));
    defcon.nextRow();
    pPage.setFirstField(field);
    return field;
  }

  //-------------------------------------
  /**
   * Asks for the folder that holds the repository's files.
   */
  public class OutputPage1 extends ComponentWizard.DefaultComponentWizardPage
  {
    DevTextField mFolder;

    public OutputPage1(String pTitle)
    {
      super(RepositoryWizard.this, WIZARD_STEM, pTitle, 2, true);
      mFolder = addLabeledField(this, DevApp.getResourceString("RepositoryWizardFolderLabel"), "");
    }

    /** The folder is required */
    public boolean validatePage(boolean pFinish)
    {
      // A blank folder keeps the page from validating; otherwise the trimmed text replaces
      // rootPath on each validation, so an edit made after going back takes effect.
      String folder = mFolder.getText().trim();
      if (folder.length() == 0)
        return false;
      mDataStore.setProperty("rootPath", new ConfigurationConstant(folder));
      return true;
    }
  }

  //-------------------------------------
  /**
   * Asks for the item types of the repository, separated by commas.
   */
  public class OutputPage2 extends ComponentWizard.DefaultComponentWizardPage
  {
    DevTextField mTypes;

    public OutputPage2(String pTitle)
    {
      super(RepositoryWizard.this, WIZARD_STEM, pTitle, 2, true);
      mTypes = addLabeledField(this, MessageFormat.format
                               (DevApp.getResourceString("RepositoryWizardItemTypesLabel"),
                                new Object[] { mItemDescriptorTag }),
                               mItemDescriptorName);
    }

    /** At least one item type is required */
    public boolean validatePage(boolean pFinish)
    {
      List types = new ArrayList();
      // Splits on commas, trims, drops empties and repeats, keeping first order: " book,
      // ,author,book" gives [book, author].
      StringTokenizer st = new StringTokenizer(mTypes.getText(), ",");
      while (st.hasMoreTokens()) {
        String type = st.nextToken().trim();
        if (type.length() > 0 && !types.contains(type))
          types.add(type);
      }
      // With no type left nothing is changed, so an earlier list and itemDescriptors stay as they
      // were.
      if (types.isEmpty())
        return false;
      // Replaced whole, never edited in place; RepositorySaver reads this list at finish to create
      // one descriptor per entry.
      mItemTypes = types;
      String[] refs = new String[types.size()];
      for (int i = 0; i < refs.length; i++)
        refs[i] = getItemDescriptorPath((String) types.get(i));
      mRepository.setProperty("itemDescriptors", new ConfigurationRefArray(mItemDescriptorClass, refs));
      return true;
    }
  }

  //-------------------------------------
  /**
   * Asks for the path of the new repository component, which must not be
   * taken, and hands the wizard the saver of the components.
   */
  public class SaveNamePage extends ComponentWizard.DefaultComponentWizardPage
  {
    DevTextField mName;

    public SaveNamePage(String pTitle)
    {
      super(RepositoryWizard.this, WIZARD_STEM, pTitle, 2, true);
      mName = addLabeledField(this, DevApp.getResourceString(mReposName),
                              DevApp.getResourceString(mFreeName));
    }

    public String getRepositoryPath()
    {
      return mName.getText().trim();
    }

    public boolean validatePage(boolean pFinish)
    {
      String path = getRepositoryPath();
      // The path must be absolute and must not end in a slash: "/my/Repo" passes, while "my/Repo"
      // and "/my/Repo/" are refused without a message.
      if (!path.startsWith("/") || path.endsWith("/"))
        return false;
      // Without a project model the existence check is skipped and any well-formed path passes.
      ProjectModel model = getProjectModel();
      if (model != null) {
        try {
          // A configuration already at the path means the name is taken.
          if (model.getComponentClient().getConfigurationState(path) != null) {
            DevOptionPane.showMessageDialog(this,
                                            DevApp.getResourceString(mValidateErrorText),
                                            DevApp.getResourceString(mValidateErrorTitle),
                                            JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
        catch (atg.security.SecurityException exc) {
          // A lookup refused for security also blocks the page, with the path as the dialog title.
          DevOptionPane.showMessageDialog(this, exc.getMessage(), path, JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      // The data store path is derived from the repository path, "/my/Repo" giving
      // "/my/RepoDataStore", the same path RepositorySaver writes the data store to.
      mRepository.setProperty("dataStore", new ConfigurationRef(path + "DataStore"));
      // A new saver on every successful validation, so it always holds the last accepted path.
      setConfigurationStateSaver(new RepositorySaver(path));
      return true;
    }
  }

  //-------------------------------------
  /**
   * Saves the item descriptors that are not there yet, the data store
   * (named after the repository, with "DataStore" added) and the repository.
   */
  class RepositorySaver implements ConfigurationStateSaver
  {
    String mPath;

    RepositorySaver(String pPath)
    {
      mPath = pPath;
    }

    public ConfigurationState getConfigurationState()
    {
      return mRepository;
    }

    public ComponentTreeObject save(Frame pFrame, ProjectModel pModel, ComponentTreeObject pParent)
      throws atg.security.SecurityException
    {
      ComponentClient client = pModel.getComponentClient();
      // Tracks the component being written, so the error dialog names the one that failed.
      String current = mPath;
      try {
        for (int i = 0; i < mItemTypes.size(); i++) {
          String type = (String) mItemTypes.get(i);
          current = getItemDescriptorPath(type);
          // A descriptor already at that path is kept and shared, never overwritten.
          if (client.getConfigurationState(current) == null) {
            ConfigurationState descriptor = createConfigurationState(mItemDescriptorClass);
            descriptor.setScope("global");
            descriptor.setProperty("itemDescriptorName", new ConfigurationConstant(type));
            client.setConfigurationState(current, descriptor);
          }
        }
        // Descriptors first, then the data store, then the repository that refers to them.
        current = mPath + "DataStore";
        client.setConfigurationState(current, mDataStore);
        current = mPath;
        client.setConfigurationState(mPath, mRepository);
      }
      catch (ConfigurationException exc) {
        // A failure stops at that component; those written before it remain, and null is returned
        // instead of a tree entry.
        DevOptionPane.showMessageDialog(pFrame, exc.getMessage(), current, JOptionPane.ERROR_MESSAGE);
        return null;
      }
      return new ComponentTreeObject(mPath, mRepositoryClass, mRepository.getDescription(),
                                     mRepository.getScope(), true);
    }
  }
}
