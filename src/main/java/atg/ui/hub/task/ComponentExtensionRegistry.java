/*
 * Maps a component key to the extension classes registered for it and, on request, creates one
 * initialized instance of each. Registration only appends and nothing is removed. Each creation
 * call builds fresh objects.
 */
package atg.ui.hub.task;

import atg.ui.common.model.ProjectModel;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Keeps track of registered ComponentExtension classes.
 *
 */
public class ComponentExtensionRegistry
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/ComponentExtensionRegistry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  Hashtable mComponentExtensions;

  //-------------------------------------
  // Constructor
  //-------------------------------------
  /**
   *  Creates and initializes a new ComponentExtensionRegistry.
   */
  public ComponentExtensionRegistry () {
    mComponentExtensions = new Hashtable (3);
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------
  public void registerComponentExtension (String pComponentKey, 
                                          Class pExtensionClass) {
    // A null key makes the Hashtable throw NullPointerException. Registering a class twice under
    // one key appends it twice, so two instances are created later.
    ComponentExtensions ce = getComponentExtensionsFor (pComponentKey);
    if (ce == null) {
      ce = new ComponentExtensions ();
    }

    // The put is needed for a new key; for an existing key it stores the same object again.
    ce.addExtension (pExtensionClass);
    // make sure extensions are in the table
    mComponentExtensions.put (pComponentKey, ce);
  }

  public Vector createExtensionsFor (String pComponentKey, Component pComponent, ProjectModel pProjectModel) {
    ComponentExtensions      ce = getComponentExtensionsFor (pComponentKey);
    ComponentExtension        ci = null;
    Vector         extensions = null;
    Vector         result = null;

    // Returns null for a key with no registrations, but an empty vector when every class failed,
    // so callers must handle both.
    if (ce != null) {
      result = new Vector (3);
      extensions = ce.getExtensions ();

      for (int i=0; i<extensions.size(); i++) {
        Class cl = (Class)extensions.elementAt (i);
        try {
          // A class that cannot be instantiated or accessed is skipped silently. Any other
          // exception from its constructor or from init, or a class that is not a
          // ComponentExtension, propagates and discards the partial result.
          ci = (ComponentExtension)cl.newInstance ();
          ci.init (pComponent, pProjectModel);
          result.addElement (ci);
        } catch (InstantiationException ie) {
          // if instantiation wasn't possible, we just don't add it to the result list
        } catch (IllegalAccessException iae) {
          // an inaccessible extension class is skipped as well
        }
      }                                                     
    }
    
    return result;
  }

  ComponentExtensions getComponentExtensionsFor (String pKey) {
    return (ComponentExtensions)mComponentExtensions.get (pKey);
  }

  //-------------------------------------
}  // end of class
