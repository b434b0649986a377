package atg.ui.component.model;

import atg.core.util.ResourceUtils;
import atg.naming.NameResolver;
import atg.nucleus.ConfigurationEvent;
import atg.nucleus.ConfigurationListener;
import atg.nucleus.GenericService;
import atg.nucleus.NucleusNameResolver;
import atg.service.modules.ModuleManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------
//  GlobalComponentIndex implementation class
//--------------------------------------------------------------------------------

public class GlobalComponentIndex 
  extends GenericService 
  implements ComponentIndex, ConfigurationListener {

  //-----------------------------------
  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/GlobalComponentIndex.java#2 $$Change: 768621 $";

  // Key in resource bundle
  static final String RESOURCE_BUNDLE = "atg.ui.component.model.ModelResources";

  // Reference to ResourceBundle
  static ResourceBundle mResourceBundle = null;
  /**
   * Loads the shared static bundle on first use. If it is missing, the error is logged and null is
   * returned, and the field stays null so every later call tries again.
   */
  ResourceBundle getResourceBundle () {
    if (mResourceBundle == null) {
      try {
        mResourceBundle = ResourceUtils.getBundle(RESOURCE_BUNDLE);
      } 
      catch (MissingResourceException exc) {
        if (isLoggingError())
          logError("Can't find resource bundle: " + RESOURCE_BUNDLE);
      }
    }
    return mResourceBundle;
  }

  // Component index
  ComponentIndexImpl mComponentIndex;
  
  // File location for component index
  File mComponentIndexFile;

  // Component manager
  ComponentManager mComponentManager;

  // Module manager
  ModuleManager mModuleManager;

  // Name resolver
  NameResolver mResolver;

  // Component index being rebuilt
  boolean mRebuilding;

  // Component index is enabled
  private boolean mEnabled = true;

  // Exclude directories
  String[] mExcludeDirectories;

  // Rebuild the component index on initialization
  private boolean mRebuildOnInitialization;

  //-----------------------------------
  // Property: ComponentIndex 

  /**
   * Adds a component to the component index
   */
  public void addComponent(ComponentTreeObject pComponent) {
    // Does nothing while no index is loaded, which covers a disabled service, a discarded index
    // and one not yet initialized.
    if (mComponentIndex != null)
      mComponentIndex.addComponent(pComponent);
  }

  /**
   * Removes a component from the component index
   */
  public void removeComponent(ComponentTreeObject pComponent) {
    if (mComponentIndex != null)
      mComponentIndex.removeComponent(pComponent);
  }
    
  //-----------------------------------
    
  /**
   * Returns an array of the categories for the given module.
   */
  public String[] getModuleCategories(String pModuleName)
  {
    // Returns null when no index is loaded, whereas getCategoryComponents returns an empty array
    // in that case.
    if (mComponentIndex != null)
      return mComponentIndex.getModuleCategories(pModuleName);
    else
      return null;
  }
    
  //-----------------------------------

  /**
   * Returns an array of the components in the given module and category.
   */
  public ComponentTreeObject[] getCategoryComponents(String pModuleName, String pCategoryName) {
    if (mComponentIndex != null)
      return mComponentIndex.getCategoryComponents(pModuleName, pCategoryName);
    else
      return new ComponentTreeObject[0];
  }
  
  //-----------------------------------
  // Property: ComponentIndexFile
  // The file location for the component index.

  public void setComponentIndexFile(File pComponentIndexFile) {
    mComponentIndexFile = pComponentIndexFile;
  }

  public File getComponentIndexFile() {
    return mComponentIndexFile;
  }
  
  //-----------------------------------
  // Property: ComponentManager
  // The component index' component manager.

  public void setComponentManager(ComponentManager pComponentManager) {
    mComponentManager = pComponentManager;
  }

  public ComponentManager getComponentManager() {
    return mComponentManager;
  }
  
  //-----------------------------------
  // Property: ModuleManager
  // The component index' module manager.

  public void setModuleManager(ModuleManager pManager) {
    mModuleManager = pManager;
  }

  public ModuleManager getModuleManager() {
    return mModuleManager;
  }

  //-----------------------------------
  // Property: ExcludeDirectories
  // An array of directories which will be excluded from the index

  public void setExcludeDirectories(String[] pExcludeDirectories) {
    mExcludeDirectories = pExcludeDirectories;
  }

  public String[] getExcludeDirectories() {
    return mExcludeDirectories;
  }

  //-----------------------------------

  /**
   * Returns true if the given directory can be indexed
   */
  public boolean isDirectoryIndexable(String path) {
    // A null list excludes nothing. Matching is exact string equality against the full pathname.
    // An excluded directory also hides everything below it, because createIndex does not descend
    // into it.
    if (mExcludeDirectories == null)
      return true;
    for (int i = 0; i < mExcludeDirectories.length; i++)
      if (mExcludeDirectories[i].equals(path))
	return false;
    return true;
  }
  
  //------------------------------------
  // Property: Enabled
  // Enable or disable the component index

  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  //------------------------------------
  // Property: RebuildOnInitialization
  // Rebuild the component index on nucleus initialization

  public boolean isRebuildOnInitialization() {
    return mRebuildOnInitialization;
  }

  public void setRebuildOnInitialization(boolean pRebuildOnInitialization) {
    mRebuildOnInitialization = pRebuildOnInitialization;
  }
  //--------------------------------------------------------------------------------
  //  Start service
  //--------------------------------------------------------------------------------

  public void doStartService() {
    // Create a name resolver for Nucleus components
    mResolver = new NucleusNameResolver(getNucleus(), getNucleus(), false);
    // The resolver is created before listener registration because both configuration handlers
    // pass it to the component manager.
    getNucleus().addConfigurationListener(this);
  }

  public void doStopService() {
    // Writes out incremental changes made by configuration events before the service stops.
    saveIfModified();
  }

  //--------------------------------------------------------------------------------

  /**
   * Initializes the component index. Loads the index from the component
   * index file. If the file cannot be read or its modules do not match the
   * current modules, the index is rebuilt or discarded depending on
   * rebuildOnInitialization.
   */
  public void initializeIndex()
  {
    // When disabled, mComponentIndex is left as it is, so it stays null unless it was set earlier.
    if (! mEnabled)
      return;

    // Load the index from the component index file
    try {
      // A missing or unreadable file, a bad stream or a cast failure all throw, and the catch
      // below handles every one of them.
      FileInputStream  fi = new FileInputStream(mComponentIndexFile);
      ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(fi));
      mComponentIndex = (ComponentIndexImpl)oi.readObject();
      fi.close ();

      String[] moduleNames = getModuleManager().getModuleNames();
      String[] indexNames = mComponentIndex.getModuleNames();
      // Modules must match in both count and order. For example, current [A, B] against indexed
      // [B, A] counts as a mismatch and the index is rebuilt or discarded.
      if (moduleNames.length == indexNames.length) {
	for (int i = 0; i < moduleNames.length; i++) {
	  if (! moduleNames[i].equals(indexNames[i])) {
	    // mComponentIndex still holds the stale loaded index here, and this call replaces it or
	    // sets it to null.
	    rebuildOnInitialization();
	    return;
	  }
	}
      }
      else
        rebuildOnInitialization();
    }
    catch (Exception exc) { 
      if (isLoggingDebug()) {
	logDebug(exc);
      }
      // Any failure to load or compare, including a missing file, ends in the same
      // rebuild-or-discard decision.
      rebuildOnInitialization();
    }
  }

  //-----------------------------------

  /**
   * Rebuilds the component index on initialization if configured to,
   * otherwise discards it
   */
  private void rebuildOnInitialization() {
    // When not rebuilding, the index is dropped so isIndexAvailable returns false and the
    // accessors fall back to null or empty results.
    if (mRebuildOnInitialization) 
      rebuildIndex();
    else
      mComponentIndex = null;
  }

  //------------------------------------

  /**
   * Creates the Component index file.
   */
  public void rebuildIndex()
  {
    if (! mEnabled)
      return;

    // If already rebuilding, just abort this request
    synchronized (this) {
      // Check-and-set is done under the monitor so only one rebuild runs at a time. A concurrent
      // caller returns at once without waiting for the running rebuild.
      if (mRebuilding)
	return;
      else
	mRebuilding = true;
    }
    // The flag is cleared in finally so that a rebuild that throws does not block every later
    // rebuild.
    try
    {
      // Log what is being rebuilt
      if (isLoggingInfo()) {
	String[] args = new String[] { mComponentIndexFile.getAbsolutePath() }; 
	String msg = 
	  ResourceUtils.getMsgResource 
	  ("creatingIndex", RESOURCE_BUNDLE, getResourceBundle(), args);
	logInfo(msg);
      }

      // Get nucleus component
      ComponentEntry nucleusEntry = 
	mComponentManager.getComponentEntry("/", mResolver);

      // Build the new Component index
      ComponentIndexImpl ci = 
	new ComponentIndexImpl(nucleusEntry.getComponentTreeObject(), 
			       getModuleManager().getModuleNames());
      // If the root itself is excluded, an index with no components is still saved and installed.
      if (isDirectoryIndexable("/"))
	createIndex(ci, "/");
      else {
	if (isLoggingDebug())
	  logDebug("excluding all directories");
      }

      // Save overall index
      saveIndex(ci);
      // Installed only after saving, so readers keep the old index for the whole rebuild. A logged
      // save failure still installs ci, with its dirty flag unchanged.
      mComponentIndex = ci;

      if (isLoggingInfo()) {
	String msg = 
	  ResourceUtils.getMsgResource 
	  ("indexComplete", RESOURCE_BUNDLE, getResourceBundle());
	logInfo(msg);
      }
    }
    finally {
      synchronized (this) {
	mRebuilding = false;
      }
    }
  }

  //-----------------------------------

  /**
   * Return true if the index is being built.
   */
  public boolean isRebuilding() {
    return mRebuilding;
  }

  //-----------------------------------

  /**
   * Returns true if the component index is available
   */
  public boolean isIndexAvailable() {
    return mComponentIndex != null;
  }
  
  //-----------------------------------

  /**
   * Saves the component index if it has been modified.
   */
  public void saveIfModified() {
    // Skipped during a rebuild, because the rebuild saves its own index when it finishes.
    if (! mRebuilding && mComponentIndex != null && mComponentIndex.isFileDirty())
      saveIndex(mComponentIndex);
  }
  
  //-----------------------------------

  /**
   * Saves the component index to disk.
   */
  private synchronized void saveIndex(ComponentIndexImpl ci) {
    if (isLoggingInfo()) {
      String[] args = new String[] { 
	mComponentIndexFile.getAbsolutePath() 
      }; 
      String msg =
	ResourceUtils.getMsgResource 
	("saveIndex", RESOURCE_BUNDLE, getResourceBundle(), args);
      logInfo(msg);
    }

    try {
      // Create parent directory if necessary
      File parentDir = new File(mComponentIndexFile.getParent());
      if (! parentDir.exists())
	parentDir.mkdirs();
      
      // Write out the component index file
      FileOutputStream f = new FileOutputStream(mComponentIndexFile);
      ObjectOutputStream o = new ObjectOutputStream(new BufferedOutputStream(f));
      o.writeObject(ci);
      // Closing the object stream flushes the buffer and closes the file stream beneath it.
      o.close ();
      // The flag is cleared only after a successful write. On IOException it stays set, so
      // saveIfModified tries again later.
      ci.setFileDirty(false);
    }
    catch (IOException exc) {
      if (isLoggingError())
	logError(exc);
    }
  }

  //--------------------------------------------------------------------------------

  /**
   * Loops recursively over the given file path building the component index.
   */
  private void createIndex(ComponentIndex ci, String pathname) {

    // Depth first: a directory's contents are indexed before the directory entry itself is
    // considered. A failing entry is skipped without stopping its siblings, while a failure
    // listing a directory skips that whole directory.
    if (isLoggingDebug()) {
      logDebug("Populating component index from " + pathname);
    }
    
    try {
      // Get the directory entries at the current level
      Dictionary configs = mComponentManager.getComponentDictionary(pathname, mResolver);

      // Iterate over the entries at the current directory level
      // recursively calling this method if we encounter a directory
      for (Enumeration e = configs.elements(); e.hasMoreElements();) {
	ComponentEntry entry = (ComponentEntry)e.nextElement();
	ComponentTreeObject comp = entry.getComponentTreeObject();

	// Call recursive method for subdirectories
	if (comp.isNameContext())
	  {
	    String path = comp.getPathname();
	    if (isDirectoryIndexable(path))
	      createIndex(ci, path);
	    else {
	      if (isLoggingDebug())
		logDebug("excluding directory " + path);
	    }
	  }

	// Add the component to the component index
	try {
	  // Only entries that have a module, a functional category and a configuration are indexed. A
	  // directory meeting all three is added too.
	  if (comp.getModuleName() != null && 
	      comp.getFunctionalCategoryName() != null &&
	      entry.getConfiguration() != null) {
	
	    if (isLoggingDebug()) {
	      logDebug("Added " + comp.getPathname());
	    }
	    ci.addComponent(comp);
	  }
	}
	catch (Throwable exc) {
	  if (isLoggingDebug())
	  {
	    String[] args = new String[] {
	      pathname
	    };
	    String msg =
	      ResourceUtils.getMsgResource
	      ("errorAddingComponent", RESOURCE_BUNDLE, getResourceBundle(), args);
	    // Logged at error level, but only when debug logging is on, so these failures are silent
	    // otherwise.
	    logError(msg, exc);
	  }
	}
      } 
     }
    catch (Throwable exc) {
      if (isLoggingDebug())
      {
	String[] args = new String[] {
	  pathname
	};
	String msg =
	  ResourceUtils.getMsgResource
	  ("errorIndexingDir", RESOURCE_BUNDLE, getResourceBundle(), args);
	logError(msg, exc);
      }
    }
  }

  //--------------------------------------------------------------------------------
  //  Configuration events
  //--------------------------------------------------------------------------------

  /**
   * Called when a component configuration has been added or modified
   */
  public void configurationUpdated(ConfigurationEvent e)
  {
    if (! mEnabled)
      return;

    // Get the current component
    ComponentEntry entry = mComponentManager.getComponentEntry(e.getPath(), mResolver);
    // Paths the manager cannot resolve are ignored. addComponent also does nothing while no index
    // is loaded.
    if (entry != null)
      {
	ComponentTreeObject comp = entry.getComponentTreeObject();
	
	// Add this component to the index
	addComponent(comp);
      }
  }

  //-----------------------------------

  /**
   * Called when a component configuration has been deleted
   */
  public void configurationDeleted(ConfigurationEvent e)
  {
    if (! mEnabled)
      return;

    // Get the current component
    ComponentEntry entry = mComponentManager.getComponentEntry(e.getPath(), mResolver);
    if (entry != null)
      {
	ComponentTreeObject comp = entry.getComponentTreeObject();
	
	removeComponent(comp);
      }	  
    else
      {
	// When the deleted path no longer resolves, a placeholder built from the path alone is passed
	// on, so the index still receives the removed component's path.
	ComponentTreeObject comp = new ComponentTreeObject(e.getPath());
	
	removeComponent(comp);
      }
  }
}
