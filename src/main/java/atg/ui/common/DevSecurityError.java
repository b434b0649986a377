/*
 * Turns a security exception into a message to show an administrator. Two static tables, filled
 * once when the class loads from the same resource bundle, map each of eight component-denial
 * exception classes to a string. In one table the string is a pattern that takes the component
 * pathname; in the other it is plain text. getMessage tries the pathname form first, then the
 * plain form, and finally falls back to the exception's own text.
 */
package atg.ui.common;

import atg.nucleus.ComponentControlDeniedException;
import atg.nucleus.ComponentCreateDeniedException;
import atg.nucleus.ComponentExecuteDeniedException;
import atg.nucleus.ComponentListDeniedException;
import atg.nucleus.ComponentReadDeniedException;
import atg.nucleus.ComponentRemoveDeniedException;
import atg.nucleus.ComponentRenameDeniedException;
import atg.nucleus.ComponentSecurityException;
import atg.nucleus.ComponentWriteDeniedException;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Multiplexes ATG API security exceptions into a concrete explanation
 * aimed at the Dynamo administrator.
 */
public class DevSecurityError
{
    /**
     * Constant identifying the version of this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevSecurityError.java#2 $$Change: 768621 $";

  /**
   * Central location for resources. 
   */
  public final static DevResourceBundle sResources 
    = DevResourceBundle.getBundle("atg.ui.common.DevSecurityResources");

  /**
   * Keys are exact exception classes, so a subclass of one of these exceptions finds no entry.
   * Values are MessageFormat patterns filled with the pathname.
   */
  public static Hashtable sFormattedExceptionResources = new Hashtable();
  static {
    // This block runs after sResources is assigned, because static initializers run in textual
    // order. Hashtable rejects null values, so if getString returned null for a key, this put
    // would throw and the class would fail to load.
    sFormattedExceptionResources.
        put(ComponentCreateDeniedException.class, 
            sResources.getString("namedComponentCreateDenied"));
    sFormattedExceptionResources.
        put(ComponentRemoveDeniedException.class, 
            sResources.getString("namedComponentRemoveDenied"));
    sFormattedExceptionResources.
        put(ComponentReadDeniedException.class, 
            sResources.getString("namedComponentReadDenied"));
    sFormattedExceptionResources.
        put(ComponentWriteDeniedException.class, 
            sResources.getString("namedComponentWriteDenied"));
    sFormattedExceptionResources.
        put(ComponentListDeniedException.class, 
            sResources.getString("namedComponentListDenied"));
    sFormattedExceptionResources.
        put(ComponentControlDeniedException.class, 
            sResources.getString("namedComponentControlDenied"));
    sFormattedExceptionResources.
        put(ComponentExecuteDeniedException.class, 
            sResources.getString("namedComponentExecuteDenied"));
    sFormattedExceptionResources.
        put(ComponentRenameDeniedException.class, 
            sResources.getString("namedComponentRenameDenied"));
  }

  /**
   * Plain messages for the same eight classes, used when an exception has no pathname or no
   * pattern in the table above.
   */
  public static Hashtable sExceptionResources = new Hashtable();
  static {
    sExceptionResources.
        put(ComponentCreateDeniedException.class, 
            sResources.getString("componentCreateDenied"));
    sExceptionResources.
        put(ComponentRemoveDeniedException.class, 
            sResources.getString("componentRemoveDenied"));
    sExceptionResources.
        put(ComponentReadDeniedException.class, 
            sResources.getString("componentReadDenied"));
    sExceptionResources.
        put(ComponentWriteDeniedException.class, 
            sResources.getString("componentWriteDenied"));
    sExceptionResources.
        put(ComponentListDeniedException.class, 
            sResources.getString("componentListDenied"));
    sExceptionResources.
        put(ComponentControlDeniedException.class, 
            sResources.getString("componentControlDenied"));
    sExceptionResources.
        put(ComponentExecuteDeniedException.class, 
            sResources.getString("componentExecuteDenied"));
    sExceptionResources.
        put(ComponentRenameDeniedException.class, 
            sResources.getString("componentRenameDenied"));
  }

  /**
   * Maps atg.security.SecurityException instances into a formatted message
   * string that events handlers can display for end-users.
   *
   * @param se The exception to map.
   */
  public static String getMessage(atg.security.SecurityException se) {
    String message = null;
    // Only component security exceptions carry a pathname; any other SecurityException goes
    // straight to the plain lookup below.
    if (se instanceof ComponentSecurityException) {
      ComponentSecurityException cse = (ComponentSecurityException) se;
      String pathname = cse.getPathname();
      if (pathname != null) {
        // Example: a ComponentReadDeniedException with a pathname gets the
        // namedComponentReadDenied pattern, with the pathname passed as format argument 0.
        String messageFormat = (String) sFormattedExceptionResources.get(se.getClass());
        if (messageFormat != null) {
          return MessageFormat.format(messageFormat,
                                      pathname);
        }
      }
    }

    // A null se reaches this line, because instanceof was false for it, and then fails here with a
    // NullPointerException.
    message = (String) sExceptionResources.get(se.getClass());

    if (message == null) {
      // An exception type with no table entry still produces some text for the dialog.
      message = se.toString();
    }
    
    return message;
  }

}
