/*
 * Creates a siteConfiguration item with only its name set in the server's site repository and
 * returns the id that the repository assigned, for PreviewRemotingTest to run inside the server.
 */
package atg.remote.assetmanager.preview.service;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

/**
 * Steps of PreviewRemotingTest that run inside the started server: a site to preview on.
 */
public class PreviewFixture
{
  /** Adds a site of the given name. @return its id */
  public static String site(String pName) throws Exception {
    MutableRepository sites = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/multisite/SiteRepository");
    MutableRepositoryItem site = sites.createItem("siteConfiguration");
    site.setPropertyValue("name", pName);
    return sites.addItem(site).getRepositoryId();
  }
}
