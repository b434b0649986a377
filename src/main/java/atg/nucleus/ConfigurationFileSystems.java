/*
 * Turns a configuration path into an ordered list of file systems, pairing each one with a
 * descriptor that holds its name and read-only flag. createFromPath builds both arrays side by
 * side and the constructor registers each pair, so index i in mFileSystems corresponds to index i
 * in mDescriptors. The lookups filter the layers by directory presence, by name or by writability,
 * and getDefaultUpdateSystem picks the latest writable layer.
 */
package atg.nucleus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.file.LocalFileSystem;
import atg.vfs.zip.ZipFileSystem;

/**
 * The configuration layers as file systems, earliest first: a directory
 * or a .jar/.zip archive each. Each layer is described by name (its path)
 * and whether it can be written (archives and unwritable directories
 * can't).
 */
public class ConfigurationFileSystems
{
  VirtualFileSystem[] mFileSystems;
  VirtualFileSystemDescriptor[] mDescriptors;

  public ConfigurationFileSystems(VirtualFileSystem[] pFileSystems, VirtualFileSystemDescriptor[] pDescriptors)
  {
    mFileSystems = pFileSystems;
    mDescriptors = pDescriptors;
    // Pairs are registered only up to the shorter of the two arrays; extra entries in the longer
    // one are kept but never registered.
    for (int i = 0; i < pFileSystems.length && i < pDescriptors.length; i++)
      VirtualFileSystemDescriptor.register(pFileSystems[i], pDescriptors[i]);
  }

  /**
   * The layers of a configuration path whose entries are separated by ';'
   * (or the platform's path separator).
   */
  public static ConfigurationFileSystems createFromPath(String pConfigPath) throws IOException
  {
    List<VirtualFileSystem> systems = new ArrayList<VirtualFileSystem>();
    List<VirtualFileSystemDescriptor> descriptors = new ArrayList<VirtualFileSystemDescriptor>();
    // Entries may be separated by ';' or by File.pathSeparator, so on Unix "a;b:c" gives three
    // layers.
    String separators = ";" + File.pathSeparator;
    for (String entry : (pConfigPath == null ? "" : pConfigPath).split("[" + java.util.regex.Pattern.quote(separators) + "]")) {
      entry = entry.trim();
      // Empty entries from doubled or trailing separators add no layer, and a null path yields
      // zero layers.
      if (entry.length() == 0) continue;
      File root = new File(entry);
      String lower = entry.toLowerCase();
      // Only an existing regular file ending in .jar or .zip, in any case, becomes an archive
      // layer; anything else, including a missing path, is treated as a directory.
      if (root.isFile() && (lower.endsWith(".jar") || lower.endsWith(".zip"))) {
        systems.add(new ZipFileSystem(root));
        // The archive layer is always read-only, and the entry text serves as both its name and
        // its path, which select later compares exactly.
        descriptors.add(new VirtualFileSystemDescriptor(entry, entry, true));
      }
      else {
        systems.add(new LocalFileSystem(root));
        // A directory that does not exist yet counts as writable, so it can still become the
        // update layer.
        boolean readOnly = root.exists() && !root.canWrite();
        descriptors.add(new VirtualFileSystemDescriptor(entry, entry, readOnly));
      }
    }
    return new ConfigurationFileSystems(systems.toArray(new VirtualFileSystem[0]),
                                        descriptors.toArray(new VirtualFileSystemDescriptor[0]));
  }

  /**
   * Cloned so callers can't reorder or replace layers; the file system objects themselves are
   * shared.
   */
  public VirtualFileSystem[] getFileSystems() { return mFileSystems.clone(); }

  public VirtualFileSystemDescriptor[] getDescriptors() { return mDescriptors.clone(); }

  /** The descriptor of layer pFileSystem, or null if it is not one of these */
  public VirtualFileSystemDescriptor getDescriptor(VirtualFileSystem pFileSystem)
  {
    for (int i = 0; i < mFileSystems.length; i++) {
      // Matches by identity, so only the exact instance held here is found.
      if (mFileSystems[i] == pFileSystem) return mDescriptors[i];
    }
    return null;
  }

  /** The layers in which pPath is a directory */
  public VirtualFileSystem[] getDirectoryFileSystems(String pPath)
  {
    List<VirtualFileSystem> result = new ArrayList<VirtualFileSystem>();
    for (VirtualFileSystem vfs : mFileSystems) {
      // A null path is looked up as the empty path.
      VirtualFile f = vfs.getFile(pPath == null ? "" : pPath);
      if (f != null && f.isDirectory()) result.add(vfs);
    }
    return result.toArray(new VirtualFileSystem[0]);
  }

  /** The layers named pName */
  public VirtualFileSystem[] getFileSystemsByName(String pName)
  {
    return select(pName, false);
  }

  /** The writable layers named pName */
  public VirtualFileSystem[] getUpdateFileSystemsByName(String pName)
  {
    return select(pName, true);
  }

  VirtualFileSystem[] select(String pName, boolean pWritable)
  {
    List<VirtualFileSystem> result = new ArrayList<VirtualFileSystem>();
    for (int i = 0; i < mFileSystems.length; i++) {
      // Names compare exactly; with pWritable set, read-only layers are skipped, so two layers
      // named "x" of which one is an archive give one result.
      if (mDescriptors[i].getName().equals(pName) && !(pWritable && mDescriptors[i].isReadOnly()))
        result.add(mFileSystems[i]);
    }
    return result.toArray(new VirtualFileSystem[0]);
  }

  /** The layer that changes are written to: the last writable one, or null */
  public VirtualFileSystem getDefaultUpdateSystem()
  {
    // Scans from the end because later layers come later in the path: with layers [dirA, app.jar],
    // dirA is returned.
    for (int i = mFileSystems.length - 1; i >= 0; i--) {
      if (!mDescriptors[i].isReadOnly()) return mFileSystems[i];
    }
    return null;
  }
}
