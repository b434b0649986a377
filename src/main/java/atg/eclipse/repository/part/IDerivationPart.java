/*
 * Gives callers the Derivation model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Derivation;

public interface IDerivationPart  {

	public Derivation getDerivation();
}
