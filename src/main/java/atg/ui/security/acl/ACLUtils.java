/*
 * Translates between server-side security objects and the client's editing model: personae become
 * PrincipalPersona and back, and an edited ACL state is rebuilt into an AccessControlList.
 * createACL depends on getUserAuthority and makePersona to give each entry a persona in the
 * secured object's authority.
 */
package atg.ui.security.acl;

import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericPersona;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.UserAuthority;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the server's personae and access control lists and the
 * client's PrincipalPersona and ACLStateImpl.
 */
public class ACLUtils {

  /** The authority the personae of pObject's access control list belong to */
  public static UserAuthority getUserAuthority(SecuredObject pObject) {
    SecurityContext context = (pObject == null) ? null : pObject.getSecurityContext();
    // Null when the object or its security context is null.
    return (context == null) ? null : context.getUserAuthority();
  }

  /** The client form of pPersona: its name, the authority's name as type */
  public static PrincipalPersona makePrincipalPersona(UserAuthority pAuthority, Persona pPersona)
    throws SecurityException {
    if (pPersona == null)
      return null;
    // The category is left null; the authority's name becomes the principal type, or null when
    // there is no authority.
    return new PrincipalPersona(pPersona.getName(),
                                (pAuthority == null) ? null : pAuthority.getName(),
                                null);
  }

  /** The persona of pAuthority that pPrincipal names */
  public static Persona makePersona(UserAuthority pAuthority, PrincipalPersona pPrincipal) {
    if (pPrincipal == null)
      return null;
    return new GenericPersona(pPrincipal.getPrincipal(), pAuthority);
  }

  /**
   * The access control list the edited state pState stands for: for each
   * persona, the rights set to ALLOW, and those set to DENY. Null if the user
   * chose to keep the inherited list.
   */
  public static AccessControlList createACL(SecuredObject pObject, ACLStateImpl pState) {
    // pState must not be null; choosing the null ACL skips building entries.
    if (pState.shouldUseNullACL())
      return null;
    UserAuthority authority = getUserAuthority(pObject);
    AccessRight[] rights = pState.getAccessRights();
    PrincipalPersona[] principals = pState.getPrincipalPersonae();
    List entries = new ArrayList();
    for (int i = 0; principals != null && i < principals.length; i++) {
      // Each principal yields up to two entries, allowed rights first and then denied rights;
      // NOT_SET rights appear in neither.
      int[] states = { ACLCellState.ALLOW, ACLCellState.DENY };
      for (int k = 0; k < states.length; k++) {
        int state = states[k];
        List chosen = new ArrayList();
        for (int j = 0; rights != null && j < rights.length; j++)
          if (pState.getRightState(principals[i], rights[j]) == state)
            chosen.add(rights[j]);
        // E.g. read ALLOW, write DENY and delete NOT_SET give (p, [read], allow) and (p, [write],
        // deny); a state that matches no rights makes no entry.
        if (!chosen.isEmpty())
          entries.add(new AccessControlEntry(makePersona(authority, principals[i]),
                                             (AccessRight[]) chosen.toArray(new AccessRight[chosen.size()]),
                                             state == ACLCellState.DENY));
      }
    }
    // With no principals or no rights, the list is created from an empty entry array.
    return AccessControlList.create((AccessControlEntry[]) entries.toArray(new AccessControlEntry[entries.size()]));
  }
}
