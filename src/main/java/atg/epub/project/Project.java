/*
 * Read-only and editing view of a project item. It is implemented by ProjectImpl and found through
 * ProjectHome. The workspace property names a version-manager workspace that the asset methods
 * check out into or revert. History entries are separate items that point back at the project.
 */
package atg.epub.project;

import atg.repository.RepositoryItem;

/**
 * A publishing project: a set of asset changes made in one workspace and carried through a
 * workflow. Backed by a "project" item of the publishing repository.
 */
public interface Project
{
  /**
   * The repository id of the project item; for projects made by CreateProject the workspace is
   * named "epub-" followed by this id.
   */
  public String getId();

  /**
   * The displayName property, or the item's own display name when that property is unset.
   */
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

  /** The user who created the project (an item of the profile repository), or null */
  public RepositoryItem getCreator();

  /** When the project was created, or null */
  public java.util.Date getCreationDate();

  /** The project's history entries ({@link History}), oldest first */
  public java.util.Collection getHistory();

  /**
   * Adds an entry to the project's history, made by the user with the given profile id (the
   * current user when null).
   */
  public void addHistory(String pAction, String pActionType, String pDescription, String pProfileId)
    throws javax.ejb.CreateException, atg.dtm.TransactionDemarcationException;

  /** Discards the project's changes of the assets with the given version manager URIs. */
  public void discardAsset(String[] pAssetURIs)
    throws atg.versionmanager.exceptions.VersionException, atg.epub.PublishingException;

  /** Checks the assets with the given asset URIs out into the project's workspace. */
  public void addAsset(String[] pAssetURIs)
    throws atg.dtm.TransactionDemarcationException, atg.service.lockmanager.LockManagerException,
           atg.versionmanager.exceptions.VersionException, atg.epub.PublishingException,
           atg.repository.RepositoryException, atg.service.asset.AssetResolverException;
}
