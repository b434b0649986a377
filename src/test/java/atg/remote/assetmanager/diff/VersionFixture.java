package atg.remote.assetmanager.diff;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;

/**
 * Steps of DiffServiceRemotingTest that run inside the started server (the
 * test loads this class with the server's class loader): books of the test
 * repository checked in and out of workspaces, and the project that names a
 * workspace.
 */
public class VersionFixture
{
  static MutableRepository books() {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/repository/test/TestRepository");
  }

  static VersionManager versionManager() {
    return AssetUtils.getVersionManager();
  }

  static Asset asset(String pBookId) throws Exception {
    return versionManager().getAsset(books().getItem(pBookId, "book"));
  }

  /**
   * Adds a book, checks it in once (version 1), and checks it out into the
   * workspace of a new project.
   * @return the project's id and the book's id, separated by a space
   */
  public static String bookInProject(String pTitle, String pProject) throws Exception {
    MutableRepositoryItem book = books().createItem("book");
    book.setPropertyValue("title", pTitle);
    book.setPropertyValue("pages", Integer.valueOf(100));
    RepositoryItem added = books().addItem(book);
    VersionManager vm = versionManager();
    Asset asset = vm.getAsset(added);
    Workspace first = vm.createWorkspace(pProject + "-import", vm.getMainBranch());
    first.checkOut(asset, added, null);
    first.checkInAll("admin", "first version");
    vm.createWorkspace(pProject, vm.getMainBranch()).checkOut(asset, added, null);

    MutableRepository publishing = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/epub/PublishingRepository");
    MutableRepositoryItem project = publishing.createItem("project");
    project.setPropertyValue("displayName", pProject);
    project.setPropertyValue("workspace", pProject);
    publishing.addItem(project);
    return project.getRepositoryId() + " " + added.getRepositoryId();
  }

  /** Changes the title of the book. */
  public static void setTitle(String pBookId, String pTitle) throws Exception {
    MutableRepositoryItem book = books().getItemForUpdate(pBookId, "book");
    book.setPropertyValue("title", pTitle);
    books().updateItem(book);
  }

  /** Checks a new version of the book with the title in from another project. */
  public static void checkInFromOtherProject(String pBookId, String pTitle, String pProject) throws Exception {
    VersionManager vm = versionManager();
    Workspace other = vm.createWorkspace(pProject, vm.getMainBranch());
    other.checkOut(asset(pBookId), null, null);
    setTitle(pBookId, pTitle);
    other.checkInAll("admin", "changed elsewhere");
  }

  public static String title(String pBookId) throws Exception {
    return (String) books().getItem(pBookId, "book").getPropertyValue("title");
  }

  /** @return the title of the newest checked-in version of the book */
  public static String checkedInTitle(String pBookId) throws Exception {
    return (String) asset(pBookId).getMainVersion().getRepositoryItem().getPropertyValue("title");
  }
}
