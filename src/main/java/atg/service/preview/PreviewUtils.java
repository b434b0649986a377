/*
 * Gathers preview constants and static helpers. derivePreviewDomain turns a server name into a
 * cookie domain. needsAssetData and parseURL read the same ${name} placeholders, the first to tell
 * whether a URL depends on an asset, the second to fill them in.
 */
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
    // Only the first label goes: "a.b.shop.example" gives "b.shop.example", while two labels such
    // as "shop.example" come back whole above.
    return pServerName.substring(pServerName.indexOf('.') + 1);
  }

  /** The placeholder of a preview URL that stands for the id of the project the user works on */
  public static final String PROJECT_ID_PLACEHOLDER = "projectId";

  /**
   * Matches "${", one or more characters other than "}", then "}"; group 1 is the name, and "${}"
   * matches nothing.
   */
  static final java.util.regex.Pattern PLACEHOLDER = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}");

  /**
   * True when the preview URL holds a placeholder for the data of an asset: "${id}" (the
   * asset's repository id), "${itemType}", "${repositoryName}", "${path}" (the path of a file
   * asset) or "${name}" for the value of the asset's property name. "${projectId}" needs no asset.
   */
  public static boolean needsAssetData(String pURL)
  {
    if (pURL == null)
      return false;
    java.util.regex.Matcher m = PLACEHOLDER.matcher(pURL);
    while (m.find()) {
      // The name is trimmed, so "${ projectId }" still needs no asset; any other placeholder,
      // known or not, counts as asset data.
      if (!PROJECT_ID_PLACEHOLDER.equals(m.group(1).trim()))
        return true;
    }
    return false;
  }

  /**
   * The preview URL with its placeholders (see {@link #needsAssetData}) filled from the asset
   * (a repository item or a file) and the project id, each value URL-encoded.
   * @return the URL, or null when a placeholder has no value: no asset, no project, or a
   *         property the asset does not have or has no value for
   * @exception atg.repository.RepositoryException if the asset's type cannot be read
   */
  public static String parseURL(String pURL, Object pAsset, String pProjectId)
    throws atg.repository.RepositoryException
  {
    if (pURL == null)
      return null;
    StringBuffer url = new StringBuffer();
    java.util.regex.Matcher m = PLACEHOLDER.matcher(pURL);
    while (m.find()) {
      String name = m.group(1).trim();
      Object value = null;
      if (PROJECT_ID_PLACEHOLDER.equals(name))
        value = pProjectId;
      else if (pAsset instanceof atg.repository.RepositoryItem) {
        atg.repository.RepositoryItem item = (atg.repository.RepositoryItem) pAsset;
        // The fixed names are checked before properties, so a property called id or itemType
        // cannot be reached through a placeholder.
        if ("id".equals(name))
          value = item.getRepositoryId();
        else if ("itemType".equals(name))
          value = item.getItemDescriptor().getItemDescriptorName();
        else if ("repositoryName".equals(name))
          value = item.getRepository().getRepositoryName();
        else if (item.getItemDescriptor().hasProperty(name))
          value = item.getPropertyValue(name);
      }
      else if (pAsset instanceof atg.vfs.VirtualFile) {
        atg.vfs.VirtualFile file = (atg.vfs.VirtualFile) pAsset;
        if ("path".equals(name))
          value = file.getAbsolutePath();
        else if ("name".equals(name))
          value = file.getName();
      }
      // A property that holds another item contributes that item's repository id.
      if (value instanceof atg.repository.RepositoryItem)
        value = ((atg.repository.RepositoryItem) value).getRepositoryId();
      // Any placeholder without a value abandons the URL, so a partly filled URL is never
      // returned.
      if (value == null)
        return null;
      // URLEncoder uses form encoding, so "prod 1" becomes "prod+1" and the "/" of a file path
      // becomes "%2F". quoteReplacement keeps "$" and "\" from being read as group references.
      m.appendReplacement(url, java.util.regex.Matcher.quoteReplacement
                          (java.net.URLEncoder.encode(value.toString(), java.nio.charset.StandardCharsets.UTF_8)));
    }
    m.appendTail(url);
    return url.toString();
  }
}
