package atg.service.modules;

import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.GenericService;
import atg.vfs.VirtualFileSystemDescriptor;

/**
 * Knows the modules of the running application: one for each configuration
 * layer of Nucleus, named by its descriptor, in configuration path order.
 * Templates of a module are set on its Module.
 */
public class ModuleManager extends GenericService
{
  Module [] mModules;

  //-------------------------------------
  /** The modules, read from the configuration layers when first asked */
  public synchronized Module [] getModules()
  {
    if (mModules == null) {
      ConfigurationFileSystems cfs = getNucleus().getConfigurationFileSystems();
      VirtualFileSystemDescriptor [] descriptors = cfs.getDescriptors();
      Module [] modules = new Module[descriptors.length];
      for (int i = 0; i < descriptors.length; i++)
        modules[i] = new Module(descriptors[i].getName());
      mModules = modules;
    }
    return mModules;
  }

  public synchronized void setModules(Module [] pModules)
  {
    mModules = pModules;
  }

  //-------------------------------------
  public String [] getModuleNames()
  {
    Module [] modules = getModules();
    String [] names = new String[modules.length];
    for (int i = 0; i < modules.length; i++)
      names[i] = modules[i].getName();
    return names;
  }

  //-------------------------------------
  /** The module named pName, or null */
  public Module getModule(String pName)
  {
    Module [] modules = getModules();
    for (int i = 0; i < modules.length; i++)
      if (modules[i].getName().equals(pName))
        return modules[i];
    return null;
  }
}
