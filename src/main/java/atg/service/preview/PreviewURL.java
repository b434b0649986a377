/*
 * Configures one preview page as a Nucleus component: its path template, optional host, protocol
 * and suitable asset types. The types arrive as strings, and getCompiledTypes turns them on its
 * first call into a map from repository name to item type names. That map stays cached until
 * setTypes replaces the strings. Malformed entries are logged and left out rather than failing the
 * parse.
 */
package atg.service.preview;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A page that assets can be previewed on: its name, the path of the page (which may hold
 * placeholders for the asset's data, see {@link PreviewUtils#parseURL}), the host and protocol
 * it is shown from, and the asset types it suits ("RepositoryName:itemType" entries; none for
 * every asset).
 */
public class PreviewURL extends GenericService
{
  /** The path of a preview page */
  public static class Path
  {
    String mDefaultPath;

    public Path(String pDefaultPath) {
      mDefaultPath = pDefaultPath;
    }

    /** The path of the page, with its query string */
    public String getDefaultPath() { return mDefaultPath; }
  }

  String mDisplayName;
  String mDefaultPath;
  PreviewHost mHost;
  String mProtocol = "http";
  String[] mTypes;
  Map<String, Set<String>> mCompiledTypes;

  /** The name the page is shown under */
  public String getDisplayName() { return (mDisplayName == null) ? getName() : mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  /** The path of the page, with its query string */
  public String getDefaultPath() { return mDefaultPath; }
  public void setDefaultPath(String pDefaultPath) { mDefaultPath = pDefaultPath; }

  /**
   * Wraps the current path in a new Path on every call, so a Path already handed out keeps the old
   * path after setDefaultPath.
   */
  public Path getPath() { return new Path(mDefaultPath); }

  /** The server the page is shown from, or null for the server the user works on */
  public PreviewHost getHost() { return mHost; }
  public void setHost(PreviewHost pHost) { mHost = pHost; }

  public String getProtocol() { return mProtocol; }
  public void setProtocol(String pProtocol) { mProtocol = pProtocol; }

  /** The asset types the page suits, each "RepositoryName:itemType" */
  public String[] getTypes() { return mTypes; }
  public void setTypes(String[] pTypes) {
    mTypes = pTypes;
    // Drops the cached map so the next getCompiledTypes parses the new strings.
    mCompiledTypes = null;
  }

  /**
   * The asset types the page suits, as item type names by repository name; empty when the page
   * suits every asset.
   */
  public synchronized Map<String, Set<String>> getCompiledTypes() {
    if (mCompiledTypes == null) {
      Map<String, Set<String>> types = new HashMap<String, Set<String>>();
      for (int i = 0; mTypes != null && i < mTypes.length; i++) {
        int colon = mTypes[i].indexOf(':');
        // Rejects entries with no colon (-1) and entries with nothing before the colon (0).
        if (colon <= 0) {
          if (isLoggingError())
            logError("Preview URL " + getAbsoluteName() + ": the type " + mTypes[i] +
                     " is not of the form RepositoryName:itemType");
          continue;
        }
        // For "ProductCatalog:product" the colon is at 14, giving repository "ProductCatalog" and
        // item type "product", both trimmed.
        String repository = mTypes[i].substring(0, colon).trim();
        Set<String> itemTypes = types.get(repository);
        if (itemTypes == null) {
          // A LinkedHashSet keeps a repository's types in configured order and drops repeats.
          itemTypes = new LinkedHashSet<String>();
          types.put(repository, itemTypes);
        }
        itemTypes.add(mTypes[i].substring(colon + 1).trim());
      }
      mCompiledTypes = types;
    }
    return mCompiledTypes;
  }
}
