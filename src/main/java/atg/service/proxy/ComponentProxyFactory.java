package atg.service.proxy;

import atg.naming.NameContext;
import atg.nucleus.Configuration;

/**
 * A factory that Nucleus hands each component it has just created and started
 * (Nucleus.setComponentProxyFactory): it returns the object that is bound under
 * the component's name, either the component itself or a proxy for it.
 */
public interface ComponentProxyFactory
{
  /**
   * Returns a proxy for pObject, or pObject itself when it is not to be proxied.
   *
   * @param pConfiguration the component's configuration
   * @param pNameContext the context the component is bound in
   * @param pAbsoluteName the component's absolute name
   * @param pObject the started component
   */
  public Object getProxy(Configuration pConfiguration, NameContext pNameContext,
                         String pAbsoluteName, Object pObject);
}
