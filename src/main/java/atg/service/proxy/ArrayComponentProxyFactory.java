/*
 * Chains several component proxy factories behind the one factory slot Nucleus offers. getProxy
 * offers each new component to the children in array order. Starting this service links every
 * MultiTargetComponentProxyFactory child back to this parent, which is how such a child can later
 * call setAsNucleusComponentProxyFactory.
 */
package atg.service.proxy;

import atg.naming.NameContext;
import atg.nucleus.Configuration;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.proxy.multitarget.MultiTargetComponentProxyFactory;

/**
 * The component proxy factory that Nucleus calls: it asks each of its
 * componentProxyFactories in turn, and the first that returns a proxy wins.
 * When it starts it becomes the parent of each of them; a child makes it the
 * Nucleus component proxy factory (setAsNucleusComponentProxyFactory) once the
 * child has something to proxy.
 */
public class ArrayComponentProxyFactory extends GenericService
  implements ComponentProxyFactory
{
  private ComponentProxyFactory[] mComponentProxyFactories;

  /** The factories asked in turn */
  public void setComponentProxyFactories(ComponentProxyFactory[] pComponentProxyFactories) {
    mComponentProxyFactories = pComponentProxyFactories;
  }

  public ComponentProxyFactory[] getComponentProxyFactories() {
    return mComponentProxyFactories;
  }

  public void doStartService() throws ServiceException {
    if (mComponentProxyFactories != null) {
      for (ComponentProxyFactory factory : mComponentProxyFactories) {
        // Other kinds of factory, and null entries, get no parent link.
        if (factory instanceof MultiTargetComponentProxyFactory)
          ((MultiTargetComponentProxyFactory) factory).setParentProxyFactory(this);
      }
    }
  }

  /** Makes this the factory that Nucleus hands each new component to. */
  public void setAsNucleusComponentProxyFactory() {
    if (isLoggingDebug())
      logDebug("Becoming the component proxy factory of Nucleus");
    getNucleus().setComponentProxyFactory(this);
  }

  public Object getProxy(Configuration pConfiguration, NameContext pNameContext,
                         String pAbsoluteName, Object pObject) {
    if (mComponentProxyFactories != null) {
      for (ComponentProxyFactory factory : mComponentProxyFactories) {
        if (factory == null)
          continue;
        Object proxy = factory.getProxy(pConfiguration, pNameContext, pAbsoluteName, pObject);
        // The test is identity, not equals: a child that hands back the same object declines.
        // Later children never see a component an earlier one proxied, so array order sets
        // priority.
        if (proxy != pObject)
          return proxy;
      }
    }
    // With no factories, or when every factory declines, the component binds as itself.
    return pObject;
  }
}
