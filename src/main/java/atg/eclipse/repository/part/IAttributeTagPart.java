/*
 * Gives callers the AttributeTag model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.AttributeTag;

public interface IAttributeTagPart  {

	public AttributeTag getAttributeTag();
}
