/*
 * A file registry over a folder of a component configuration path: each .properties file is an
 * item, and its Nucleus path is componentPrefix joined to the item's path. readState builds a
 * component's configuration state, from the component manager when one is set, else from the
 * file's $class and $description. That state decides the item type by class, through itemTypes and
 * then the default, and is what the descriptor factory turns into the item's descriptor. Writing a
 * configuration state rewrites the component's properties file through a property configuration
 * updater.
 */
package atg.ui.targeting.common.registry;

import atg.nucleus.ConfigurationState;
import atg.nucleus.PropertyConfigurationUpdater;
import atg.nucleus.Nucleus;
import atg.service.registry.Descriptor;
import atg.service.registry.RegistryException;
import atg.service.registry.VirtualFileRegistry;
import atg.ui.component.model.ComponentManager;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.InputStream;
import java.util.Properties;

/**
 * A registry whose items are the Nucleus components configured in a folder of the
 * configuration path: an item is a component's <code>.properties</code> file, its registry path
 * is the component's path below <code>componentPrefix</code>. An item's descriptor is made by
 * the descriptorFactory from the component's configuration state; its item type comes from its
 * class (getComponentItemType).
 */
public class SimpleComponentRegistry extends VirtualFileRegistry
{
  /**
   * The default prefix "/" puts items at the top of the Nucleus namespace.
   */
  String mComponentPrefix = "/";
  ComponentDescriptorFactory mDescriptorFactory;
  String mComponentItemType;
  Properties mItemTypes = new Properties();
  ComponentManager mComponentManager;

  public SimpleComponentRegistry()
  {
    // Only .properties files are items of this registry.
    setFileExtension(".properties");
  }

  /** The Nucleus path of the folder the registry's root stands for */
  public String getComponentPrefix() { return mComponentPrefix; }
  public void setComponentPrefix(String pComponentPrefix) { mComponentPrefix = pComponentPrefix; }

  /** Makes the descriptors of the components; null for plain file descriptors */
  public ComponentDescriptorFactory getDescriptorFactory() { return mDescriptorFactory; }
  public void setDescriptorFactory(ComponentDescriptorFactory pDescriptorFactory) { mDescriptorFactory = pDescriptorFactory; }

  /** The item type of components whose class has none in itemTypes */
  public String getComponentItemType() { return mComponentItemType; }
  public void setComponentItemType(String pComponentItemType) { mComponentItemType = pComponentItemType; }

  /** Item types by component class name (a class also takes its superclass's type) */
  public Properties getItemTypes() { return mItemTypes; }
  public void setItemTypes(Properties pItemTypes) { mItemTypes = pItemTypes; }

  /** The item type of components of class pClass */
  protected String getComponentItemType(Class pClass)
  {
    // The class and then each superclass is looked up, so a class B extending A with no entry of
    // its own takes A's type; a null class or no match falls back to componentItemType.
    for (Class c = pClass; c != null; c = c.getSuperclass()) {
      String type = mItemTypes.getProperty(c.getName());
      if (type != null)
        return type;
    }
    return getComponentItemType();
  }

  /** The item type of the component at pPath, or null if there is none */
  public String getItemType(String pPath) throws RegistryException
  {
    ConfigurationState state = readState(pPath);
    return (state == null) ? null : getComponentItemType(state.getComponentClass());
  }

  /** The Nucleus path of the component at the registry path pPath */
  public String getComponentPath(String pPath)
  {
    // A trailing slash is dropped so a prefix given with or without one gives the same path; with
    // the default "/" the result is just the canonical item path.
    String prefix = mComponentPrefix.endsWith("/") ?
      mComponentPrefix.substring(0, mComponentPrefix.length() - 1) : mComponentPrefix;
    return prefix + canonicalPath(pPath);
  }

  /** Gives the configuration states of the components; without one only $class and $description are read */
  public ComponentManager getComponentManager() { return mComponentManager; }
  public void setComponentManager(ComponentManager pComponentManager) { mComponentManager = pComponentManager; }

  /** The configuration state of the component at pPath, or null */
  ConfigurationState readState(String pPath) throws RegistryException
  {
    VirtualFile file = itemFile(pPath);
    // A missing file or a folder has no component and yields null, not an exception.
    if (!file.exists() || file.isDirectory())
      return null;
    if (mComponentManager != null)
      return mComponentManager.getConfigurationState(getComponentPath(pPath));
    Properties props = new Properties();
    // Read errors become RegistryExceptions naming the item; parse and class failures below only
    // log and return null.
    try (InputStream in = file.getInputStream()) {
      props.load(in);
    }
    catch (java.io.IOException e) {
      throw new RegistryException("Can't read " + pPath, e);
    }
    String className = props.getProperty("$class");
    if (className == null)
      return null;
    try {
      // The class is loaded through the Nucleus class loader without initializing it; a file with
      // no $class gives no state.
      ConfigurationState state =
        new ConfigurationState(Class.forName(className.trim(), false, Nucleus.getClassLoader()));
      state.setDescription(props.getProperty("$description"));
      return state;
    }
    catch (Exception e) {
      if (isLoggingError())
        logError("Can't describe component " + getComponentPath(pPath) + ": " + e);
      return null;
    }
  }

  /** Writes a component's configuration state as its properties file; other items as the base does */
  protected void writeItem(String pPath, VirtualFile pFile, Object pStored) throws RegistryException
  {
    // Only configuration states are written through the property updater; everything else is
    // written by the base registry.
    if (!(pStored instanceof ConfigurationState)) {
      super.writeItem(pPath, pFile, pStored);
      return;
    }
    String prefix = canonicalPath(getPathPrefix());
    PropertyConfigurationUpdater updater =
      new PropertyConfigurationUpdater(new VirtualFileSystem[] { getFileSystem() }, null);
    // The registry's path prefix is put before the item path unless it is the root, so the updater
    // receives a path within the file system; a false result becomes a RegistryException.
    if (!updater.updateConfiguration(prefix.equals("/") ? pPath : prefix + pPath, (ConfigurationState) pStored, this))
      throw new RegistryException("Can't write " + getComponentPath(pPath));
  }

  public Descriptor getDescriptor(String pPath) throws RegistryException
  {
    Descriptor fileDescriptor = super.getDescriptor(pPath);
    // Without a factory, or without a file, the base registry's file descriptor is used as it
    // stands.
    if (fileDescriptor == null || mDescriptorFactory == null)
      return fileDescriptor;
    ConfigurationState state = readState(pPath);
    if (state == null)
      return fileDescriptor;
    Descriptor descriptor =
      mDescriptorFactory.createDescriptor(state, canonicalPath(pPath), getComponentPath(pPath),
                                          state.getDescription(), getNucleus());
    // The file descriptor is the fallback whenever the state can't be read or the factory returns
    // none.
    return (descriptor == null) ? fileDescriptor : descriptor;
  }
}
