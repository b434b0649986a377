/*
 * Holds one item-type name per thread: code sets it before calling code that reads it on the same
 * thread; each thread sees only its own value, which is null until set.
 */
package atg.vfs.repository;

/** The item type that repository-backed file systems of the current thread work with. */
public class RepositoryVFSContext
{
  private static final ThreadLocal<String> sItemType = new ThreadLocal<String>();

  public static void setItemTypeContext(String pItemType) {
    sItemType.set(pItemType);
  }

  public static String getItemTypeContext() {
    return sItemType.get();
  }
}
