/*
 * Gives callers the DescriptorAcl model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.DescriptorAcl;

public interface IDescriptorAclPart  {
	
	public DescriptorAcl getDescriptorAcl();

}
