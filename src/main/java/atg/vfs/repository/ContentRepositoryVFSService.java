/*
 * A configurable service that stores a content repository, the item type of its folders and the
 * item types of its files, and describes itself as a file system through a descriptor. The three
 * properties are only stored here; getDescriptor reads the file types at the time it is called.
 */
package atg.vfs.repository;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.vfs.VirtualFileSystemDescriptor;

/**
 * A file system whose folders and files are items of a content repository:
 * folders of the mutable folder item type, files of the file item types.
 */
public class ContentRepositoryVFSService extends GenericService
{
  Repository mContentRepository;
  String mMutableFolderDescriptorName;
  String[] mFileDescriptorNames;

  /** The repository that holds the folders and files */
  public Repository getContentRepository() {
    return mContentRepository;
  }

  public void setContentRepository(Repository pContentRepository) {
    mContentRepository = pContentRepository;
  }

  /** The item type of the folders */
  public String getMutableFolderDescriptorName() {
    return mMutableFolderDescriptorName;
  }

  public void setMutableFolderDescriptorName(String pMutableFolderDescriptorName) {
    mMutableFolderDescriptorName = pMutableFolderDescriptorName;
  }

  /** The item types of the files */
  public String[] getFileDescriptorNames() {
    return mFileDescriptorNames;
  }

  public void setFileDescriptorNames(String[] pFileDescriptorNames) {
    mFileDescriptorNames = pFileDescriptorNames;
  }

  /** @return the descriptor of this file system, naming its file types */
  public VirtualFileSystemDescriptor getDescriptor() {
    // Builds a new descriptor on every call, named by getAbsoluteName() and described by
    // getName(); it is not registered in the shared registry, and since descriptors are equal by
    // name, successive results compare equal.
    VirtualFileSystemDescriptor descriptor = new VirtualFileSystemDescriptor(getAbsoluteName(), getName());
    // A null list becomes an empty file-type array in the descriptor.
    descriptor.setAllFileTypes(mFileDescriptorNames);
    return descriptor;
  }
}
