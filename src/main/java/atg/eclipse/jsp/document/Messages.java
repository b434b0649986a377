/*
 * NLS message holder: at class load, the static block fills each public static String field from
 * the bundle matching BUNDLE_NAME.
 */
package atg.eclipse.jsp.document;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  private static final String BUNDLE_NAME = "atg.eclipse.jsp.document.Messages";
  public static String DocumentTreePanel_NoAssociatedProject;

  static
  {
    NLS.initializeMessages("atg.eclipse.jsp.document.Messages", 

      Messages.class);
  }

  private Messages()
  {
  }
}
