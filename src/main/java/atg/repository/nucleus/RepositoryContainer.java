/*
 * Declares lookups over components filed per repository. Each repository has a context path and
 * names relative to it. Each view has entries pairing a component's absolute nucleus path with its
 * configuration state.
 */
package atg.repository.nucleus;

/**
 * A container of components that belong to repositories, kept per repository.
 */
public interface RepositoryContainer
{
  /** A component of the container: its path and configuration. */
  public interface Entry
  {
    /**
     * The full nucleus path, as the context path plus the relative name, not the relative name
     * alone.
     */
    public String getAbsoluteName();

    public atg.nucleus.ConfigurationState getConfigurationState();
  }

  /**
   * Returns the components kept for a view of the repository: those in the view's sub-folder,
   * and for the default view also those directly in the repository's folder.
   */
  public Entry[] listViewEntries(String pRepositoryName, String pViewName, boolean pDefaultView);

  /** Returns the nucleus path under which the components of the repository are kept. */
  public String getContextPath(String pRepositoryName);

  /** Returns the names of the components of the repository. */
  public String[] listContents(String pRepositoryName);
}
