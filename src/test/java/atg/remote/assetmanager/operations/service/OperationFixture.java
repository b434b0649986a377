package atg.remote.assetmanager.operations.service;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;

/**
 * Steps of AddToProjectRemotingTest and DuplicateRemotingTest that run inside the started server (loaded
 * with the server's class loader): a checked-in book and an empty project; a value of a book.
 */
public class OperationFixture
{
  static MutableRepository books() {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/repository/test/TestRepository");
  }

  /**
   * Adds a book, checks it in once, and makes a project with a workspace of
   * its own that holds nothing yet.
   * @return the project's id and the book's id, separated by a space
   */
  public static String checkedInBookAndEmptyProject(String pTitle, String pProject) throws Exception {
    MutableRepositoryItem book = books().createItem("book");
    book.setPropertyValue("title", pTitle);
    RepositoryItem added = books().addItem(book);
    VersionManager vm = AssetUtils.getVersionManager();
    Workspace first = vm.createWorkspace(pProject + "-import", vm.getMainBranch());
    first.checkOut(vm.getAsset(added), added, null);
    first.checkInAll("admin", "first version");
    vm.createWorkspace(pProject, vm.getMainBranch());

    MutableRepository publishing = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/epub/PublishingRepository");
    MutableRepositoryItem project = publishing.createItem("project");
    project.setPropertyValue("displayName", pProject);
    project.setPropertyValue("workspace", pProject);
    publishing.addItem(project);
    return project.getRepositoryId() + " " + added.getRepositoryId();
  }

  /** @return "true" when the workspace of the project holds a working version of the asset */
  public static String inWorkspace(String pWorkspace, String pAssetURI) throws Exception {
    VersionManager vm = AssetUtils.getVersionManager();
    VersionManagerURI uri = VersionManagerURI.getURI(AssetUtils.convertAssetUriToVMUri(pAssetURI), vm);
    return String.valueOf(vm.getWorkspaceByName(pWorkspace).getWorkingVersion(uri) != null);
  }

  /** @return the value of the book's property, as a string */
  public static String bookValue(String pBookId, String pProperty) throws Exception {
    return String.valueOf(books().getItem(pBookId, "book").getPropertyValue(pProperty));
  }

  /** Sets the book's page count. */
  public static void setPages(String pBookId, String pPages) throws Exception {
    MutableRepositoryItem book = books().getItemForUpdate(pBookId, "book");
    book.setPropertyValue("pages", Integer.valueOf(pPages));
    book.setPropertyValue("status", "published");
    books().updateItem(book);
  }
}
