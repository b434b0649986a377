/*
 * Builds the module list once, on the first getModules call and under the object's lock: one
 * Module per configuration file system descriptor, then each configured template is appended to
 * the module whose directory holds its properties file. The finished array is cached, so template
 * arrays set later do not reach the modules unless setModules clears the cache. The name lookups
 * all go through getModules and so trigger the build.
 */
package atg.service.modules;

import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.GenericService;
import atg.vfs.VirtualFileSystemDescriptor;

import java.io.File;
import java.util.Arrays;

/**
 * Knows the modules of the running application: one for each configuration
 * layer of Nucleus, named by its descriptor, in configuration path order.
 * Templates of a module are set on its Module: a template component of
 * componentTemplates or documentTemplates belongs to the module of the first
 * layer that holds its configuration file.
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
      // Templates found in no layer, or with no Nucleus name, are left out of every module.
      for (int i = 0; mComponentTemplates != null && i < mComponentTemplates.length; i++) {
        Module module = getModuleOf(modules, mComponentTemplates[i]);
        if (module != null)
          module.setComponentTemplates(add(module.getComponentTemplates(), mComponentTemplates[i]));
      }
      for (int i = 0; mDocumentTemplates != null && i < mDocumentTemplates.length; i++) {
        Module module = getModuleOf(modules, mDocumentTemplates[i]);
        if (module != null)
          module.setDocumentTemplates(add(module.getDocumentTemplates(), mDocumentTemplates[i]));
      }
      // Assigned only after all templates are placed, so the cache is never half built.
      mModules = modules;
    }
    return mModules;
  }

  /**
   * Setting null makes the next getModules rebuild from the layers and the current template
   * arrays.
   */
  public synchronized void setModules(Module [] pModules)
  {
    mModules = pModules;
  }

  //-------------------------------------
  ComponentTemplate [] mComponentTemplates;

  /** The template components for new components that the modules offer */
  public void setComponentTemplates(ComponentTemplate [] pTemplates) { mComponentTemplates = pTemplates; }
  public ComponentTemplate [] getComponentTemplates() { return mComponentTemplates; }

  DocumentTemplate [] mDocumentTemplates;

  /** The template components for new documents that the modules offer */
  public void setDocumentTemplates(DocumentTemplate [] pTemplates) { mDocumentTemplates = pTemplates; }
  public DocumentTemplate [] getDocumentTemplates() { return mDocumentTemplates; }

  /** The module of the first layer holding the configuration file of the component pTemplate, or null */
  Module getModuleOf(Module [] pModules, Template pTemplate)
  {
    // Example: a template at /atg/T, with a layer named config, is looked for as
    // config/atg/T.properties; substring(1) drops the leading slash so the path stays under the
    // layer.
    String name = getNucleus().getAbsoluteNameOf(pTemplate);
    for (int i = 0; name != null && i < pModules.length; i++)
      if (new File(pModules[i].getName(), name.substring(1) + ".properties").isFile())
        return pModules[i];
    return null;
  }

  static <T> T [] add(T [] pArray, T pElement)
  {
    // Copies into an array one element longer, keeping the element type, and puts the new element
    // last; pArray must not be null.
    T [] array = Arrays.copyOf(pArray, pArray.length + 1);
    array[pArray.length] = pElement;
    return array;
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
