package atg.epub.project;

import atg.repository.RepositoryItem;

/**
 * A publishing project: a set of asset changes made in one workspace and carried through a
 * workflow. Backed by a "project" item of the publishing repository.
 */
public interface Project
{
  public String getId();

  public String getDisplayName();

  /** The name of the workspace the project's changes are made in */
  public String getWorkspace();

  /** The project's workflow instance (processName, segmentName...), or null */
  public RepositoryItem getWorkflow();

  /** The repository item this project wraps */
  public RepositoryItem getRepositoryItem();

  /** @return true while the project's workspace can take changes (exists and is not checked in) */
  public boolean isEditable();

  /** @return true if the project's workspace holds a working version of the asset */
  public boolean assetInProject(atg.versionmanager.VersionManagerURI pAssetURI)
    throws atg.versionmanager.exceptions.VersionException;

  /** Checks the assets with the given asset URIs out into the project's workspace. */
  public void addAsset(String[] pAssetURIs)
    throws atg.dtm.TransactionDemarcationException, atg.service.lockmanager.LockManagerException,
           atg.versionmanager.exceptions.VersionException, atg.epub.PublishingException,
           atg.repository.RepositoryException, atg.service.asset.AssetResolverException;
}
