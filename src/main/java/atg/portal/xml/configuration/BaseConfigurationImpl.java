package atg.portal.xml.configuration;

import atg.portal.framework.BaseProperties;

/**
 * This class contains internal configuration data for a single configured
 * BaseProperties object as specified in the configuration XML.
 *
 **/
public class BaseConfigurationImpl extends PortalObjectConfigurationImpl 
  implements BaseProperties 
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/xml/configuration/BaseConfigurationImpl.java#2 $$Change: 768828 $";
  
  /**
   * set the name of this object.
   * @param pName the name of this object.
   */

  public void setName( String pName){
    // These keys are plain string literals with no constants. Subclasses share the same map, so a
    // subclass key equal to "name", "version", "author", "description" or "servletContext" would
    // overwrite these values.
    setPropertyValue( "name", pName );
  }

  /**
   * set the version of this object.
   * @param pVersion the version of this object.
   */

  public void setVersion( String pVersion){
    setPropertyValue( "version", pVersion );
  }

  /**
   * set the author of this object.
   * @param pAuthor the author of this object.
   */

  public void setAuthor( String  pAuthor){
    setPropertyValue( "author", pAuthor );
  }

  /**
   * set the description of this object.
   * @param pDescription the description of this object.
   */

  public void setDescription( String pDescription ){
    setPropertyValue( "description", pDescription );
  }

  /**
   * set the servlet context for this object.
   * @param pServletContext the servlet context for this object.
   */

  public void setServletContext( String pServletContext ){
    // The servlet context is kept as a string, not as a context object.
    setPropertyValue( "servletContext", pServletContext );
  }

}
