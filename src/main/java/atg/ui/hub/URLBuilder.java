/*
 * Builds a java.net.URL from the "value" attribute of an XML element for the object-building
 * framework. An unparsable value yields null instead of an exception.
 */
package atg.ui.hub;

import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Element;

/**
 *  ObjectBuilder for Hyperlink URL element.
 *
 */
public class URLBuilder implements ObjectBuilder
{
  //-----------------------------------------
  // class constants
  //-----------------------------------------
  
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/URLBuilder.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------  
  // ObjectBuilder
  //-----------------------------------------------------------------------------  
  
  public Object buildObject (ContextBuilder pBuilder, Element pElement) {
    String urlString = pElement.getAttribute("value");

    try {
      return new URL (urlString);
    }
    catch (MalformedURLException mue) {
      // The failure is only printed to standard error; callers receive null and must check for it.
      mue.printStackTrace();
    }

    return null;
  }

} // end of class
