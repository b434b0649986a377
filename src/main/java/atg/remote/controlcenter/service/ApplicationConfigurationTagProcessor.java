/*
 * Maps the XML of an application configuration onto beans by building the element-handler table
 * given to the ElemHandlerTagProcessor superclass. Leaf elements are read as String atoms.
 * Compound elements become ApplicationsElem, ApplicationElem, DestinationPageElem,
 * QueryParameterElem and PropertyElem beans, with their child elements and attributes set on named
 * bean properties. Each construction builds a fresh handler array, and SINGLETON is one shared
 * instance created when the class loads.
 */
package atg.remote.controlcenter.service;

import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.ApplicationsElem;
import atg.remote.controlcenter.service.beans.DestinationPageElem;
import atg.remote.controlcenter.service.beans.PropertyElem;
import atg.remote.controlcenter.service.beans.QueryParameterElem;
import atg.xml.beans.ApplicationAttributeToProperty;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * This class defines the xml tag hander for &lt;application-configuration&gt;
 * In addition to base class functionality, this class 
 * creates unmarshalling handlers for the application configuration elements.
 *
 */
public class ApplicationConfigurationTagProcessor 
  extends ElemHandlerTagProcessor 
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationConfigurationTagProcessor.java#2 $$Change: 768697 $";

  /** Instance of ApplicationConfigurationTagProcessor */
  public final static ApplicationConfigurationTagProcessor SINGLETON =
    new ApplicationConfigurationTagProcessor();

  /** Default constructor.
   */
  public ApplicationConfigurationTagProcessor() {
    
    // The handler table is built by a static method because a call to super must come first,
    // before any instance state exists; whatever it returns, including null, goes straight to the
    // superclass.
    super(createElemHandlers());
  }


  /**
   * Create an array of ElemHandlers for this tag processor
   **/ 
  static ElemHandler [] createElemHandlers() {
    
    // Building the handlers can throw java.beans IntrospectionException, so the whole array is
    // built inside one try.
    try {
        // In each ElemToProperty the first argument is the XML element name and the second is the
        // bean property. For example, every nested "application" element ends up in the
        // applications property of ApplicationsElem, and "sort-priority" is read as a String atom
        // before it is set on sortPriority. The "query-parameter" and "property" elements carry
        // their data only in attributes, so their child-element lists are empty.
        return new ElemHandler[]
        {    
          // Simple XML elements
          new ElemToAtom("resource-bundle", String.class),
          new ElemToAtom("display-name-resource", String.class),
          new ElemToAtom("display-name", String.class),
          new ElemToAtom("url", String.class),
          new ElemToAtom("class-name", String.class),
          new ElemToAtom("acl", String.class),
          new ElemToAtom("sort-priority", String.class),
          new ElemToAtom("category", String.class),
          new ElemToAtom("initializer", String.class),
          new ElemToAtom("configuration", String.class),

          // Compound XML elements
          new ElemToBean("applications", ApplicationsElem.class, new ElemToProperty[]{
                    new ElemToProperty("application", "applications")
            }), 
          new ElemToBean("application", ApplicationElem.class, new ElemToProperty[]{
                    new ElemToProperty("resource-bundle", "resourceBundle"),
                    new ElemToProperty("display-name-resource", "displayNameResource"),
                    new ElemToProperty("display-name", "displayName"),
                    new ElemToProperty("class-name", "className"),
                    new ElemToProperty("destination-page", "destinationPage"),
                    new ElemToProperty("acl", "acl"),
                    new ElemToProperty("initializer", "initializer"),
                    new ElemToProperty("property", "properties"),
                    new ElemToProperty("sort-priority", "sortPriority"),
                    new ElemToProperty("category", "category"),
                    new ElemToProperty("configuration", "configuration")
            }, new AttributeToProperty[] {
                    new AttributeToProperty("id", "id"),
              new ApplicationAttributeToProperty("display", "display"),
              new ApplicationAttributeToProperty("enabled", "enabled"),
            }), 
          new ElemToBean("destination-page", DestinationPageElem.class, new ElemToProperty[]{
                    new ElemToProperty("url", "url"),
                    new ElemToProperty("query-parameter", "queryParameters")         
          }),
          new ElemToBean("query-parameter", QueryParameterElem.class, 
              new ElemToProperty[] {
              }, 
              new AttributeToProperty[] {
                new AttributeToProperty("key", "key"),
                new AttributeToProperty("value", "value")
              }), 
          new ElemToBean("property", PropertyElem.class, 
                         new ElemToProperty[] {},
                         new AttributeToProperty[] {
            new AttributeToProperty("name", "name"),
            new AttributeToProperty("value", "value")
          }), 
        };

    }
    catch (IntrospectionException ie)
    {
      // On failure the stack trace goes to standard error and no exception reaches the
      // constructor.
      ie.printStackTrace();
      // A null here becomes the handler array passed to the superclass constructor.
      return null;
    }
  }
} // end ApplicationConfigurationTagProcessor
