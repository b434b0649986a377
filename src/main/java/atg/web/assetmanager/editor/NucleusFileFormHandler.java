/*
 * Edits the properties file of one Nucleus component through a form. Setting repositoryId reads
 * the component's configuration into mProperties and keeps a clone in mReadProperties, so
 * isModified can compare the edits with what was read; the page changes mProperties through
 * getProperties. handleAdd and handleUpdate run their checks, the pre hook, saveProperties and the
 * post hook, each step only while no form error is recorded, then redirect to the matching success
 * or error URL. saveProperties writes the file and, when Nucleus resolves the component,
 * configures it from the same bytes.
 */
package atg.web.assetmanager.editor;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * Edits the configuration file of a Nucleus component. The repositoryId is the component's
 * absolute name; its properties are read merged from every root of the configuration path, and
 * saving writes them to the component's file in configurationDirectory (the last root of the
 * configuration path unless set) and applies them to the component when it is live.
 */
public class NucleusFileFormHandler
  extends GenericFormHandler
{
  private String mRepositoryId;
  /**
   * The edited values. Each setRepositoryId replaces this object with a fresh one, so a reference
   * taken earlier from getProperties no longer reflects the form.
   */
  private Properties mProperties = new Properties();
  /**
   * Snapshot of mProperties as last read or saved; isModified compares against it.
   */
  private Properties mReadProperties = new Properties();
  private File mConfigurationDirectory;
  /** True when the component named by repositoryId has a configuration file. */
  private boolean mConfigured;

  private String mAddSuccessURL;
  private String mAddErrorURL;
  private String mUpdateSuccessURL;
  private String mUpdateErrorURL;

  public File getConfigurationDirectory() { return mConfigurationDirectory; }
  public void setConfigurationDirectory(File pConfigurationDirectory) { mConfigurationDirectory = pConfigurationDirectory; }
  public String getAddSuccessURL() { return mAddSuccessURL; }
  public void setAddSuccessURL(String pAddSuccessURL) { mAddSuccessURL = pAddSuccessURL; }
  public String getAddErrorURL() { return mAddErrorURL; }
  public void setAddErrorURL(String pAddErrorURL) { mAddErrorURL = pAddErrorURL; }
  public String getUpdateSuccessURL() { return mUpdateSuccessURL; }
  public void setUpdateSuccessURL(String pUpdateSuccessURL) { mUpdateSuccessURL = pUpdateSuccessURL; }
  public String getUpdateErrorURL() { return mUpdateErrorURL; }
  public void setUpdateErrorURL(String pUpdateErrorURL) { mUpdateErrorURL = pUpdateErrorURL; }

  /** The Nucleus this handler reads and writes configuration in. */
  protected Nucleus getConfigurationNucleus() {
    // The handler's own Nucleus is preferred; the global one is used when the handler has none.
    return (getNucleus() != null) ? getNucleus() : Nucleus.getGlobalNucleus();
  }

  //-------------------------------------
  /** The absolute name of the component being edited. */
  public String getRepositoryId() {
    return mRepositoryId;
  }

  /** Names the component to edit and reads its configuration. */
  public void setRepositoryId(String pId) {
    mRepositoryId = pId;
    // Reset before reading, so an unknown or relative name leaves an empty form with mConfigured
    // false rather than the previous component's values.
    mProperties = new Properties();
    mConfigured = false;
    Nucleus nucleus = getConfigurationNucleus();
    // Only absolute names are looked up; "Bar" or null leaves the properties empty.
    if (pId != null && pId.startsWith("/") && nucleus != null) {
      Nucleus.FileConfiguration config = nucleus.findConfiguration(pId);
      if (config != null) {
        mConfigured = true;
        for (Map.Entry<String, String> entry : config.getPropertyValues().entrySet())
          mProperties.setProperty(entry.getKey(), entry.getValue());
      }
    }
    // Cloned rather than shared, so later edits to mProperties show up in isModified.
    mReadProperties = (Properties)mProperties.clone();
  }

  /** The component's properties as edited, by name (a linked property's name ends in '^'). */
  public Properties getProperties() {
    return mProperties;
  }

  /** The last part of the component's name: the name of its file without ".properties". */
  public String getNucleusComponentName() {
    if (mRepositoryId == null)
      return null;
    // For "/atg/foo/Bar", lastIndexOf gives 8 and the result is "Bar". A name ending in "/" gives
    // "", which checkFilename rejects.
    return mRepositoryId.substring(mRepositoryId.lastIndexOf('/') + 1);
  }

  /** True when the properties differ from those read. */
  public boolean isModified() {
    return !mProperties.equals(mReadProperties);
  }

  //-------------------------------------
  /** Checks that the component has an absolute name, no part "..", whose last part can name a file. */
  protected void checkFilename() {
    String name = getNucleusComponentName();
    // Appending "/" lets a trailing ".." be caught as well: "/a/.." becomes "/a/../", which
    // contains "/../".
    boolean valid = mRepositoryId != null && mRepositoryId.startsWith("/") && name.length() > 0
      && !(mRepositoryId + "/").contains("/../");
    // Every character of the last part must be a Java identifier part, so "Bar-1" and "Bar.x" fail
    // while "Bar_1" passes.
    for (int i = 0; valid && i < name.length(); i++)
      valid = Character.isJavaIdentifierPart(name.charAt(i));
    if (!valid)
      addFormException(new DropletException("Not a valid component name: " + mRepositoryId));
  }

  protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void postAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  /** Creates the configuration file of a new component from the properties. */
  public boolean handleAdd(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    checkFilename();
    // Each later step runs only while no form error is recorded, so a failed name check skips the
    // hook and the write.
    if (!getFormError())
      preAddItem(pRequest, pResponse);
    if (!getFormError())
      saveProperties();
    if (!getFormError())
      postAddItem(pRequest, pResponse);
    return checkFormRedirect(getAddSuccessURL(), getAddErrorURL(), pRequest, pResponse);
  }

  /** Saves the properties to the component's file and applies them to the live component. */
  public boolean handleUpdate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // An update needs a component that had a configuration file when it was named; a new component
    // goes through handleAdd instead.
    if (mRepositoryId == null || !mConfigured)
      addFormException(new DropletException("No configured component to update: " + mRepositoryId));
    else if ((mRepositoryId + "/").contains("/../"))
      addFormException(new DropletException("Not a valid component name: " + mRepositoryId));
    if (!getFormError())
      preUpdateItem(pRequest, pResponse);
    if (!getFormError())
      saveProperties();
    if (!getFormError())
      postUpdateItem(pRequest, pResponse);
    return checkFormRedirect(getUpdateSuccessURL(), getUpdateErrorURL(), pRequest, pResponse);
  }

  /** Moving to another tab of the editor keeps the edits; the page stays. */
  public boolean handleTabChange(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  //-------------------------------------
  /** Writes the properties file and configures the live component with it. */
  protected void saveProperties() {
    Nucleus nucleus = getConfigurationNucleus();
    File dir = getConfigurationDirectory();
    // Without an explicit directory, the last root of the configuration path is used; roots
    // ["/base", "/local"] give "/local".
    if (dir == null && nucleus != null) {
      String[] roots = nucleus.getConfigPathNames();
      if (roots.length > 0)
        dir = new File(roots[roots.length - 1]);
    }
    if (dir == null) {
      addFormException(new DropletException("No configuration directory to save " + mRepositoryId + " in"));
      return;
    }
    // substring(1) drops the leading "/", so "/atg/foo/Bar" under "/local" becomes
    // "/local/atg/foo/Bar.properties"; subfolders follow the component path.
    File file = new File(dir, mRepositoryId.substring(1) + ".properties");
    try {
      // The properties go to memory first, so the very same bytes are written to the file and read
      // back below to configure the live component. store also writes mRepositoryId as the header
      // comment.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      mProperties.store(bytes, mRepositoryId);
      // Creates any missing folders along the component path.
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try {
        bytes.writeTo(out);
      }
      finally {
        out.close();
      }
      if (isLoggingDebug())
        logDebug("saved " + file);
      // After a successful write, the snapshot and mConfigured follow the file, so isModified
      // turns false and a later handleUpdate is allowed.
      mReadProperties = (Properties)mProperties.clone();
      mConfigured = true;

      // Only a component that resolveName returns gets reconfigured; otherwise only the file is
      // written.
      Object live = (nucleus == null) ? null : nucleus.resolveName(mRepositoryId, false);
      if (live != null) {
        Nucleus.FileConfiguration config = new Nucleus.FileConfiguration(mRepositoryId);
        // The configuration is read from the saved bytes, with the directory and file path as its
        // source, then configureService applies it to the live object.
        config.read(dir.getPath(), new ByteArrayInputStream(bytes.toByteArray()), file.getPath());
        config.configureService(live, nucleus, this);
      }
    }
    catch (IOException exc) {
      if (isLoggingError())
        logError("Cannot save " + file, exc);
      // An I/O failure becomes a form error, so handleAdd or handleUpdate skip the post hook and
      // redirect to the error URL.
      addFormException(new DropletException("Cannot save " + file + ": " + exc.getMessage(), exc));
    }
  }
}
