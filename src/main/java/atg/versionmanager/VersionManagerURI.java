/*
 * Wraps a URI string that addresses an asset, workspace or branch, and splits it on demand. The
 * family is the text before the first ":/". The rest is split on "/" into container, type and id
 * for repository assets, or into container and path for files. Equality and hashing use the whole
 * string, so the object can key maps. getRepository matches the container against the manager's
 * versioned repositories by name.
 */
package atg.versionmanager;

import java.io.Serializable;

/**
 * The address of a versioned object (workspace, development line, asset) as a URI string.
 * An asset is addressed as <code>family:/container/type/id</code> (repository items) or
 * <code>family:/container/path</code> (files).
 */
public class VersionManagerURI implements Serializable
{
  public static final String REPOSITORY_FAMILY = "repository";
  public static final String FILE_FAMILY = "file";

  String mURI;

  public VersionManagerURI(String pURI) {
    mURI = pURI;
  }

  /** Returns the URI object for a version manager URI string, or for an asset URI string. */
  public static VersionManagerURI getURI(String pURI, VersionManager pVersionManager) {
    if (pURI == null)
      return null;
    // Strings in the asset schemes are converted to the version manager form; any other string is
    // wrapped as given.
    if (pURI.startsWith(atg.service.asset.AssetUtils.REPOSITORY_SCHEME + ":/")
        || pURI.startsWith(atg.service.asset.AssetUtils.FILE_SCHEME + ":/")) {
      // an asset URI: use its version manager form
      String uri = atg.service.asset.AssetUtils.convertAssetUriToVMUri(pURI);
      // A failed conversion, reported as null, raises IllegalArgumentException.
      if (uri == null)
        throw new IllegalArgumentException("Not an asset URI: " + pURI);
      pURI = uri;
    }
    return new VersionManagerURI(pURI);
  }

  public String getURIString() {
    return mURI;
  }

  /** @return the family: "repository" or "file" */
  public String getFamily() {
    int colon = mURI.indexOf(":/");
    // For example, "repository:/cat/product/p1" gives "repository", while "main" has no ":/" and
    // gives null.
    return (colon < 0) ? null : mURI.substring(0, colon);
  }

  /** @return the path parts after the family */
  String[] getParts() {
    int colon = mURI.indexOf(":/");
    String rest = (colon < 0) ? mURI : mURI.substring(colon + 2);
    // The split limit keeps slashes in the last part: "repository:/cat/product/a/b" gives cat,
    // product and a/b, and "file:/vfs/x/y.jsp" gives vfs and x/y.jsp.
    return REPOSITORY_FAMILY.equals(getFamily()) ? rest.split("/", 3) : rest.split("/", 2);
  }

  /** @return the repository or file system name */
  public String getResourceContainer() {
    String[] parts = getParts();
    // split always returns at least one element, so parts[0] exists. For a URI with no ":/" it is
    // everything up to the first slash.
    return parts[0];
  }

  /** @return the item type of a repository asset, or null */
  public String getType() {
    String[] parts = getParts();
    // Fewer than three parts, as in "repository:/cat/product", gives null.
    return (REPOSITORY_FAMILY.equals(getFamily()) && parts.length == 3) ? parts[1] : null;
  }

  /** @return the item id of a repository asset, or null */
  public String getRepositoryID() {
    String[] parts = getParts();
    return (REPOSITORY_FAMILY.equals(getFamily()) && parts.length == 3) ? parts[2] : null;
  }

  /** @return the versioned repository of the version manager that holds this repository asset */
  public atg.repository.Repository getRepository(VersionManager pVersionManager)
    throws atg.versionmanager.exceptions.VersionException
  {
    String name = getResourceContainer();
    if (pVersionManager != null && pVersionManager.getVersionedRepositories() != null) {
      for (atg.repository.Repository repository : pVersionManager.getVersionedRepositories()) {
        // Null entries are skipped, and a URI whose container matches no repository name raises
        // VersionException.
        if (repository != null && name.equals(repository.getRepositoryName()))
          return repository;
      }
    }
    throw new atg.versionmanager.exceptions.VersionException("No versioned repository " + name + " for " + mURI);
  }

  public boolean equals(Object pObject) {
    return (pObject instanceof VersionManagerURI) && mURI.equals(((VersionManagerURI) pObject).mURI);
  }

  public int hashCode() {
    return mURI.hashCode();
  }

  public String toString() {
    return mURI;
  }
}
