package atg.remote.assetmanager.epub.service;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.SaltedDigestPasswordHasher;
import atg.service.asset.AssetUtils;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;

/**
 * Steps of PublishingRemotingTest that run inside the started server (loaded with the server's
 * class loader).
 */
public class PublishingFixture
{
  static MutableRepository repository(String pPath) {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName(pPath);
  }

  /**
   * Makes a user (who logs in with the password), two checked-in books, and a project of the
   * user with its own workspace holding both books, on the workflow authorAndApprove/main.
   * @return the ids of the project, its process and the two books, separated by spaces
   */
  public static String projectWithTwoBooks(String pLogin, String pPassword, String pProject) throws Exception {
    SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
    hasher.setAlgorithm("SHA-256");
    hasher.setHashIterations(1000);
    MutableRepository profiles = repository("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pLogin);
    user.setPropertyValue("password", hasher.encryptPassword(pLogin, pPassword));
    user.setPropertyValue("firstName", "Ann");
    user.setPropertyValue("lastName", "Author");
    RepositoryItem creator = profiles.addItem(user);

    MutableRepository books = repository("/atg/repository/test/TestRepository");
    VersionManager vm = AssetUtils.getVersionManager();
    Workspace first = vm.createWorkspace(pProject + "-import", vm.getMainBranch());
    Workspace ws = vm.createWorkspace(pProject, vm.getMainBranch());
    StringBuilder bookIds = new StringBuilder();
    RepositoryItem[] added = new RepositoryItem[2];
    String[] titles = { "Winter Roads", "Autumn Walk" };
    for (int i = 0; i < 2; i++) {
      MutableRepositoryItem book = books.createItem("book");
      book.setPropertyValue("title", titles[i]);
      added[i] = books.addItem(book);
      first.checkOut(vm.getAsset(added[i]), added[i], null);
      bookIds.append(' ').append(added[i].getRepositoryId());
    }
    first.checkInAll("admin", "first version");
    for (int i = 0; i < 2; i++)
      ws.checkOut(vm.getAsset(added[i]), added[i], null);

    MutableRepository publishing = repository("/atg/epub/PublishingRepository");
    MutableRepositoryItem workflow = publishing.createItem("individualWorkflow");
    workflow.setPropertyValue("processName", "authorAndApprove");
    workflow.setPropertyValue("segmentName", "main");
    RepositoryItem storedWorkflow = publishing.addItem(workflow);
    MutableRepositoryItem project = publishing.createItem("project");
    project.setPropertyValue("displayName", pProject);
    project.setPropertyValue("workspace", pProject);
    project.setPropertyValue("creator", creator.getRepositoryId());
    project.setPropertyValue("creationDate", new java.sql.Timestamp(System.currentTimeMillis()));
    project.setPropertyValue("workflow", storedWorkflow);
    RepositoryItem storedProject = publishing.addItem(project);
    MutableRepositoryItem process = publishing.createItem("process");
    process.setPropertyValue("displayName", pProject);
    process.setPropertyValue("status", "Active");
    process.setPropertyValue("project", storedProject);
    process.setPropertyValue("workflow", storedWorkflow);
    RepositoryItem storedProcess = publishing.addItem(process);
    return storedProject.getRepositoryId() + " " + storedProcess.getRepositoryId() + bookIds;
  }

  /** @return the actions of the project's history, in order, separated by commas */
  public static String history(String pProjectId) throws Exception {
    StringBuilder actions = new StringBuilder();
    for (Object h : atg.epub.project.ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId).getHistory())
      actions.append(actions.length() == 0 ? "" : ",").append(((atg.epub.project.History) h).getAction())
        .append(':').append(((atg.epub.project.History) h).getDescription());
    return actions.toString();
  }

  /** @return the status of the process */
  public static String status(String pProcessId) throws Exception {
    return atg.epub.project.ProjectConstants.getPersistentHomes().getProcessHome().findById(pProcessId).getStatus();
  }
}
