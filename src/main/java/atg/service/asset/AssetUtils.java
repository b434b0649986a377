/*
 * Builds and parses the string URIs that name assets, and turns them into version manager URIs.
 * createAssetURI URL-encodes each name part, writing spaces as %20. parseAssetURI splits a URI and
 * decodes it into a five-element array of scheme, container, type, id or path, and version;
 * RepositoryAssetResolver and convertAssetUriToVMUri read that array by position. File paths are
 * appended and returned without encoding or decoding. getAssetResolver prefers the Nucleus
 * component; otherwise it lazily creates one shared RepositoryAssetResolver.
 */
package atg.service.asset;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Static helpers for asset URIs. A repository item's URI has the form
 * <code>atgrep:/&lt;repository name&gt;/&lt;item type&gt;/&lt;id&gt;</code>,
 * optionally followed by <code>?version=N</code>; a file's has the form
 * <code>atgfile:/&lt;container name&gt;/&lt;path&gt;</code>.
 */
public class AssetUtils {

  public static final String REPOSITORY_SCHEME = "atgrep";
  public static final String FILE_SCHEME = "atgfile";
  public static final String REPOSITORY_FAMILY = "repository";
  public static final String FILE_FAMILY = "file";
  public static final String VERSION_PARAM = "version";

  /** Nucleus path of the resolver that getAssetResolver returns. */
  public static final String ASSET_RESOLVER_PATH = "/atg/dynamo/service/asset/AssetResolver";

  /**
   * The fallback resolver, created at most once under the class lock. It has no repositories
   * configured, so it can resolve only containers given as Nucleus paths.
   */
  private static AssetResolver sDefaultResolver;

