/*
 * Implements Project over its item. The workspace name is resolved in the version manager returned
 * by AssetUtils, and asset changes go through that workspace. The creator is resolved in the
 * profile repository, and history entries are queried and created as items of the project's own
 * repository.
 */
package atg.epub.project;

import atg.repository.RepositoryItem;

/** A {@link Project} over its repository item. */
class ProjectImpl extends RepositoryItemWrapper implements Project
{
  ProjectImpl(RepositoryItem pItem, PersistentHomes pHomes) {
    super(pItem, pHomes);
  }

  public String getWorkspace() { return getString(ProjectConstants.WORKSPACE_PROPERTY); }

  public RepositoryItem getWorkflow() { return getItem(ProjectConstants.WORKFLOW_PROPERTY); }

  /** The project's workspace in the version manager, or null if there is none */
  atg.versionmanager.Workspace getWorkspaceObject() throws atg.versionmanager.exceptions.VersionException {
    // The version manager comes from AssetUtils; a null manager or an unset workspace name gives
    // null.
    atg.versionmanager.VersionManager vm = atg.service.asset.AssetUtils.getVersionManager();
    return (vm == null || getWorkspace() == null) ? null : vm.getWorkspaceByName(getWorkspace());
  }

  public boolean isEditable() {
    try {
      atg.versionmanager.Workspace ws = getWorkspaceObject();
      // A missing workspace or a version-manager failure counts as not editable.
      return ws != null && ws.isEditable();
    }
    catch (atg.versionmanager.exceptions.VersionException e) {
      return false;
    }
  }

  public boolean assetInProject(atg.versionmanager.VersionManagerURI pAssetURI)
    throws atg.versionmanager.exceptions.VersionException
  {
    atg.versionmanager.Workspace ws = getWorkspaceObject();
    // True only when the workspace exists and holds a working version of that URI.
    return ws != null && ws.getWorkingVersion(pAssetURI) != null;
  }

  public RepositoryItem getCreator() {
    // The creator is stored as an id string; the profile repository is only resolved when one is
    // set.
    String creator = getString(ProjectConstants.CREATOR_PROPERTY);
    Object profiles = (creator == null) ? null
      : atg.nucleus.Nucleus.getGlobalNucleus().resolveName(ProjectConstants.PROFILE_REPOSITORY_PATH);
    // No creator, or a path that does not resolve to a repository, gives null.
    if (!(profiles instanceof atg.repository.Repository))
      return null;
    try {
      return ((atg.repository.Repository) profiles).getItem(creator, "user");
    }
    catch (atg.repository.RepositoryException e) {
      return null;
    }
  }

  public java.util.Date getCreationDate() {
    return (java.util.Date) mItem.getPropertyValue(ProjectConstants.CREATION_DATE_PROPERTY);
  }

  public java.util.Collection getHistory() {
    java.util.List history = new java.util.ArrayList();
    try {
      // History items are queried in the project's own repository by their project property equal
      // to this item.
      atg.repository.RepositoryView view = mItem.getRepository().getView(History.ITEM_TYPE);
      atg.repository.QueryBuilder qb = view.getQueryBuilder();
      RepositoryItem[] items = view.executeQuery
        (qb.createComparisonQuery(qb.createPropertyQueryExpression(History.PROJECT_PROPERTY),
                                  qb.createConstantQueryExpression(mItem), atg.repository.QueryBuilder.EQUALS));
      for (int i = 0; items != null && i < items.length; i++)
        history.add(new History(items[i]));
    }
    catch (atg.repository.RepositoryException e) {
      // A failure of the view or the query returns an empty list.
      return history;
    }
    // Oldest first by timestamp; Collections.sort is stable, so entries with equal timestamps keep
    // query order, and a pair with a null timestamp compares as equal.
    java.util.Collections.sort(history, new java.util.Comparator() {
      public int compare(Object pA, Object pB) {
        java.util.Date a = ((History) pA).getTimestamp(), b = ((History) pB).getTimestamp();
        return (a == null || b == null) ? 0 : a.compareTo(b);
      }
    });
    return history;
  }

