package atg.vfs.repository;

/**
 * A virtual file system whose files and folders are items of a content
 * repository (contentRepository): the item types of its files are
 * fileDescriptorNames, that of its folders mutableFolderDescriptorName.
 */
public class RepositoryVirtualFileSystem extends ContentRepositoryVFSService
{
}
