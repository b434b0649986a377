/*
 * Gives callers the Property model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Property;

public interface IPropertyPart  {

	public Property getProperty();
}
