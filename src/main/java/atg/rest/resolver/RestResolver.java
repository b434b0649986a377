/*
 * Resolves a String path or ComponentName to a component by trying three sources in turn: the
 * request's Nucleus (or the global Nucleus when no request is given), the FilteringManager from
 * the REST configuration, and then JNDI. The first non-null result is returned. The global Nucleus
 * and the REST configuration are fetched on first use and kept in fields for later calls. An
 * identifier of any other type finds nothing in any of the three lookups, so the result is null.
 */
package atg.rest.resolver;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.naming.ComponentName;
import atg.rest.RestConfiguration;
import atg.rest.filtering.FilteringManager;
import atg.servlet.DynamoHttpServletRequest;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RestResolver
  extends GenericService
  implements ComponentResolver
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/resolver/RestResolver.java#2 $$Change: 791340 $";

  /**
   * The REST configuration providing the FilteringManager.
   */
  private RestConfiguration mRestConfiguration = null;

  /**
   * Global Nucleus is used if no DynamoHttpServletRequest is supplied.
   */
  private Nucleus mGlobalNucleus = null;
  /**
   * Gets the Global Nucleus Instance.
   */
  public Nucleus getGlobalNucleus()
  {
    return mGlobalNucleus;
  }

  /**
   * Sets the Global Nucleus Instance.
   */
  private void setGlobalNucleus(Nucleus pGlobalNucleus)
  {
    mGlobalNucleus = pGlobalNucleus;
  }

  /**
   * The order sets precedence: a Nucleus hit hides a filtered or JNDI component with the same
   * name. The result is null only when all three lookups fail.
   */
  public Object findComponent(Object pIdentifier,
                              Object... pDynamoRequest)
  {
    Object component = lookupNucleusComponent(pIdentifier, pDynamoRequest);
    if (component!=null) {
      return component;
    }
    component = lookupFilteredComponent(pIdentifier, pDynamoRequest);
    if (component!=null) {
      return component;
    }
    component = lookupJNDIComponent(pIdentifier, pDynamoRequest);
    return component;
  }

  protected Object lookupNucleusComponent(Object pIdentifier,
                                          Object... pDynamoRequest)
  {
    Object component = null;
    // Only the first vararg is checked, so a request passed in any later position is ignored and
    // the global Nucleus is used instead.
    if (pDynamoRequest!=null && pDynamoRequest.length>0 && pDynamoRequest[0] instanceof DynamoHttpServletRequest) {
      // note we always assume the request object is first argument
      DynamoHttpServletRequest req = (DynamoHttpServletRequest)pDynamoRequest[0];
      if (pIdentifier instanceof String) {
        component = req.resolveName((String)pIdentifier);
      } else if (pIdentifier instanceof ComponentName) {
        component = req.resolveName((ComponentName)pIdentifier);
      }
    } else {
      if (pIdentifier instanceof String) {
        // If the global Nucleus is still null, it is fetched again on every call until one exists;
        // until then the lookup returns null.
        if (getGlobalNucleus()==null) {
          setGlobalNucleus(Nucleus.getGlobalNucleus());
        }
        if (getGlobalNucleus()==null) {
          return null;
        }
        component = getGlobalNucleus().resolveName((String)pIdentifier);
      } else if (pIdentifier instanceof ComponentName) {
        if (getGlobalNucleus()==null) {
          setGlobalNucleus(Nucleus.getGlobalNucleus());
        }
        if (getGlobalNucleus()==null) {
          return null;
        }
        component = getGlobalNucleus().resolveName((ComponentName)pIdentifier);
      }
    }
    return component;
  }

  protected Object lookupFilteredComponent(Object pIdentifier,
                                           Object... pDynamoRequest)
  {
    Object component = null;
    // The REST configuration is fetched once and then reused by later lookups.
    if (mRestConfiguration==null) {
      mRestConfiguration = RestConfiguration.getRestConfiguration();
    }
    FilteringManager filteringManager = mRestConfiguration.getFilteringManager();
    if (filteringManager==null) {
      return null;
    }
    if (pIdentifier instanceof String) {
      component = filteringManager.getFilteredComponent((String)pIdentifier);
    } else if (pIdentifier instanceof ComponentName) {
      // A ComponentName is reduced to its name string, so the filtering manager is queried with
      // the same form as a String identifier.
      component = filteringManager.getFilteredComponent(((ComponentName)pIdentifier).getName());
    }
    return component;
  }

  protected Object lookupJNDIComponent(Object pIdentifier,
                                       Object... pDynamoRequest)
  {
    Object component = null;
    if (pIdentifier instanceof String) {
      try {
        InitialContext context = new InitialContext();
        // The identifier is appended with no separator, so "/atg/Foo" is looked up as
        // "java:dynamo/atg/Foo".
        component = context.lookup("java:dynamo"+(String)pIdentifier);
      } catch (NamingException e) {
        // not bound in JNDI; return null
      }
    }
    return component;
  }

}