  public void addHistory(String pAction, String pActionType, String pDescription, String pProfileId)
    throws javax.ejb.CreateException, atg.dtm.TransactionDemarcationException
  {
    // With no id given, the session's Profile is used only if it is a persisted item; otherwise
    // the entry is stored with no profile.
    if (pProfileId == null) {
      atg.servlet.DynamoHttpServletRequest request = atg.servlet.ServletUtil.getCurrentRequest();
      Object profile = (request == null) ? null : request.resolveName("/atg/userprofiling/Profile");
      if (profile instanceof RepositoryItem && !((RepositoryItem) profile).isTransient())
        pProfileId = ((RepositoryItem) profile).getRepositoryId();
    }
    try {
      atg.repository.MutableRepository repository = (atg.repository.MutableRepository) mItem.getRepository();
      atg.repository.MutableRepositoryItem entry = repository.createItem(History.ITEM_TYPE);
      entry.setPropertyValue(History.PROJECT_PROPERTY, mItem);
      entry.setPropertyValue(History.ACTION_PROPERTY, pAction);
      entry.setPropertyValue(History.ACTION_TYPE_PROPERTY, pActionType);
      entry.setPropertyValue(History.DESCRIPTION_PROPERTY, pDescription);
      entry.setPropertyValue(History.PROFILE_PROPERTY, pProfileId);
      // Stamped with the current time, which getHistory sorts on.
      entry.setPropertyValue(History.TIMESTAMP_PROPERTY, new java.sql.Timestamp(System.currentTimeMillis()));
      repository.addItem(entry);
    }
    catch (atg.repository.RepositoryException e) {
      // Repository failures become CreateException with the original attached as cause.
      javax.ejb.CreateException ce = new javax.ejb.CreateException(e.toString());
      ce.initCause(e);
      throw ce;
    }
  }

  public void discardAsset(String[] pAssetURIs)
    throws atg.versionmanager.exceptions.VersionException, atg.epub.PublishingException
  {
    // Without a workspace nothing is reverted.
    atg.versionmanager.Workspace ws = getWorkspaceObject();
    if (ws == null)
      throw new atg.epub.PublishingException("Project " + getId() + " has no workspace " + getWorkspace());
    // URIs are handled in order, and a missing asset stops the loop: for a, b, c with b not in the
    // workspace, a is reverted, b throws and c is left as it was.
    for (String uri : pAssetURIs) {
      // URIs are parsed against the workspace's own version manager.
      atg.versionmanager.VersionManagerURI vmURI = atg.versionmanager.VersionManagerURI.getURI(uri, ws.getVersionManager());
      if (ws.getWorkingVersion(vmURI) == null)
        throw new InvalidAssetException("The asset " + uri + " is not in project " + getId());
      ws.revertAsset(vmURI);
    }
  }

  public void addAsset(String[] pAssetURIs)
    throws atg.versionmanager.exceptions.VersionException, atg.epub.PublishingException,
           atg.service.asset.AssetResolverException
  {
    atg.versionmanager.Workspace ws = getWorkspaceObject();
    if (ws == null)
      throw new atg.epub.PublishingException("Project " + getId() + " has no workspace " + getWorkspace());
    atg.versionmanager.VersionManager vm = ws.getVersionManager();
    for (String uri : pAssetURIs) {
      // Each URI must resolve to a repository item or a virtual file; anything else, or no asset
      // at all, stops the loop before checkout.
      atg.service.asset.AssetWrapper asset = atg.service.asset.AssetUtils.getAssetResolver().resolveAsset(uri);
      Object resource = (asset == null) ? null : asset.getAsset();
      if (!(resource instanceof RepositoryItem) && !(resource instanceof atg.vfs.VirtualFile))
        throw new InvalidAssetException("No asset " + uri);
      // The resolved resource is passed in the slot matching its kind, with null in the other.
      ws.checkOut(vm.getAsset(atg.versionmanager.VersionManagerURI.getURI(uri, vm)),
                  (resource instanceof RepositoryItem) ? (RepositoryItem) resource : null,
                  (resource instanceof atg.vfs.VirtualFile) ? (atg.vfs.VirtualFile) resource : null);
    }
  }
}
