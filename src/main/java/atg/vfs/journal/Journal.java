/*
 * Keeps an append-only, in-memory list of file changes, each stamped with the wall-clock time it
 * was added. Writers call addEntry; readers call getEntryCount to note a position and later
 * getEntries with it to fetch only what came after. All three methods synchronize on the journal,
 * so a position stays consistent between writers and readers.
 */
package atg.vfs.journal;

import atg.vfs.VirtualPath;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes made to the files of a virtual file system, in the order they were made: each entry
 * names the file and what was done to it. Readers remember how many entries they have seen and
 * ask for the ones after.
 */
public class Journal
{
  /** A file was created */
  public static final int CREATE = 1;
  /** A file's content changed */
  public static final int UPDATE = 2;
  /** A file was renamed to this path */
  public static final int RENAME_TO = 3;
  /** A file was deleted */
  public static final int DELETE = 4;
  /** A file was replaced by another one of the same path */
  public static final int REPLACE = 5;

  /** One change: the file's path, the operation and when it was made */
  public static class Entry
  {
    VirtualPath mVirtualPath;
    int mOperation;
    long mTime;

    public Entry(VirtualPath pVirtualPath, int pOperation, long pTime) {
      mVirtualPath = pVirtualPath;
      mOperation = pOperation;
      mTime = pTime;
    }

    public VirtualPath getVirtualPath() { return mVirtualPath; }
    public int getOperation() { return mOperation; }
    public long getTime() { return mTime; }

    /**
     * Shows the operation as its number, for example "2 a/b.txt" for an update.
     */
    public String toString() {
      return mOperation + " " + mVirtualPath.getPath("/");
    }
  }

  final List<Entry> mEntries = new ArrayList<Entry>();

  /** Records a change */
  public synchronized Entry addEntry(VirtualPath pVirtualPath, int pOperation) {
    // Only the five operations defined above are accepted; anything outside CREATE..REPLACE fails
    // before anything is recorded.
    if (pOperation < CREATE || pOperation > REPLACE)
      throw new IllegalArgumentException("No journal operation " + pOperation);
    Entry entry = new Entry(pVirtualPath, pOperation, System.currentTimeMillis());
    mEntries.add(entry);
    return entry;
  }

  /** The number of changes recorded so far */
  public synchronized int getEntryCount() {
    return mEntries.size();
  }

  /** The changes recorded after the first pFrom ones */
  public synchronized Entry[] getEntries(int pFrom) {
    // The start is clamped into 0..size: with 5 entries, getEntries(3) gives entries 3 and 4,
    // getEntries(9) gives none, and a negative start gives all five.
    int from = Math.max(0, Math.min(pFrom, mEntries.size()));
    // The sublist is copied into a new array, so the result does not change as more entries are
    // added.
    return mEntries.subList(from, mEntries.size()).toArray(new Entry[mEntries.size() - from]);
  }
}
