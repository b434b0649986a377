package atg.eclipse.repository.part;

import atg.eclipse.repository.model.CreationBaseAcl;

/**
 * Part for creation base acl
 */
public interface ICreationBaseAclPart  {

	/**
	 * Returns the CreationBaseAcl model behind this edit part.
	 */
	public CreationBaseAcl getCreationBaseAcl();

}
