package atg.eclipse.repository.part;

import atg.eclipse.repository.model.DefaultAcl;

/**
 * part for the default acl node
 */
public interface IDefaultAclPart {

	/**
	 * Returns the DefaultAcl model behind this edit part.
	 */
	public DefaultAcl getDefaultAcl();

}
