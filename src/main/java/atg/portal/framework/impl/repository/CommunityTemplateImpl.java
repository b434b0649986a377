/*
 * Builds a new DOM document on each call by walking the community's pages in getPageSet order and,
 * for each page, the gears of the region that getRegion(null) returns. getWebSafeName derives a
 * name made only of ASCII letters, digits and underscores.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Gear;
import atg.portal.framework.PortalException;
import atg.portal.framework.Region;
import atg.xml.tools.DefaultXMLToolsFactory;

import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The template of a community of the repository portal:
 * <code>&lt;community-template name url-name guest-access&gt;</code> holding a
 * <code>&lt;page name url-name&gt;</code> for each page with a <code>&lt;gear name&gt;</code> for
 * each of its gears.
 */
public class CommunityTemplateImpl implements CommunityTemplate
{
  CommunityImpl mCommunity;

  public CommunityTemplateImpl(CommunityImpl pCommunity) {
    mCommunity = pCommunity;
  }

  public Document generateXML() throws PortalException {
    Document document = DefaultXMLToolsFactory.getInstance().createDocument();
    if (document == null)
      throw new PortalException("No XML document can be created");
    Element root = document.createElement("community-template");
    // A null name is written as the text "null", because String.valueOf turns null into that
    // string.
    root.setAttribute("name", String.valueOf(mCommunity.getName(Locale.getDefault())));
    root.setAttribute("url-name", mCommunity.getURLName());
    // The attribute is "true" only when guestAccess is Boolean.TRUE, and "false" otherwise.
    root.setAttribute("guest-access", String.valueOf(Boolean.TRUE.equals(mCommunity.mItem.getPropertyValue("guestAccess"))));
    document.appendChild(root);
    // Example: <community-template name="Sales" url-name="sales" guest-access="false"><page
    // name="Home" url-name="home"><gear name="News"/></page></community-template>.
    for (Iterator i = mCommunity.getPageSet().iterator(); i.hasNext(); ) {
      PageImpl page = (PageImpl) i.next();
      Element pageElement = document.createElement("page");
      pageElement.setAttribute("name", String.valueOf(page.getName()));
      pageElement.setAttribute("url-name", page.getURLName());
      Region region = page.getRegion(null);
      Gear[] gears = region.getGears();
      for (int g = 0; g < gears.length; g++) {
        Element gearElement = document.createElement("gear");
        gearElement.setAttribute("name", String.valueOf(gears[g].getName(Locale.getDefault())));
        pageElement.appendChild(gearElement);
      }
      root.appendChild(pageElement);
    }
    return document;
  }

  /** The community's name with everything but letters and digits replaced by "_" */
  public String getWebSafeName() {
    String name = mCommunity.getName(Locale.getDefault());
    // Example: "R&D Team" gives "R_D_Team", any non-ASCII letter also becomes "_", and a community
    // with no name falls back to its id.
    return (name == null) ? mCommunity.getId() : name.replaceAll("[^A-Za-z0-9]", "_");
  }
}
