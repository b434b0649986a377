/*
 * Gives callers the CreationOwnerAclTemplate model behind an edit part, through one getter.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.CreationOwnerAclTemplate;

/**
 * Part for ACL template
 */
public interface ICreationOwnerAclTemplatePart  {

	public CreationOwnerAclTemplate getCreationOwnerAclTemplate();

}
