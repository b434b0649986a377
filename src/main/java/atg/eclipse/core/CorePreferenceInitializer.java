/*
 * Sets default-scope preferences for the atg.core plugin. The config directory name defaults to
 * "config". The ATG root defaults to the location reported by the ATG location service, but only
 * when that service is registered and reports a non-null location.
 */
package atg.eclipse.core;

import atg.eclipse.framework.extension.ATGLocationService;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.Preferences;

/**
 * This class sets default preference values for the atg.core plugin.
 * <p>
 * Depends on CorePlugin
 * 
 */
public class CorePreferenceInitializer
      extends AbstractPreferenceInitializer
{
   /**
    * Version identifier kept as a constant; nothing in this class reads it.
    */
   protected static final String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.core/src/atg/eclipse/core/CorePreferenceInitializer.java#1 $$Change: 735822 $"; //$NON-NLS-1$

   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
    */
   public void initializeDefaultPreferences()
   {
      // CorePlugin falls back to these values through setToDefault and getDefaultString when
      // saving a new root location fails.
      Preferences node = DefaultScope.INSTANCE.getNode(CorePlugin.PLUGIN_ID);

      // Default the ATG root to the location known by the ATG location service.
      node.put(CorePlugin.getConfigDirIDString(), "config");                     //$NON-NLS-1$
      // Needs CorePlugin.getDefault() to be non-null, which holds only after the plugin's start
      // has set the singleton.
      BundleContext context = CorePlugin.getDefault().getBundle().getBundleContext();
      ServiceReference<atg.eclipse.framework.extension.ATGLocationService> atgLocationRef = context.getServiceReference(atg.eclipse.framework.extension.ATGLocationService.class);
      ATGLocationService atgLocationService = null;
      // With no registered service, no default ATG root is written.
      if (atgLocationRef != null)
      {
         atgLocationService = context.getService(atgLocationRef);
         if (atgLocationService != null)
         {
            String currentATGLocation = atgLocationService.getDynamoRoot();
            // A null location likewise leaves the root default unset.
            if (currentATGLocation != null)
               node.put(CorePlugin.getDynamoRootIDString(), currentATGLocation);
         }
         // The reference is released whenever one was found, even if getService returned null.
         context.ungetService(atgLocationRef);
      }
   }
}
