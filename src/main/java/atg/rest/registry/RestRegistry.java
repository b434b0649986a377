package atg.rest.registry;

import atg.rest.RestException;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Registry consulted before a REST resource is invoked; a false result means the parsed URI is not
 * exposed.
 */
public interface RestRegistry
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/registry/RestRegistry.java#2 $$Change: 791340 $";

  /**
   * Determine whether a component is registered.
   * 
   * @param pRequest is the http servlet request object
   * @param pParsedURI the parts of the current request
   * @return true if the component is register otherwise false
   */
  public boolean isRegistered(DynamoHttpServletRequest pRequest,
                              ParsedURI pParsedURI)
    throws RestException;

}
