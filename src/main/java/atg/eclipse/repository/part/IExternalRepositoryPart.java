/*
 * Gives callers the ExternalRepository model; both the diagram and tree parts implement it.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.ExternalRepository;

public interface IExternalRepositoryPart {
	public ExternalRepository getExternalRepository();
}
