/*
 * Gives callers the Repository model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Repository;

public interface IRepositoryPart {
	public Repository getRepository();
}
