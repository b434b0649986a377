/*
 * Holds one Nucleus name's pathname, configuration, running instance and naming-context flag, all
 * fixed at construction, plus a tree object attached afterwards.
 */
package atg.ui.component.model;

import atg.nucleus.Configuration;

/**
 * What the server knows of one name in the Nucleus tree: its configuration
 * (null if it has none), its running instance (null if not started), and
 * whether it is a naming context. Its ComponentTreeObject is what the tools
 * are sent.
 */
public class ComponentEntry
{
  public static String CLASS_VERSION = "$Id$";

  String mPathname;
  Configuration mConfiguration;
  Object mComponent;
  boolean mNameContext;
  ComponentTreeObject mTreeObject;

  public ComponentEntry(String pPathname, Configuration pConfiguration, Object pComponent,
                        boolean pNameContext)
  {
    mPathname = pPathname;
    mConfiguration = pConfiguration;
    mComponent = pComponent;
    mNameContext = pNameContext;
  }

  public String getPathname()
  {
    return mPathname;
  }

  /** The merged configuration of the component, or null */
  public Configuration getConfiguration()
  {
    return mConfiguration;
  }

  /** The running component, or null */
  public Object getComponent()
  {
    return mComponent;
  }

  public boolean isNameContext()
  {
    return mNameContext;
  }

  /**
   * Until this is called, getComponentTreeObject returns null; the entry stores whatever object it
   * is given.
   */
  public void setTreeObject(ComponentTreeObject pTreeObject)
  {
    mTreeObject = pTreeObject;
  }

  public ComponentTreeObject getComponentTreeObject()
  {
    return mTreeObject;
  }
}
