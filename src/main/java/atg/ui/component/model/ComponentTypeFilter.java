/*
 * Filters component tree entries by class. Every naming context is kept so that browsing can still
 * reach the matching components below it. It travels to the server agents, which is why it is
 * serializable.
 */
package atg.ui.component.model;

import java.io.Serializable;

/**
 * Accepts the naming contexts (which may hold such components) and the
 * components whose class is the given type or a subtype of it. It is sent to
 * the server agents, so it is serializable.
 */
public class ComponentTypeFilter implements ComponentFilter, Serializable
{
  Class mType;

  public ComponentTypeFilter(Class pType)
  {
    mType = pType;
  }

  public Class getType()
  {
    return mType;
  }

  public boolean acceptComponent(ComponentTreeObject pComponent)
  {
    if (pComponent == null)
      return false;
    // A null type accepts every component; otherwise, a component whose class is unknown is
    // rejected.
    if (pComponent.isNameContext() || mType == null)
      return true;
    Class cl = pComponent.getComponentClass();
    // isAssignableFrom accepts the type itself, its subclasses and, when the type is an interface,
    // the classes that implement it.
    return cl != null && mType.isAssignableFrom(cl);
  }
}
