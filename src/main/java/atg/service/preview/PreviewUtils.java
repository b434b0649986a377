package atg.service.preview;

/**
 * Names and helpers shared by the preview classes.
 */
public class PreviewUtils
{
  /**
   * The request attribute that asks PreviewCommandServlet to run its preview
   * data cleanup processors after the preview commands of the request.
   */
  public static final String ATTR_CLEAR_PREVIEW_DATA = "atg.service.preview.clearPreviewData";

  /**
   * The domain that preview pages of a server share (for their cookies): the
   * server name without its first label when it has three labels or more
   * ("preview.shop.example" gives "shop.example"), else the name itself.
   * @return the domain, or null for no name, a single-label name or an IP address
   */
  public static String derivePreviewDomain(String pServerName)
  {
    if (pServerName == null || pServerName.indexOf('.') < 0 || pServerName.indexOf(':') >= 0
        || pServerName.matches("[0-9.]+"))
      return null;
    String[] labels = pServerName.split("\\.");
    if (labels.length < 3)
      return pServerName;
    return pServerName.substring(pServerName.indexOf('.') + 1);
  }
}
