/*
 * Static methods that the remoting tests run by name inside the started server through
 * TestServer.run, each taking and returning strings. Each method resolves repositories from the
 * global Nucleus of the process it runs in, so it works only inside that server. The methods read
 * a book's value, check whether a workspace holds a book, change a book's pages and status, and
 * add a site group.
 */
package atg.remote.assetmanager.operations.service;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;

/**
 * Steps of AddToProjectRemotingTest and DuplicateRemotingTest that run inside the started server (loaded
 * with the server's class loader): whether a workspace holds a book; a value of a book; a site group
 * of SiteAdminRemotingTest.
 */
public class OperationFixture
{
  /**
   * Resolved again on every call rather than cached, so it always reflects the server's current
   * Nucleus.
   */
  static MutableRepository books() {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/repository/test/TestRepository");
  }

  /** @return "true" when the workspace of the project holds a working version of the asset */
  public static String inWorkspace(String pWorkspace, String pAssetURI) throws Exception {
    VersionManager vm = AssetUtils.getVersionManager();
    // The asset URI is converted to its version-manager form before being resolved against the
    // server's VersionManager.
    VersionManagerURI uri = VersionManagerURI.getURI(AssetUtils.convertAssetUriToVMUri(pAssetURI), vm);
    return String.valueOf(vm.getWorkspaceByName(pWorkspace).getWorkingVersion(uri) != null);
  }

  /** @return the value of the book's property, as a string */
  public static String bookValue(String pBookId, String pProperty) throws Exception {
    // String.valueOf turns the property value into text, so 321 pages come back as "321" and a
    // null value as "null".
    return String.valueOf(books().getItem(pBookId, "book").getPropertyValue(pProperty));
  }

  /** Adds a site group holding the site of the asset URI. @return the group's asset URI */
  public static String siteGroupOf(String pSiteURI) throws Exception {
    MutableRepository sites = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/multisite/SiteRepository");
    MutableRepositoryItem group = sites.createItem("siteGroup");
    group.setPropertyValue("name", "Group of " + pSiteURI);
    // The site id is the part of the URI after the last '/'; the group holds exactly that one
    // site.
    group.setPropertyValue("sites", java.util.Set.of(sites.getItem(pSiteURI.substring(pSiteURI.lastIndexOf('/') + 1), "siteConfiguration")));
    // The URI is built from the id of the item addItem returns, in the
    // "atgrep:/SiteRepository/siteGroup/" form the operation services take.
    return "atgrep:/SiteRepository/siteGroup/" + sites.addItem(group).getRepositoryId();
  }

  /** Sets the book's page count. */
  public static void setPages(String pBookId, String pPages) throws Exception {
    // The book is fetched for update, and nothing is saved until updateItem runs; Integer.valueOf
    // throws on a page count that is not a number.
    MutableRepositoryItem book = books().getItemForUpdate(pBookId, "book");
    book.setPropertyValue("pages", Integer.valueOf(pPages));
    // Setting the status here gives the duplicate test a published source to compare with the
    // draft copy.
    book.setPropertyValue("status", "published");
    books().updateItem(book);
  }
}
