package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.folder.Folder;
import atg.security.SecurityContext;

/**
 * @beaninfo
 *        description: The security context associated with a Folder.
 **/

public class FolderSecurityContext
  extends SecurityContext
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/FolderSecurityContext.java#2 $$Change: 768828 $";

  /**
   * Constructor.
   * @param pFolder
   */
  public FolderSecurityContext (Folder pFolder) {
    // Reads the folder's portal and that portal's security context, so both must be set before
    // this is built. Rights come from FOLDER_RIGHTS.
    super(pFolder . getPortal() . getSecurityContext(),
          PortalAccessRights.FOLDER_RIGHTS,
          null,
          pFolder);
  } // FolderSecurityContext
  
} // class FolderSecurityContext
