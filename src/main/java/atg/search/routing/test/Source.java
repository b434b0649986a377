/*
 * Plain holder filled from a source element; EndToEndRunner collects every file under the path and
 * stops at the limit, counting across all sources of one indexing call.
 */
package atg.search.routing.test;

/** Documents a logical partition test indexes: the files under a path, at most maxItems of them. */
public class Source {

  private String mPath;
  /**
   * Any negative value means no limit, since EndToEndRunner applies the limit only when it is zero
   * or more; zero indexes nothing.
   */
  private int mMaxItems = -1;

  public String getPath() {
    return mPath;
  }

  public void setPath(String pPath) {
    mPath = pPath;
  }

  /** @return the most documents to index, -1 for all */
  public int getMaxItems() {
    return mMaxItems;
  }

  public void setMaxItems(int pMaxItems) {
    mMaxItems = pMaxItems;
  }
}
