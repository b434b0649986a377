package atg.rest.util;

import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;

/**
 * A service URI, built on BeanURI.
 */
public class ServiceURI extends BeanURI
{
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/ServiceURI.java#2 $$Change: 791340 $";

  /**
   * Adds no state or behaviour of its own; construction is forwarded unchanged to BeanURI.
   */
  public ServiceURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, String pRequiredServletPrefix)
  {
     super(pResolver, pRequest, pRequiredServletPrefix);
  } // end of constructor()
  
} // end of class
