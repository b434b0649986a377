package atg.management.service;

import atg.core.util.StringUtils;
import atg.management.xml.MBeanInfoParser;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceException;
import atg.xml.XMLFile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.RequiredModelMBean;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//-----------------------------------------------------------------------------
/**
 * The MBeanRegistry dynamically creates and registers MBeans for nucleus
 * services with the configured mbean server.
 */
public class MBeanRegistry
  extends GenericService
  implements MBeanRegistryMBean
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MBeanRegistry.java#3 $$Change: 788278 $";

  //-------------------------------------
  MBeanServer mMBeanServer;

  //-------------------------------------
  public void setMBeanServer(MBeanServer pMBeanServer)
  {
    mMBeanServer = pMBeanServer;
  }

  //-------------------------------------
  public MBeanServer getMBeanServer()
  {
    return mMBeanServer;
  }

  //-------------------------------------
  // a map of mbeans that have already been registered
  Map<String, ObjectInstance> mObjectInstanceMap = new ConcurrentHashMap
                                                           <String, ObjectInstance>();
  
  //-------------------------------------
  void setObjectInstanceMap(Map<String, ObjectInstance> pObjectInstanceMap)
  {
    // Replaces the map that register, unregister and doStopService use. The default is concurrent,
    // so readers outside the synchronized methods and the removal during iteration in
    // doStopService both work.
    mObjectInstanceMap = pObjectInstanceMap;
  }

  //-------------------------------------
  Map<String, ObjectInstance> getObjectInstanceMap()
  {
    return mObjectInstanceMap;
  }

  //-------------------------------------
  /**
   * Returns true if the specified service has an mbeaninfo.xml
   *
   * @param pAbsoluteName - the name of the jmx service as specified
   * in the nucleus repository
   */
  boolean hasMBeanInfo(String pAbsoluteName)
  {
    try {
      // resolve the xml file 
      XMLFile file = new XMLFile(pAbsoluteName + "MBeanInfo.xml");
      // The file counts as present only if all of its bytes can be read. Any failure reads as no
      // MBeanInfo.
      file.getAsBytes();
      return true;
    }
    
    catch (Exception exc) {
      // error - return false
      return false;
    }
  } // end of hasMBeanInfo

  //-------------------------------------
  /**
   * Create a model mbeaninfo instance from the MBeanInfo.xml that is 
   * associated with the specified component.
   */
  MBeanInfo createMBeanInfo(String pAbsoluteName)
  {
    // The suffix is added straight onto the component path; for example, "/atg/Foo" becomes
    // "/atg/FooMBeanInfo.xml".
    return createMBeanInfoFromConfigXmlPath(pAbsoluteName + "MBeanInfo.xml");
  } // end of createMBeanInfo

  //-------------------------------------
  /**
   * Create a model mbeaninfo instance from the xml file at the
   * specified path.
   */
  MBeanInfo createMBeanInfoFromConfigXmlPath(String pXMLFilePath)
  {
    try {
      // resolve the xml file 
      XMLFile file = new XMLFile(pXMLFilePath);

      // create an mbeaninfo parser
      Reader in = new InputStreamReader(file.getAsStream());
      MBeanInfoParser parser = new MBeanInfoParser();

      // return the parsed mbeaninfo instance
      return parser.parse(in);
    }
    
    catch (Exception exc) {
      // A read or parse failure is logged and gives null, and createMBean then falls back to an
      // empty model.
      if (isLoggingError())
        logError(exc);
      
      // error, return null
      return null;
    }
  } // end of createMBeanInfoFromConfigXmlPath
  
  //-------------------------------------
  /**
   * Create a model mbean instance using the mbean information that
   * is associated with the specified component.
   */
  Object createMBean(String pAbsoluteName)
    throws Exception
  {
    // resolve the service
    Object resource = resolveName(pAbsoluteName);
    
    // first get the mbeaninfo model
    MBeanInfo mbeanInfo = null;

    // mbeanInfo is always null here, so the XML file is always parsed.
    if (mbeanInfo == null) {
      mbeanInfo = createMBeanInfo(pAbsoluteName);
    }

    Object mbean = null;

    // construct a model mbean from the mbeaninfo
    if (mbeanInfo instanceof ModelMBeanInfo) {
      // Only a ModelMBeanInfo result is used. Null or any other MBeanInfo type falls through to
      // the fallback below.
      mbean = new RequiredModelMBean((ModelMBeanInfo) mbeanInfo);
      ((RequiredModelMBean) mbean).setManagedResource(resource, "ObjectReference");
    }

    // if mbean is null, simply construct an mbeaninfo object
    // that describes the object itself
    if (mbean == null) {
      // The fallback exposes no attributes, operations or notifications; it holds only the
      // resource's class name.
      mbeanInfo = new ModelMBeanInfoSupport(resource.getClass().getName(),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null);

      mbean = new RequiredModelMBean((ModelMBeanInfo) mbeanInfo);
      ((RequiredModelMBean) mbean).setManagedResource(resource, "ObjectReference");
    }

    // return the mbean
    return mbean;
  } // end of createMBean

  //-------------------------------------
  /**
   * Creates an object name for the specified
   * component name. The object name contains the
   * mbean server's default domain and an absoluteName key.
   * @param pAbsoluteName name of the nucleus component
   * @return object name
   */
  ObjectName createObjectName(String pAbsoluteName)
    throws Exception
  {
    ObjectName objName = null;
    // Needs the MBeanServer to be set; doStartService fails when it is missing.
    String domain = getMBeanServer().getDefaultDomain();
    
    // create a property list that contains the nucleus component
    Hashtable table = new Hashtable();
    // With a default domain of "DefaultDomain", "/atg/Foo" gives the name
    // "DefaultDomain:absoluteName=/atg/Foo".
    table.put("absoluteName", pAbsoluteName);
    
    // create the object name
    objName = new ObjectName(domain, table);
    
    // return the object name.
    return objName;
  } // end of createObjectName
  
  //-------------------------------------
  /**
   * A name passed into the public methods must be an absolute name
   */
  boolean isAbsoluteName(String pName)
  {
    // Only a leading "/" is checked. Callers test for null first, because a null name throws here.
    if (pName.startsWith("/"))
      return true;

    return false;
  } // end of isAbsoluteName
  
  //-------------------------------------
  //
  // Life-cycle methods
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Performs service-specific startup.
   */
  public void doStartService() throws ServiceException
  {
    // check to see if server is configured.
    MBeanServer mbeanServer = getMBeanServer();

    // Registration needs a server, so startup fails without one.
    if (mbeanServer == null) {
      if( isLoggingError() )
        logError("MBeanServer not configured");

      throw new ServiceException("MBeanServer not configured");
    }
  } // end of doStartService()

  //-------------------------------------
  /**
   * Performs service-specific shutdown.
   * After calling this method, it is guaranteed that no new client requests
   * will be received, but requests in progress should be allowed to complete.
   */
  public void doStopService() throws ServiceException
  {
    MBeanServer mbeanServer = getMBeanServer();

    if (mbeanServer != null) {
      // unregister all of the mbeans that have been registered
      // through this service
      Set objectInstances = getObjectInstanceMap().keySet();
      // unregister removes entries while this loop walks the key set. A map whose iterators do not
      // allow concurrent removal would throw here.
      for (Iterator it = objectInstances.iterator(); it.hasNext(); ) {
        String absoluteName = (String) it.next();
        
        try {
          // A failure is logged and the loop goes on with the remaining names.
          unregister(absoluteName);
        }
        
        catch (Exception exc) {
          if (isLoggingError())
            logError(exc);
        }
      } // end of for ...
    } // if (mbeanServer ...
  } // end of doStopService()

  //-------------------------------------
  //
  // MBeanRegistryMBean methods.
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * @param pAbsoluteName - the nucleus component name to be registered
   */
  public synchronized ObjectInstance register(String pAbsoluteName)
    throws Exception
  {
    if (isLoggingDebug()) {
      logDebug("register: absoluteName=" + pAbsoluteName);
    }
    
    // throw an exception if the absolute name is null or not absolute
    if ((pAbsoluteName != null) && isAbsoluteName(pAbsoluteName)) {}
    else {
      // Null and relative names are rejected before any lookup.
      throw new IllegalArgumentException ("invalid argument: absolutename: " + pAbsoluteName);
    }

    // get the service
    Object obj = resolveName(pAbsoluteName);
    if (obj == null) {
      throw new RuntimeException ("unable to resolve component: " + pAbsoluteName);
    }

    // create an object name for the service
    ObjectName objectName = createObjectName(pAbsoluteName);

    // create a mbean for the service
    Object mbean = obj;

    // create a mbean using the mbeaninfo.xml that is associated with the
    // component.  If an mbeaninfo.xml is not found, simply send the actual
    // object
    if (hasMBeanInfo(pAbsoluteName)) {
      // With an MBeanInfo.xml, the component is wrapped in a RequiredModelMBean built from that
      // file.
      mbean = createMBean(pAbsoluteName);
    }
    else {
      // Otherwise the component itself is registered and must be a compliant MBean. Registering
      // the same name twice fails at the server because the object name is the same. The map is
      // updated only after registration succeeds.
      mbean = obj;
    }

    // register with the mbean server.
    ObjectInstance instance = getMBeanServer().registerMBean(mbean, objectName);

    // store the object instance in a map
    getObjectInstanceMap().put(pAbsoluteName, instance);

    // return the object instance
    return instance;
  } // end of register

  //-------------------------------------
  /**
   * @param pAbsoluteName - name of the nucleus service to deregister.
   */
  public synchronized void unregister(String pAbsoluteName)
    throws Exception
  {
    if (isLoggingDebug()) {
      logDebug("unregister: absoluteName=" + pAbsoluteName);
    }
    
    // throw an exception if the absolute name is null or not absolute
    if ((pAbsoluteName != null) && isAbsoluteName(pAbsoluteName)) {}
    else {
      throw new IllegalArgumentException ("invalid argument: absolutename: " + pAbsoluteName);
    }

    // get the mbean instance
    ObjectInstance instance = getObjectInstanceMap().get(pAbsoluteName);

    // Names this registry never registered are ignored.
    if (instance != null) {

      MBeanServer mbs = getMBeanServer();
      // unregister the object
      // but only if it already registered
      ObjectName objectName = instance.getObjectName();
      // The MBean may have been removed from the server directly. The check avoids an error for
      // it, so the map entry is still dropped.
      if(mbs.isRegistered(objectName))
        mbs.unregisterMBean(objectName);
      
      // remove from the map
      getObjectInstanceMap().remove(pAbsoluteName);
    }
  } // end of unregister

  //-------------------------------------
  /**
   * @param pAbsoluteName - name of the nucleus service to determine registration of
   * @return true iff a mbean is registered for this pAbsoluteName. 
   */
  public boolean isRegistered (String pAbsoluteName)
  {
    // throw an exception if the absolute name is null or not absolute
    if ((pAbsoluteName != null) && isAbsoluteName(pAbsoluteName)) {}
    else {
      throw new IllegalArgumentException ("invalid argument: absolutename: " + pAbsoluteName);
    }

    // Reflects only this registry's map, not the server, so an MBean removed from the server
    // directly still counts.
    return getObjectInstanceMap().containsKey(pAbsoluteName);
  }
  
  //-------------------------------------
  /**
   * Retrieves an object instance for the specified mbean.
   * @param pAbsoluteName - the nucleus component name 
   */
  public ObjectInstance getObjectInstance(String pAbsoluteName)
    throws Exception
  {
    // throw an exception if the absolute name is null or not absolute
    if ((pAbsoluteName != null) && isAbsoluteName(pAbsoluteName)) {}
    else {
      // Returns null for a name that is not registered.
      throw new IllegalArgumentException ("invalid argument: absolutename: " + pAbsoluteName);
    }

    // get the mbean instance
    ObjectInstance instance = getObjectInstanceMap().get(pAbsoluteName);
    
    // return the mbean instance
    return instance;
  }

  //-------------------------------------
  //
  // AdminServlet
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Creates an admin servlet that lists the registered MBeans.
   */
  protected Servlet createAdminServlet()
  {
    class AdminServlet extends ServiceAdminServlet
    {
      public AdminServlet(Object pService)
      {
        super(pService, MBeanRegistry.this.getNucleus());
      }
      
      protected void printAdmin(HttpServletRequest pRequest,
                                HttpServletResponse pResponse,
                                ServletOutputStream pOut)
          throws ServletException, IOException
      {
        String strContextRoot = pRequest.getContextPath();
        if (strContextRoot.equals("/"))
          strContextRoot = "";
        
        pOut.println("<h2>Registered MBeans</h2>");
        pOut.println("<table border>");
        pOut.print("<tr>");
        pOut.print("<th>Nucleus Component Name</th>");
        pOut.print("<th>JMX ObjectName</th>");
        pOut.println("</tr>");

        String[] componentNames;
        // A sorted snapshot of the keys, so concurrent changes do not disturb the listing.
        componentNames = getObjectInstanceMap().keySet().toArray(new String[0]);
        Arrays.sort(componentNames);

        for (int i = 0; i < componentNames.length; i++) {
          String strName = componentNames[i];
          // The entry may have been removed after the snapshot was taken; a null instance is
          // printed as "null".
          ObjectInstance instance = getObjectInstanceMap().get(strName);

          pOut.print("<tr class=\"" + ((i % 2 == 0) ? "even" : "odd") + "\">");
          // The component name is HTML-escaped before output.
          pOut.print("<td>" +
                     formatServiceLink(strName, pRequest) +
                     StringUtils.escapeHtmlString(strName) + "</a></td>");

          pOut.print("<td>" + 
                     StringUtils.escapeHtmlString
                               ((instance == null) ? 
                                "null" :
                                instance.getObjectName().toString()) + 
                     "</td>");

          pOut.println("</tr>");
        } // end of for ...

        pOut.println("</table>");
      } //end of printAdmin
    } // end of inner class AdminServlet

    return new AdminServlet(this);
  } // ed of createAdminServlet

} // end of public class MBeanRegistry
