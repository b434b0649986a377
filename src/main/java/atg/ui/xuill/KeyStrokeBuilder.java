package atg.ui.xuill;

import atg.ui.common.UIUtilities;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import javax.swing.KeyStroke;

import org.w3c.dom.Element;

/**
  * A builder for KeyStrokes.
  * <p> The key stroke can be specified directly (ie. key="Ctrl N"), or
  * the string representing the keystroke can be the value of a property
  * in the resources, where the key for obtaining the value is defined
  * by the "resource" attribute (ie. resource="KEYSTROKE_NEW").
  * <p> If the on-release attribute has the value "true", the keystroke
  * reflects releasing the key, rather than pressing the key.
 **/

public class KeyStrokeBuilder
  implements ObjectBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/KeyStrokeBuilder.java#2 $$Change: 768621 $";

  public KeyStrokeBuilder()
  {
  }

  //-------------------------------------

  public Object buildObject(ContextBuilder pBuilder, Element pElement)
       throws XclException
  {
    String propertyValue;
    // A resolved resource string takes priority over "key". If the resource key has no string, the
    // "key" attribute is tried next.
    String resourceKey = pElement.getAttribute("resource");
    if (resourceKey.length() > 0)
    {
      propertyValue = pBuilder.getContext().getResourceString(resourceKey);
      if (propertyValue != null)
      {
        // Only the exact text "true" means key release. Anything else, including "TRUE" or a
        // missing attribute, means key press.
        return getKeyStroke(propertyValue, 
                            pElement.getAttribute("on-release").equals("true"));
      }
    }
    propertyValue = pElement.getAttribute("key");
    if (propertyValue.length() > 0)
    {
      return getKeyStroke(propertyValue, 
                          pElement.getAttribute("on-release").equals("true"));
    }
    // Reached when neither source gives a keystroke. The message holds only the resource key,
    // which is empty when that attribute is absent.
    throw new XclException
                 ("No resource or key attribute found for keystroke: resource=" + 
                  resourceKey);
  }

  //-------------------------------------
  /**
    * Parses and returns a KeyStrokeObject using the format specified
    * by {@link UIUtilities#getKeyStroke}.
    *
    * @throws XclException if the keystring cannot be parsed.
   **/

  public static KeyStroke getKeyStroke(String key)
    throws XclException
  {
    // For example "Ctrl N", as in the class comment.
    return UIUtilities.getKeyStroke(key);
  }

  //-------------------------------------
  /**
    * Parses and returns a KeyStrokeObject that reflect releasing
    * a key rather than pressing it, if the onRelease flag is set.
    *
    * @throws XclException if the keystring cannot be parsed.
   **/

  public static KeyStroke getKeyStroke(String key, boolean onRelease)
    throws XclException
  {
    return UIUtilities.getKeyStroke(key, onRelease);
  }

}
