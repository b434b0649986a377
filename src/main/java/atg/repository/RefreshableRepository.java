/*
 * Adds a single no-argument refresh call to the Repository contract.
 */
package atg.repository;

/**
 * A repository that can re-read its items or definitions on demand.
 */
public interface RefreshableRepository extends Repository
{
  public void refresh();
}
