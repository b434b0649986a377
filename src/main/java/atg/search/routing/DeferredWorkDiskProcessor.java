/*
 * Stores deferred indexing requests in one file and replays them in order. put serializes a
 * DeferredWork in memory, then appends a four-byte length and those bytes. get reads a length,
 * then exactly that many bytes, and rebuilds the request. The write and read streams open on first
 * use and are shared by all methods under the object's lock. close drops both and resets the read
 * position, so after addWork, move or deleteWork reading starts again from the first record.
 */
package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.IndexingRequestDeferredWork;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps deferred commands in a file: each one as its length followed by the
 * serialized DeferredWork. Reading starts at the beginning and goes on from the
 * last command read.
 */
public class DeferredWorkDiskProcessor implements DeferredWorkProcessor {

  private File mFile;
  private DataOutputStream mOut;
  private DataInputStream mIn;
  private int mRecordsRead;
  /**
   * This is -1 when no record is pending. Otherwise it is the length read for a record whose bytes
   * have not yet been consumed, which skipCurrent then skips.
   */
  private int mCurrentLength = -1;
  private String mCurrentWorkDescription;

  /**
   * @param pPath the file the commands are kept in
   */
  public DeferredWorkDiskProcessor(String pPath) {
    mFile = new File(pPath);
  }

  public File getFile() {
    return mFile;
  }

  public synchronized void put(IndexingRequest pRequest) throws IOException, IncompleteCommandException {
    DeferredWork work = new DeferredWork(pRequest);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Each record gets its own object stream header, so every record can be read back on its own.
    try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
      oos.writeObject(work);
    }
    if (mOut == null) {
      File dir = mFile.getAbsoluteFile().getParentFile();
      if (dir != null)
        dir.mkdirs();
      // Opened in append mode, so records already in the file are kept.
      mOut = new DataOutputStream(new FileOutputStream(mFile, true));
    }
    mOut.writeInt(bytes.size());
    bytes.writeTo(mOut);
    mOut.flush();
  }

  public synchronized IndexingRequest get() throws DeferredWorkException {
    try {
      // Records this object has put are written out before reading, so get can return them.
      if (mOut != null)
        mOut.flush();
      if (mIn == null) {
        if (!mFile.exists())
          return null;
        mIn = new DataInputStream(new FileInputStream(mFile));
      }
      if (mCurrentLength < 0) {
        try {
          // A 300-byte record is stored as its length 300 and then 300 bytes, so the next length
          // starts 304 bytes further on.
          mCurrentLength = mIn.readInt();
        }
        catch (EOFException e) {
          // No further length means the end of the queue. The stream stays open, so a later get
          // after more puts reads on from here.
          return null;
        }
      }
      byte[] record = new byte[mCurrentLength];
      mIn.readFully(record);
      // If readFully threw, the length is still set and skipCurrent passes over the record. If
      // only deserialization fails, the record is already consumed and counted.
      mCurrentLength = -1;
      mRecordsRead++;
      DeferredWork work;
      try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(record))) {
        work = (DeferredWork) ois.readObject();
      }
      mCurrentWorkDescription = "command " + mRecordsRead + " of " + mFile + ": " + work.getItemDescription();
      return new IndexingRequestDeferredWork(work);
    }
    catch (IOException | ClassNotFoundException | ClassCastException e) {
      mCurrentWorkDescription = "command " + (mRecordsRead + 1) + " of " + mFile;
      throw new DeferredWorkException("Unable to read " + mCurrentWorkDescription, e);
    }
  }

  public synchronized String getCurrentWorkDescription() {
    return mCurrentWorkDescription;
  }

  public synchronized void skipCurrent() throws IOException {
    if (mIn != null && mCurrentLength >= 0) {
      // a record whose content could not be read: pass over what is left of it
      mIn.skipBytes(mCurrentLength);
      mCurrentLength = -1;
      mRecordsRead++;
    }
  }

  public synchronized void addWork(DeferredWorkProcessor pOther) {
    if (!(pOther instanceof DeferredWorkDiskProcessor) || pOther == this)
      return;
    DeferredWorkDiskProcessor other = (DeferredWorkDiskProcessor) pOther;
    // Both are closed first. The other's buffered output reaches its file, and this one reopens
    // its streams and reads again from its first record.
    other.close();
    if (!other.mFile.exists())
      return;
    close();
    try (FileInputStream in = new FileInputStream(other.mFile);
         FileOutputStream out = new FileOutputStream(mFile, true)) {
      in.transferTo(out);
    }
    catch (IOException e) {
      // On failure the other file is kept rather than deleted.
      throw new IllegalStateException("Unable to add " + other.mFile + " to " + mFile, e);
    }
    other.deleteWork();
  }

  public synchronized void move(String pNewPath) {
    close();
    File target = new File(pNewPath);
    File dir = target.getAbsoluteFile().getParentFile();
    if (dir != null)
      dir.mkdirs();
    // When the file does not exist only the path changes. A failed rename throws and keeps the old
    // path.
    if (mFile.exists() && !mFile.renameTo(target))
      throw new IllegalStateException("Unable to move " + mFile + " to " + target);
    mFile = target;
  }

  public synchronized void close() {
    try {
      if (mOut != null)
        mOut.close();
      if (mIn != null)
        mIn.close();
    }
    catch (IOException e) {
      // nothing more to write or read
    }
    mOut = null;
    mIn = null;
    // Reading restarts at the first record, so the numbers in descriptions restart at 1.
    mRecordsRead = 0;
    mCurrentLength = -1;
  }

  public synchronized void deleteWork() {
    close();
    mFile.delete();
  }
}
