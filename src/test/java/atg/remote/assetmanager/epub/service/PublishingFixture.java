/*
 * Static steps that PublishingRemotingTest and DiffServiceRemotingTest run inside the started
 * server through TestServer.run, each taking string arguments and returning a string so that only
 * text crosses back to the test. Each step looks up its repository or persistent home from the
 * global Nucleus: user adds a profile that can log in, history joins a project's history entries,
 * and status reads the state of the project's process.
 */
package atg.remote.assetmanager.epub.service;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

/**
 * Steps of PublishingRemotingTest and DiffServiceRemotingTest that run inside the started server
 * (loaded with the server's class loader): a user; what became of a project and its process.
 */
public class PublishingFixture
{
  static MutableRepository repository(String pPath) {
    // Resolves the component from the global Nucleus and casts it; a component of another type
    // makes the cast throw.
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName(pPath);
  }

  /** Makes a user (Ann Author) who logs in with the password. @return the user's profile id */
  public static String user(String pLogin, String pPassword) throws Exception {
    MutableRepository profiles = repository("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pLogin);
    // The stored password is the value TestServer.password derives from both the login and the
    // password, not the plain password.
    user.setPropertyValue("password", atg.servlet.TestServer.password(pLogin, pPassword));
    user.setPropertyValue("firstName", "Ann");
    user.setPropertyValue("lastName", "Author");
    // addItem returns the stored item, and its repository id is what callers use as the project
    // creator.
    return profiles.addItem(user).getRepositoryId();
  }

  /** @return the actions of the project's history, in order, separated by commas */
  public static String history(String pProjectId) throws Exception {
    StringBuilder actions = new StringBuilder();
    // Joins entries as action:description with commas only between them; for example, two entries
    // give "author:ready for review,approve:x", and an empty history gives "".
    for (Object h : atg.epub.project.ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId).getHistory())
      actions.append(actions.length() == 0 ? "" : ",").append(((atg.epub.project.History) h).getAction())
        .append(':').append(((atg.epub.project.History) h).getDescription());
    return actions.toString();
  }

  /** @return the status of the project's process */
  public static String status(String pProjectId) throws Exception {
    // Finds the process by the project id and returns its status text, which the test compares
    // with "Completed".
    return atg.epub.project.ProjectConstants.getPersistentHomes().getProcessHome().findProcessByProjectId(pProjectId).getStatus();
  }
}
