/*
 * Turns a local file into the root VirtualFile of a matching file system: a directory is wrapped
 * by LocalFileSystem, and anything else is opened as a zip archive. The flag given at construction
 * is passed on to every ZipFileSystem this creates.
 */
package atg.vfs;

import atg.vfs.file.LocalFileSystem;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;

/**
 * Opens a file of the local file system as the root of a virtual file system: a directory as a
 * LocalFileSystem, a zip or jar archive as a ZipFileSystem.
 */
public class VirtualFileOpenerImpl {

  private final boolean mCloseArchivesAfterIndex;

  /**
   * @param pCloseArchivesAfterIndex whether archives are closed once their entries are indexed
   * (and opened again for each read)
   */
  public VirtualFileOpenerImpl(boolean pCloseArchivesAfterIndex) {
    mCloseArchivesAfterIndex = pCloseArchivesAfterIndex;
  }

  /**
   * @return the root of the file system opened on the file, or null when the file does not exist
   */
  public VirtualFile openVirtualFileFromFile(File pFile) throws IOException {
    // A null or missing file gives null rather than an exception.
    if (pFile == null || !pFile.exists())
      return null;
    // The empty path is the root, so the result is the directory itself.
    if (pFile.isDirectory())
      return new LocalFileSystem(pFile).getFile("");
    // Any existing non-directory is treated as an archive; ZipFile's constructor throws an
    // IOException when it is not one.
    return new ZipFileSystem(pFile, mCloseArchivesAfterIndex).getFile("");
  }
}