  //-------------------------------------
  /**
   * Returns the asset resolver component, or a RepositoryAssetResolver over
   * the components of the global Nucleus if none is configured.
   */
  public static AssetResolver getAssetResolver() {
    // The component is looked up on every call, so one that appears later takes precedence over
    // the fallback.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus != null) {
      Object o = nucleus.resolveName(ASSET_RESOLVER_PATH);
      if (o instanceof AssetResolver)
        return (AssetResolver) o;
    }
    // Locking on the class makes all concurrent callers share a single fallback instance.
    synchronized (AssetUtils.class) {
      if (sDefaultResolver == null)
        sDefaultResolver = new RepositoryAssetResolver();
      return sDefaultResolver;
    }
  }

  //-------------------------------------
  /** Returns the URI of a repository item or of a wrapped asset. */
  public static String createAssetURI(Object pAsset) throws AssetResolverException {
    // A wrapper already holds its URI, which is returned as stored.
    if (pAsset instanceof AssetWrapper)
      return ((AssetWrapper) pAsset).geturi();
    if (pAsset instanceof RepositoryItem)
      return createAssetURI(null, (RepositoryItem) pAsset, null, null, null, null, null);
    // Anything else cannot be named, including null, which fails both instanceof tests.
    throw new AssetResolverException("Cannot create an asset URI for " + pAsset);
  }

  /**
   * Returns an asset URI: of a file path in a container when pFilePath is
   * given, else of the repository item pItem, else of the item named by
   * repository name, item type and id.
   *
   * @param pFilePath the path of a file asset, or null
   * @param pItem a repository item, or null
   * @param pFileContainerName the container of the file asset, or null
   * @param pRepositoryName the repository name (when pItem is null)
   * @param pItemDescriptorName the item type (when pItem is null)
   * @param pRepositoryId the item id (when pItem is null)
   * @param pVersion the version, or null
   */
  public static String createAssetURI(Object pFilePath, RepositoryItem pItem, String pFileContainerName,
                                      String pRepositoryName, String pItemDescriptorName,
                                      String pRepositoryId, String pVersion)
    throws AssetResolverException
  {
    StringBuilder uri = new StringBuilder();
    // A file path takes precedence: when it is given, pItem and the repository arguments are
    // ignored.
    if (pFilePath != null) {
      if (pFileContainerName == null)
        throw new AssetResolverException("A file asset URI needs a container name");
      uri.append(FILE_SCHEME).append(":/").append(encode(pFileContainerName));
      // The path is appended unencoded and only gains a leading slash, so container docs with path
      // a/b.txt gives atgfile:/docs/a/b.txt.
      String path = pFilePath.toString();
      if (!path.startsWith("/"))
        uri.append('/');
      uri.append(path);
    }
    else {
      String repositoryName = pRepositoryName;
      String type = pItemDescriptorName;
      String id = pRepositoryId;
      // An item overrides the separate name, type and id arguments.
      if (pItem != null) {
        try {
          repositoryName = pItem.getRepository().getRepositoryName();
          type = pItem.getItemDescriptor().getItemDescriptorName();
          id = pItem.getRepositoryId();
        }
        catch (RepositoryException e) {
          throw new AssetResolverException(e);
        }
      }
      // All three parts can still be null here when no item was given.
      if (repositoryName == null || type == null || id == null)
        throw new AssetResolverException("An asset URI needs a repository name, an item type and an id");
      // Each part is encoded, so a slash inside an id becomes %2F and cannot split the URI when it
      // is parsed. For example, repository R, type sku and id "a b" give atgrep:/R/sku/a%20b.
      uri.append(REPOSITORY_SCHEME).append(":/").append(encode(repositoryName))
        .append('/').append(encode(type)).append('/').append(encode(id));
    }
    // The version query is added for both schemes.
    if (pVersion != null)
      uri.append('?').append(VERSION_PARAM).append('=').append(encode(pVersion));
    return uri.toString();
  }

  //-------------------------------------
  /**
   * Splits an asset URI into scheme, container name, type (null for files),
   * id or file path, and version (null if none).
   */
  public static String[] parseAssetURI(String pAssetURI) throws AssetResolverException {
    if (pAssetURI == null)
      throw new AssetResolverException("No asset URI");
    // The scheme ends at the first ":/". A URI that lacks it, or starts with it (index 0), is
    // rejected.
    int colon = pAssetURI.indexOf(":/");
    if (colon <= 0)
      throw new AssetResolverException("Not an asset URI: " + pAssetURI);
    String scheme = pAssetURI.substring(0, colon);
    String rest = pAssetURI.substring(colon + 2);
    String version = null;
    // Only a query that starts with version= is read, and everything after the = becomes the
    // version. Any other query is dropped without error, leaving the version null.
    int q = rest.indexOf('?');
    if (q >= 0) {
      String query = rest.substring(q + 1);
      rest = rest.substring(0, q);
      if (query.startsWith(VERSION_PARAM + "="))
        version = decode(query.substring(VERSION_PARAM.length() + 1));
    }
    if (REPOSITORY_SCHEME.equals(scheme)) {
      // The limit of 3 keeps any further slashes inside the id. All three parts must be non-empty,
      // so atgrep:/R/sku/x?version=2 gives {atgrep, R, sku, x, 2}, while atgrep:/R/sku/ is
      // rejected.
      String[] parts = rest.split("/", 3);
      if (parts.length != 3 || parts[0].length() == 0 || parts[1].length() == 0 || parts[2].length() == 0)
        throw new AssetResolverException("Not a repository asset URI: " + pAssetURI);
      return new String[] { scheme, decode(parts[0]), decode(parts[1]), decode(parts[2]), version };
    }
    if (FILE_SCHEME.equals(scheme)) {
      // The container ends at the first slash, which must not be the first character. The path
      // keeps its leading slash and is not decoded, so atgfile:/docs/a/b.txt gives {atgfile, docs,
      // null, /a/b.txt, null}.
      int slash = rest.indexOf('/');
      if (slash <= 0)
        throw new AssetResolverException("Not a file asset URI: " + pAssetURI);
      return new String[] { scheme, decode(rest.substring(0, slash)), null, rest.substring(slash), version };
    }
    throw new AssetResolverException("Unknown asset URI scheme: " + pAssetURI);
  }

  //-------------------------------------
  /** Returns the display name of an item type, or its name when it has none. */
  public static String getRepositoryItemDescriptorDisplayName(RepositoryItemDescriptor pDescriptor) {
    if (pDescriptor == null)
      return null;
    String name = null;
    if (pDescriptor.getBeanDescriptor() != null)
      name = pDescriptor.getBeanDescriptor().getDisplayName();
    // Falls back to the item type name when there is no bean descriptor, or when its display name
    // is null or empty.
    if (name == null || name.length() == 0)
      name = pDescriptor.getItemDescriptorName();
    return name;
  }

  //-------------------------------------
  /** Returns the version manager of the publishing configuration, or null. */
  public static atg.versionmanager.VersionManager getVersionManager() {
    atg.epub.PublishingConfiguration config = atg.epub.PublishingConfiguration.getPublishingConfiguration();
    // A null configuration yields null instead of an exception.
    return (config == null) ? null : config.getVersionManager();
  }

  /**
   * Returns the version manager URI of an asset URI: family:/container/type/id
   * for a repository item, family:/container/path for a file (the version is dropped); null for
   * a string that is no asset URI.
   */
  public static String convertAssetUriToVMUri(String pAssetURI) {
    String[] parts;
    try {
      // Input that does not parse yields null instead of an exception.
      parts = parseAssetURI(pAssetURI);
    }
    catch (AssetResolverException e) {
      return null;
    }
    // The parts are rejoined decoded and the version is dropped, so atgrep:/R/sku/a%20b?version=3
    // gives repository:/R/sku/a b.
    if (REPOSITORY_SCHEME.equals(parts[0]))
      return REPOSITORY_FAMILY + ":/" + parts[1] + "/" + parts[2] + "/" + parts[3];
    // Any other parsed URI is a file URI, whose path already starts with a slash;
    // atgfile:/docs/a.txt gives file:/docs/a.txt.
    return FILE_FAMILY + ":/" + parts[1] + parts[3];
  }

  //-------------------------------------
  /** Returns the Nucleus path of a component, or null if it is not a GenericService. */
  static String getAbsoluteName(Object pComponent) {
    return (pComponent instanceof GenericService) ? ((GenericService) pComponent).getAbsoluteName() : null;
  }

  static String encode(String pValue) {
    try {
      // URLEncoder writes a space as +, which is turned into %20 for use in URI paths. A literal
      // plus has already become %2B by then, so the replace leaves it alone.
      return URLEncoder.encode(pValue, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e) {
      // Java requires every platform to support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }

  static String decode(String pValue) {
    try {
      // URLDecoder turns + into a space as well as %20.
      return URLDecoder.decode(pValue, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
