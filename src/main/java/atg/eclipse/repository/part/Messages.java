/*
 * Holds externalized strings. When the class loads, its static block has NLS fill each public
 * static String field from the part messages bundle.
 */
package atg.eclipse.repository.part;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized messages
 *
 */
public class Messages extends NLS {
  private static final String BUNDLE_NAME = "atg.eclipse.repository.part.messages"; //$NON-NLS-1$

  /**
   * The field is filled by NLS from the bundle key of the same name.
   */
  public static String NullPart_defineDynamoRootInPreferences;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor keeps the class from being instantiated.
   */
  private Messages() {
  }
}
