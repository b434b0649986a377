/*
 * Adds a single "use" access right to a generic security domain and answers access checks only for
 * DevPrivileged resource keys, matching each key's privilege name to a persona from the domain's
 * user authority. Any other key, or a null privilege name, is always allowed. An unknown privilege
 * is allowed or denied by mAllowUnknownPrivileges, true by default, with a message printed to
 * standard error either way. The domain owns no resources, so creating, fetching or listing them
 * always throws. After deserialization it has a client-side user authority load its personae.
 */
package atg.ui.common.model;

import atg.security.AccessControlEntry;
import atg.security.AccessRight;
import atg.security.ClientUserAuthority;
import atg.security.GenericAccessRight;
import atg.security.GenericSecurityDomain;
import atg.security.InvalidAccessControlEntryException;
import atg.security.InvalidAccessRightException;
import atg.security.InvalidResourceException;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.security.SecuredResource;
import atg.security.User;
import atg.security.UserAuthority;
import atg.ui.common.DevPrivileged;
import atg.ui.common.DevResourceBundle;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * The DevSecurityDomain extends the GenericSecurityDomain to
 * provide support for user authorization for Dev-specific
 * resources.   Such resources  must implement the DevPrivileged
 * interface. 
 */
public class DevSecurityDomain 
extends GenericSecurityDomain 
implements Serializable
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSecurityDomain.java#2 $$Change: 768621 $";

  private static final DevResourceBundle sResources =
    DevResourceBundle.getBundle("atg.ui.common.model.DevSecurityDomainResources");
  /**
   * Both strings are used as MessageFormat patterns whose only argument is the privilege name.
   */
  private static final String ALLOW_UNKNOWN_PRIVILEGE = sResources.getString("allowUnknownPrivilege");
  private static final String DENY_UNKNOWN_PRIVILEGE = sResources.getString("denyUnknownPrivilege");

  /**
   * The single access right of this domain, "use".
   **/
  public static final GenericAccessRight USE = new GenericAccessRight
    ("use");

  /**
   * True by default, so a privilege with no matching persona is granted until this is switched
   * off.
   */
  private boolean mAllowUnknownPrivileges = true;

  /**
   * Constructor
   */
  public DevSecurityDomain() {
    super();
    // Registers USE as the domain's only access right; hasAccess never looks at the right it is
    // passed.
    addAccessRight(USE);
  }
  
  /**
   * Indicates that a privilege that can't be found should be given
   * access.  Otherwise, access is denied when a privilege is not found.
   */
  public boolean getAllowUnknownPrivileges() { 
    return mAllowUnknownPrivileges;
  }
  
  
  /**
   * Indicates that a privilege that can't be found should be given
   * access.  Otherwise, access is denied when a privilege is not found.
   */
  public void setAllowUnknownPrivileges(boolean pAllowUnknownPrivileges) { 
    mAllowUnknownPrivileges = pAllowUnknownPrivileges;
  }
  
  
  /**
   * Indicates whether the specified user has the pDesiredAccess to the
   * specified pResourceKey.
   *
   * This DevSecurityDomain only handles DevPrivileged resources.  If the
   * resource key is not DevPrivileged, access is always granted.
   *
   * If the resource key's getPrivilege() returns null, access is granted.
   *
   * Otherwise the Persona for the privilege is looked up.  If no such
   * Persona exists, access depends on the allowUnknownPrivileges property.
   *
   * Access is granted when the user has the Persona for the privilege;
   * otherwise it is denied.
   **/
  public boolean hasAccess( User pUser,
			    AccessRight pDesiredAccess,
			    Object pResourceKey )
    throws InvalidResourceException, InvalidAccessRightException {
    // We only care about Dev-style resources.
    if ( !(pResourceKey instanceof DevPrivileged) ) {
      // Keys that are not DevPrivileged, null among them, are outside this domain and always
      // allowed.
      return true;
    }
    // The cast cannot fail after the instanceof test, but a ClassCastException raised by
    // getPrivilege or the persona lookup is still reported as an invalid resource.
    try {
      DevPrivileged dp = (DevPrivileged)pResourceKey;
      String privilegeName = dp.getPrivilege();

      if (privilegeName == null) {
        return true;
      }

      // The privilege name is used as a persona name, e.g. a key whose getPrivilege returns "edit"
      // needs a persona named "edit" in the user authority.
      Persona privPersona =
          getUserAuthority().getPersona( privilegeName );
	
      // No persona exists for the privilege
      if (privPersona == null) {
        // Unknown privileges are allowed
        if (mAllowUnknownPrivileges) {
          // Prints the allow message to standard error with the privilege name filled in, then
          // grants access.
          System.err.println(MessageFormat.format
            (ALLOW_UNKNOWN_PRIVILEGE, privilegeName));
          return true;
        }
        // Unknown privileges are denied
        else {
          // Prints the deny message in the same way, then refuses access.
          System.err.println(MessageFormat.format(DENY_UNKNOWN_PRIVILEGE,
							          privilegeName));
          return false;
        }
      }

      // Once the persona exists, the answer depends only on whether the user holds it.
      return pUser.hasPersona(privPersona);
    } catch (ClassCastException e) {
      // A ClassCastException is turned into the domain's invalid-resource exception rather than
      // escaping.
      throw new InvalidResourceException();
    }
  }
  
  
  /**
   * The DevSecurityDomain manages no security resources and
   * therefore cannot create a resource on behalf of a user.
   **/
  public SecuredResource createResourceAsUser( User pUser,
					       Object pObject,
					       Object pResourceKey,
					       AccessControlEntry[] pInitialAcl )
      throws InvalidResourceException,
	     InvalidAccessControlEntryException,
	     PermissionDeniedException {
    // Always throws, since this domain holds no resources of its own to create.
    throw new InvalidResourceException();
  }

  /**
   * The DevSecurityDomain manages no security resources and
   * therefore cannot produce a SecuredResource object
   * from any key mapping. For the same reason, all
   * lookups fail.
   **/
  public SecuredResource getResource( Object pResourceKey )
    throws InvalidResourceException,
	   PermissionDeniedException {
    // Every lookup fails the same way, whatever the key.
    throw new InvalidResourceException();
  }
  
  /**
   * The DevSecurityDomain manages no resources and thus cannot enumerate
   * any of them. 
   */
  public Enumeration getResources() throws PermissionDeniedException {
    // Listing is refused with a permission error rather than returning an empty enumeration.
    throw new PermissionDeniedException();
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // Serialization methods 
  ///////////////////////////////////////////////////////////////////////////

  private void readObject(ObjectInputStream in) 
  throws IOException, ClassNotFoundException
  {
    // Reads this class's own fields, such as mAllowUnknownPrivileges, before the user authority is
    // consulted.
    in.defaultReadObject();

    UserAuthority authority = getUserAuthority();
    // Only a ClientUserAuthority has loadPersonae called after deserialization; any other
    // authority is used as it was read.
    if (authority instanceof ClientUserAuthority) {
      ((ClientUserAuthority)authority).loadPersonae(4);
    }
  }

}
