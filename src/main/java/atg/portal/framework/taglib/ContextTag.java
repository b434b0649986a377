package atg.portal.framework.taglib;

import atg.portal.servlet.GearContext;
import atg.portal.servlet.GearContextImpl;
import atg.portal.servlet.GearServletRequest;
import atg.portal.servlet.PortalContext;
import atg.portal.servlet.PortalContextImpl;
import atg.portal.servlet.PortalServletRequest;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
  *
  * This class can be used to get a preinitialized PortalContext
  * or GearContext object which contains all the necessary
  * information extracted from the request. This can then be used
  * to call portal get* and create* methods. PortalContext
  * is a superset of GearContext. If you are doing a portlet/gear
  * get method you can use either interface, otherwise use PortalContext.
  *
  * The type of the exported object is chosen by the type attribute:
  * GearContext or PortalContext. Otherwise a GearContext is exported
  * when a gear request is present, and a PortalContext when not.
  **/

public class ContextTag
  implements Tag
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/ContextTag.java#2 $$Change: 768828 $";

  Tag         mParent;
  PageContext mPageContext;
  String      mId;
  String      mVar;
  String      mScope;
  /**
   * mType is compared by identity with the context interfaces; any other class, or none, exports
   * the context that matches the request.
   */
  Class       mType;
                                                                        
  public void setParent(Tag pParent)
  {
    mParent = pParent;
  }
  public Tag getParent()
  {
    return mParent;
  }

  public void setPageContext(PageContext pPageContext)
  {
    mPageContext = pPageContext;
  }
  public PageContext getPageContext()
  {
    return mPageContext;
  }

  public void setId(String pId)
  {
    mId = pId; 
  }
  public String getId()
  {
    return mId;
  }
  public void setVar(String pVar)
  {
    mVar = pVar;
  }
  public String getVar()
  {
    return mVar;
  }
  public void setScope(String pScope)
  {
    mScope = pScope;
  }
  public String getScope()
  {
    return mScope;
  }

  public void setType(Class pType)
  {
    mType = pType;
  }
  public Class getType()
  {
    return mType;
  }                                                                        

  public int doStartTag() throws JspException
  {                    
    // Figure out what we need to return, based on the requested
    // type and on whether we are inside a gear request.
    ServletRequest request = getPageContext().getRequest();
    // Both requests are read from request attributes; the gear request is null outside a gear.
    PortalServletRequest portalRequest =
      (PortalServletRequest) request.getAttribute ("atg.portal.servlet.portalservletrequest");
    GearServletRequest gearRequest = 
      (GearServletRequest)request.getAttribute ("atg.portal.servlet.gearservletrequest");
                                                                       
    Object contextObject = null;
    GearContext gearContext = null;
    PortalContext portalContext = null;
    Class expectedType = getType();

    // Without a portal request nothing is exported and the body is skipped, even if a gear request
    // is present.
    if (portalRequest == null)
      return SKIP_BODY;

    portalContext = portalRequest; 
    gearContext = gearRequest; 

    // The interface classes are loaded on first use and cached in static fields shared by all
    // instances.
    if (gearContextClass == null)
      gearContextClass = loadClass("atg.portal.servlet.GearContext");

    // Return the appropriate type, note that this is a class equivalence
    // not an inheritance test since we don't know what to export.     
    if (expectedType == gearContextClass) {
      // A gear request is preferred as the source; without one the portal request backs the
      // GearContextImpl.
      if (gearContext != null)
        contextObject = new GearContextImpl(gearContext);
      else contextObject = new GearContextImpl(portalContext);
    } else if (expectedType == (portalContextClass == null
                                ? (portalContextClass = loadClass("atg.portal.servlet.PortalContext"))
                                : portalContextClass)) {
      // This cast relies on the gear request object also implementing PortalContext.
      if (gearContext != null)
        contextObject = new PortalContextImpl((PortalContext)gearContext);
      else contextObject = new PortalContextImpl(portalContext);      
    } else {
      // We don't know what the expected return type is so just return
      // the context matching the request passed into the page.   
       if (gearContext != null)
         contextObject = new GearContextImpl(gearContext);
       else contextObject = new PortalContextImpl(portalContext);            
    }

    // A missing or unrecognised scope name falls back to page scope. Names must equal the
    // scope words, e.g. "request".
    String strScope = getScope();
    int    iScope = PageContext.PAGE_SCOPE;

    if ("request".equals(strScope))
      iScope = PageContext.REQUEST_SCOPE;
    else if ("session".equals(strScope))
      iScope = PageContext.SESSION_SCOPE;
    else if ("application".equals(strScope))
      iScope = PageContext.APPLICATION_SCOPE;
    else if ("page".equals(strScope))
      iScope = PageContext.PAGE_SCOPE;

    // id and var may both be set; then the same object is stored under both names in the chosen
    // scope.
    String id = getId();
    if (id != null) {
      getPageContext().setAttribute(id, contextObject, iScope);
    }

    String var = getVar();
    if (var != null) {
      getPageContext().setAttribute(var, contextObject, iScope);
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    return EVAL_PAGE;
  }
                                        
  public void release()
  {
     setPageContext(null);
     setParent(null);
     setId(null);
     setType(null);
  }                    
  
  //-------------------------------------
  // Private members
  //-------------------------------------
  private static Class gearContextClass = null;
  private static Class portalContextClass = null;
                                        
  //-------------------------------------
  static Class loadClass(String pClass) {
    try {
      return Class.forName(pClass);
    }
    catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
