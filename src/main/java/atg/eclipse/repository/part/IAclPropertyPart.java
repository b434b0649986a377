package atg.eclipse.repository.part;

import atg.eclipse.repository.model.AclProperty;

/**
 * Implemented by edit parts whose model is an AclProperty.
 */
public interface IAclPropertyPart {

	/**
	 * method to get ACL Property model
	 * @return AclProperty
	 */
	public AclProperty getAclProperty();

}
