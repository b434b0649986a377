/*
 * Declares no methods, so it serves only as a tag for instanceof tests.
 */
package atg.eclipse.repository.part;

public interface IPropertyHolderPart {
	
}
