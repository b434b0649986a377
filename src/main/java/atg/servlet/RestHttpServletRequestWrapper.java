package atg.servlet;

import atg.rest.util.BeanURI;
import atg.rest.util.ParameterContext;
import atg.servlet.wrappers.DynamoHttpServletRequestWrapper;

/**
 * This class wraps a DynamoHttpServletRequest, with methods that allow
 * access to REST specific query params.
 */
public class RestHttpServletRequestWrapper
  extends DynamoHttpServletRequestWrapper
{
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/servlet/RestHttpServletRequestWrapper.java#2 $$Change: 791340 $";

  /**
   * The wrapped request is exposed under the plain request property name.
   */
  public DynamoHttpServletRequest getRequest() { return getWrappedRequest(); }
  public void setRequest(DynamoHttpServletRequest pRequest) { setWrappedRequest(pRequest); }


  /**
   * The parsed URI of the REST request.
   */
  private BeanURI mParsedURI = null;
  public BeanURI getParsedURI() { return mParsedURI; }
  public void setParsedURI(BeanURI pParsedURI) { mParsedURI = pParsedURI; }

  /**
   * Constructor that loads both the parsed URI and the request.
   */
  public RestHttpServletRequestWrapper(DynamoHttpServletRequest pRequest, BeanURI pParsedURI)
  {
    super(pRequest);
    setParsedURI(pParsedURI);

  } // end of constructor RestHttpServletRequestWrapper



  /**
   * Returns the object value of a parameter, and removes default engine parameter prefixes.
   * See getParameter.
   */
  public Object getObjectParameter(String pName) {

    // Everything after the first dot is kept. With no dot, indexOf gives -1, so the whole name is
    // kept; "_D:/atg/Foo.bar" becomes "bar".
    String name = pName.substring(pName.indexOf('.')+1);

    // Functional parameters take precedence over anything in the underlying request, but
    // a parameter the request repeats keeps all its values.
    String value = (String) ParameterContext.getParameterContext().getFunctionalParameters().get(name);
    if (value != null) {
        Object values = super.getObjectParameter(name);
        return (values instanceof String[]) ? values : value;
    }
    
    if (pName.startsWith("_D:")) 
      name = pName.substring("_D:".length());
    else if (pName.startsWith("_DSV:"))
      name = pName.substring("_DSV:".length());
    else 
      name = pName;
    
    BeanURI parsedURI = getParsedURI();
    
    // A parameter named after the container.resource pair of the parsed URI yields a single space
    // instead of its request value. This requires a parsed URI to have been set.
    if (name.equals(parsedURI.getResourceContainer() + '.' + parsedURI.getResource())) {
      return " ";
    }
    return super.getObjectParameter(pName);
  } 


  /**
   * Method overrride to handle when a default prefix ("_D:" or "_DSV:") is added to the
   * request parameter name.
   */
  public String getParameter(String pName)
  {

    String name = pName; 

    String value = null;

    // the session confirmation parameter is taken from the control parameters first
    if ( pName != null && pName.equals("_dynSessConf") ) {
        // Only the session confirmation name checks the control parameters before the functional
        // ones.
        value = (String) ParameterContext.getParameterContext().getControlParameters().get(pName);
        if (value != null) {
            return value;
    	}
    }

    // Unlike getObjectParameter, only prefixed names are shortened before the functional lookup;
    // unprefixed dotted names are looked up whole.
    if (pName.startsWith("_D:") || pName.startsWith("_DSV:"))
    {
      name = pName.substring(pName.indexOf('.')+1);
    } 

    value  = (String) ParameterContext.getParameterContext().getFunctionalParameters().get(name);

    if (value != null) {
      return value;
    }
    
    if (pName.startsWith("_D:")) 
      name = pName.substring("_D:".length());
    else if (pName.startsWith("_DSV:"))
      name = pName.substring("_DSV:".length());
    else 
      name = pName;
    
    if (name.equals("_dynSessConf")) { 
      value = (String) ParameterContext.getParameterContext().getControlParameters().get(name);
      if (value != null) {
          return value;
  	  }
    }
    
    BeanURI parsedURI = getParsedURI();
    
    // Same single-space rule as getObjectParameter, applied after the prefix has been stripped.
    if (name.equals(parsedURI.getResourceContainer() + '.' + parsedURI.getResource())) {
      return " ";
    }
    return super.getParameter(pName);
  }


} // end of class RestHttpServletRequestWrapper
