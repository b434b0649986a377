/*
 * Declares one no-argument performDirectEdit, the signature ExternalRepositoryPart uses for its
 * name editor.
 */
package atg.eclipse.repository.part;

public interface IInitialDirectEditPart  {

	public abstract void performDirectEdit();

}
