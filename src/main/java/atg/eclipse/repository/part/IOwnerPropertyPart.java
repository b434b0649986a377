package atg.eclipse.repository.part;

import atg.eclipse.repository.model.OwnerProperty;

/**
 * Implemented by edit parts whose model is an OwnerProperty.
 */
public interface IOwnerPropertyPart {

	/**
	 * method to get OwnerProperty model
	 * @return OwnerProperty
	 */
	public OwnerProperty getOwnerProperty();

}
