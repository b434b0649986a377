/*
 * Gives callers the CreationGroupAclTemplate model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.CreationGroupAclTemplate;

public interface ICreationGroupAclTemplatePart {

	public CreationGroupAclTemplate getCreationGroupAclTemplate();
}
