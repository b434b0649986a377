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
    atg.versionmanager.VersionManager vm = atg.service.asset.AssetUtils.getVersionManager();
    return (vm == null || getWorkspace() == null) ? null : vm.getWorkspaceByName(getWorkspace());
  }

  public boolean isEditable() {
    try {
      atg.versionmanager.Workspace ws = getWorkspaceObject();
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
    return ws != null && ws.getWorkingVersion(pAssetURI) != null;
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
      atg.service.asset.AssetWrapper asset = atg.service.asset.AssetUtils.getAssetResolver().resolveAsset(uri);
      Object resource = (asset == null) ? null : asset.getAsset();
      if (!(resource instanceof RepositoryItem) && !(resource instanceof atg.vfs.VirtualFile))
        throw new InvalidAssetException("No asset " + uri);
      ws.checkOut(vm.getAsset(atg.versionmanager.VersionManagerURI.getURI(uri, vm)),
                  (resource instanceof RepositoryItem) ? (RepositoryItem) resource : null,
                  (resource instanceof atg.vfs.VirtualFile) ? (atg.vfs.VirtualFile) resource : null);
    }
  }
}
