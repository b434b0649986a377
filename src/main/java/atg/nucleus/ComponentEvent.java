/*
 * Carries one lifecycle notice to a ComponentListener: the object that raised it, the component's
 * absolute path, and the component object itself, all fixed at construction.
 */
package atg.nucleus;

import java.util.EventObject;

/** Tells that a component was created and started, or taken away. */
public class ComponentEvent extends EventObject
{
  String mPath;
  Object mComponent;

  public ComponentEvent(Object pSource, String pPath, Object pComponent)
  {
    super(pSource);
    mPath = pPath;
    mComponent = pComponent;
  }

  /** The absolute name of the component */
  public String getPath() { return mPath; }
  public Object getComponent() { return mComponent; }
}
