package atg.targeting;

import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This nucleus component extends the name resolution services so that names
 * can be mapped to other component paths before they are resolved.  The
 * name resolvers it returns look up each name in the source map and, if a
 * mapping exists, resolve the mapped path instead.
 */

public class TargetingSourceMap
  extends GenericService
{
public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingSourceMap.java#2 $$Change: 768647 $";

  /**
   * ResourceBundle with the targeting resources.
   */
  private static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(TargetingServices.MY_RESOURCE_NAME, 
                             LangLicense.getLicensedDefault());

  /**
   * The source map is the source for the path mappings.
   */
  protected Properties mSourceMap = null;

  /**
   * The source map as a table of component names.
   */
  Hashtable mComponentSourceMap = null;
    
  public Properties getSourceMap() { return mSourceMap; }

  /**
   * Keeps two parallel tables: the Properties for String lookups and mComponentSourceMap for
   * ComponentName lookups. Both must hold the same entries or the two resolveName overloads will
   * map differently.
   */
  public void setSourceMap (Properties pSourceMap) {
    mSourceMap = pSourceMap;

    if (pSourceMap != null)
    {
      // A new table replaces the old one, so earlier entries from addSourceMapping are dropped.
      mComponentSourceMap = new Hashtable();

      Enumeration keys = pSourceMap.keys();
      while(keys.hasMoreElements())
      {
        // Keys and values must be Strings, or these casts throw ClassCastException. Example:
        // "/a/Targeter" mapped to "/b/Targeter" becomes one entry in each table.
        String name = (String) keys.nextElement();
        ComponentName cname = ComponentName.getComponentName(name);
        String path = (String) pSourceMap.get(name);
        ComponentName cpath = ComponentName.getComponentName(path);
        mComponentSourceMap.put(cname, cpath);
      }
    }
  }

	/**
   * You may choose to add or remove entries from the source map directly
   */
  public void addSourceMapping(String pName, String pPath)
  {
    // Both maps must already exist, either from setSourceMap with a non-null value or from
    // doStartService. Otherwise this throws NullPointerException.
    mSourceMap.put(pName, pPath);
    ComponentName cname = ComponentName.getComponentName(pName);
    ComponentName cpath = ComponentName.getComponentName(pPath);
    mComponentSourceMap.put(cname, cpath);
  }

  public void removeSourceMapping(String pName)
  {
    // Removes the entry from both tables so the String and ComponentName lookups stay in step.
    mSourceMap.remove(pName);
    mComponentSourceMap.remove(ComponentName.getComponentName(pName));
  }


  /**
   * This method returns a name resolver that applies the source map and
   * resolves the names through this service.
   * 
   * @return A {@link ComponentNameResolver} using this service.
   */
  public ComponentNameResolver getNameResolver()
  {
    return new TargetingServiceNameResolver(this);
  }

  /**
   * This method returns a name resolver that uses the session-scoped and request--
   * scoped components from pRequest.
   * 
   * @param pRequest The request that this name resolver will apply to.
   * @return A {@link ComponentNameResolver} for the target service for this request.
   */
  public ComponentNameResolver getNameResolver(DynamoHttpServletRequest pRequest)
  {
    if (pRequest == null) {
      return getNameResolver();
    }
    else {
      return new TargetingRequestNameResolver(pRequest);
    }
  }

  /**
   * This method returns a name resolver that uses a given ComponentNameResolver
   * not associated with this Service.  
   * 
   * @param pResolver The ComponentNameResolver used to resolve the names
   * @return A {@link ComponentNameResolver} wrapping the given resolver
   */
  public ComponentNameResolver getNameResolver(ComponentNameResolver pResolver)
  {
    if (pResolver == null) {
      return getNameResolver();
    }
    else {
      return new TargetingEmbeddedComponentNameResolver(pResolver);
    }
  }

  /**
   * This method returns a name resolver that uses a given NameResolver. If the
   * NameResolver also implements the <code>ComponentNameResolver</code> interface,
   * a <code>ComponentNameResolver</code> is returned.
   * 
   * @param pResolver The NameResolver used to resolve the names
   * @return A {@link NameResolver} wrapping the given resolver
   */
  public NameResolver getNameResolver(NameResolver pResolver)
  {
    if (pResolver == null) {
      return getNameResolver();
    }
    else if (pResolver instanceof ComponentNameResolver) {
      return getNameResolver((ComponentNameResolver) pResolver);
    }
    else {
      return new TargetingEmbeddedNameResolver(pResolver);
    }
  }


  //-------------------------------------------
  /**
   * This implementsation of a map name resolver that uses Targeting service's 
   * map
   */
  class TargetingServiceNameResolver implements ComponentNameResolver
  {
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingSourceMap.java#2 $$Change: 768647 $";

    /**
     * The inner resolvers are non-static and read the outer maps on every call. Mappings added or
     * removed later therefore affect resolvers already handed out.
     */
    GenericService mDefault;
    
    public TargetingServiceNameResolver(GenericService pDefault) 
    {
      mDefault = pDefault;
    }
    public Object resolveName(String pName)
    {
      // A name is mapped at most once. Example: with a mapped to b and b mapped to c, resolving a
      // returns b, not c. Entries added directly to the Properties from getSourceMap reach only
      // this String lookup.
      String path = mSourceMap.getProperty(pName);
      if (path != null) {
        pName = path;
      }
      return mDefault.resolveName(pName);
    }

    public Object resolveName(ComponentName pComponentName)
    {
      // Looks up the ComponentName table, so changes made directly to the Properties from
      // getSourceMap are not seen here.
      ComponentName path = (ComponentName) mComponentSourceMap.get(pComponentName);
      if (path != null)
      {
        pComponentName = path;
      }
      return mDefault.resolveName(pComponentName);
    }
  }

  //-------------------------------------------
  /**
   * This implements a map name resolver based on the Targeting map and
   * the input DynamoHttpServletRequest.
   */
  class TargetingRequestNameResolver implements ComponentNameResolver
  {
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingSourceMap.java#2 $$Change: 768647 $";

    DynamoHttpServletRequest mRequest;

    public TargetingRequestNameResolver(DynamoHttpServletRequest pRequest) 
    {
      mRequest = pRequest;
    }

    public Object resolveName(String pName)
    {
      String path = mSourceMap.getProperty(pName);
      if (path != null)
      {
        pName = path;
      }
      return mRequest.resolveName(pName);
    }

    public Object resolveName(ComponentName pComponentName)
    {
      ComponentName path = (ComponentName) mComponentSourceMap.get(pComponentName);
      if (path != null)
      {
        pComponentName = path;
      }
      return mRequest.resolveName(pComponentName);
    }
  }


 //-------------------------------------------
 /**
  * This implements a ComponentNameResolver with a Targeting registry map
  * and an input ComponentNameResolver.
  */
  class TargetingEmbeddedComponentNameResolver implements ComponentNameResolver
  {
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingSourceMap.java#2 $$Change: 768647 $";

    ComponentNameResolver mResolver;

    public TargetingEmbeddedComponentNameResolver(ComponentNameResolver pResolver) 
    {
      mResolver = pResolver;
    }

    public Object resolveName(String pName)
    {
      String path = mSourceMap.getProperty(pName);
      if (path != null)
      {
        pName = path;
      }

      return mResolver.resolveName(pName);
    }

    public Object resolveName(ComponentName pComponentName)
    {
      ComponentName path = (ComponentName) mComponentSourceMap.get(pComponentName);
      if (path != null)
      {
        pComponentName = path;
      }
      return mResolver.resolveName(pComponentName);
    }
  }

//-------------------------------------------
  /**
   * This implements a Targeting registry map NameResolver, using a given input
   * NameResolver.
   */
  class TargetingEmbeddedNameResolver implements NameResolver
  {
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingSourceMap.java#2 $$Change: 768647 $";

    NameResolver mResolver;

    public TargetingEmbeddedNameResolver(NameResolver pResolver) 
    {
      mResolver = pResolver;
    }

    public Object resolveName(String pName)
    {
      String path = mSourceMap.getProperty(pName);
      if (path != null)
      {
        pName = path;
      }

      return mResolver.resolveName(pName);
    }
  }

  //---------------------------------------- 
  // GenericService methods
  //---------------------------------------- 

  @Override
  public void doStartService()
    throws ServiceException
  {
    // Ensures both tables exist even when no sourceMap was configured. Resolvers can then look up
    // names and addSourceMapping can run without a NullPointerException.
    if (mSourceMap == null)
      mSourceMap = new Properties();
    if (mComponentSourceMap == null)
      mComponentSourceMap = new Hashtable();
  }
}
