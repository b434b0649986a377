package atg.portal.framework;

import org.w3c.dom.Document;

/**
 * A community written out as a template that another portal can create the community from: its
 * name, pages and gears as XML.
 */
public interface CommunityTemplate
{
  /** The template as an XML document */
  public Document generateXML() throws PortalException;

  /** The community's name in a form safe for file names and URLs */
  public String getWebSafeName();
}
