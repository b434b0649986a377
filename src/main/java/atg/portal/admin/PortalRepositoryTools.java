package atg.portal.admin;

import atg.portal.framework.GearParameter;
import atg.portal.framework.PortalException;

import java.util.List;

/** Creates portal objects in the portal repository. */
public interface PortalRepositoryTools
{
  /** Creates a gear user parameter of the given name with the given default values. */
  public GearParameter createUserParameter(String pName, List pDefaultValues) throws PortalException;
}
