/*
 * Holds static steps that DiffServiceRemotingTest invokes by name through the server. They
 * therefore resolve the repository from the global Nucleus and the version manager from AssetUtils
 * inside that server. books and asset are helpers for title and checkedInTitle. title reads the
 * item as the current repository view returns it, while checkedInTitle goes through the versioned
 * asset to its main version. Methods called by name must stay public and static and take only
 * String arguments, since the test passes Strings.
 */
package atg.remote.assetmanager.diff;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.service.asset.AssetUtils;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;

/**
 * Steps of DiffServiceRemotingTest that run inside the started server (the
 * test loads this class with the server's class loader): a user; the title of
 * a book and of its newest checked-in version.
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

  /** Makes a user who logs in with the password. @return the user's profile id */
  public static String user(String pLogin, String pPassword) throws Exception {
    // Delegates to PublishingFixture, so both fixtures make users the same way.
    return atg.remote.assetmanager.epub.service.PublishingFixture.user(pLogin, pPassword);
  }

  public static String title(String pBookId) throws Exception {
    return (String) books().getItem(pBookId, "book").getPropertyValue("title");
  }

  /** @return the title of the newest checked-in version of the book */
  public static String checkedInTitle(String pBookId) throws Exception {
    // getMainVersion gives the asset's checked-in version, whose repository item holds the
    // published title.
    return (String) asset(pBookId).getMainVersion().getRepositoryItem().getPropertyValue("title");
  }
}
