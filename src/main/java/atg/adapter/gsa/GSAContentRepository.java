/*
 * Exposes a repository's items as a content tree: folders and content items point to their parent
 * folder through the folder property and are named by the name property. A path is resolved by
 * walking down from the root folder one name at a time. Each step loads every candidate item with
 * an RQL ALL query and keeps the one whose parent and name match. Paths are built the other way,
 * by following parents up. Folder and Content wrap stored items and delegate to them, adding the
 * path and child listings.
 */
package atg.adapter.gsa;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.content.ContentRepository;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.rql.RqlStatement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A GSARepository whose items are kept in folders: the items of the folder item descriptor
 * (folder="true") and of every other descriptor that has the parent folder property form a
 * tree. An item's path is the names of its folders and its own name, each after the path
 * separator; the root folder is the folder without a parent and has the path of the separator.
 */
public class GSAContentRepository extends GSARepository implements ContentRepository
{
  /**
   * These are defaults for the folder property, the name property and the separator; all three are
   * read at every lookup, so changing them changes how existing items are found.
   */
  String mFolderProperty = "parentFolder";
  String mNameProperty = "name";
  String mPathSeparator = "/";

  /** The property of folders and content items that holds their folder */
  public String getFolderProperty() {
    return mFolderProperty;
  }

  public void setFolderProperty(String pFolderProperty) {
    mFolderProperty = pFolderProperty;
  }

  /** The property of folders and content items that holds their name in a path */
  public String getNameProperty() {
    return mNameProperty;
  }

  public void setNameProperty(String pNameProperty) {
    mNameProperty = pNameProperty;
  }

  public String getPathSeparator() {
    return mPathSeparator;
  }

  public void setPathSeparator(String pPathSeparator) {
    mPathSeparator = pPathSeparator;
  }

  //-------------------------------------
  // ContentRepository

  public ContentRepositoryFolder getRootFolder() throws RepositoryException {
    // The first folder item whose folder property is null is taken as the root; with no folder
    // descriptor or no such item, there is no root.
    for (RepositoryItem folder : listFolderItems())
      if (folder.getPropertyValue(mFolderProperty) == null)
        return new Folder(folder);
    return null;
  }

  public ContentRepositoryFolder getFolder(String pFolderId) throws RepositoryException {
    GSAItemDescriptor desc = getFolderItemDescriptor();
    // No folder descriptor means there are no folders at all.
    if (desc == null || pFolderId == null)
      return null;
    RepositoryItem folder = getItem(pFolderId, desc.getItemDescriptorName());
    return (folder == null) ? null : new Folder(folder);
  }

  public ContentRepositoryFolder getFolderByPath(String pPath) throws RepositoryException {
    RepositoryItem item = findByPath(pPath, true);
    return (item == null) ? null : new Folder(item);
  }

  public ContentRepositoryItem getItemByPath(String pPath) throws RepositoryException {
    RepositoryItem item = findByPath(pPath, false);
    return (item == null) ? null : new Content(item);
  }

  public RepositoryItem[] getItemsByPath(String[] pPaths) throws RepositoryException {
    RepositoryItem[] items = new RepositoryItem[pPaths.length];
    for (int i = 0; i < pPaths.length; i++)
      items[i] = getItemByPath(pPaths[i]);
    return items;
  }

  //-------------------------------------

  List<RepositoryItem> listFolderItems() throws RepositoryException {
    GSAItemDescriptor desc = getFolderItemDescriptor();
    return (desc == null) ? new ArrayList<RepositoryItem>() : listItems(desc.getItemDescriptorName());
  }

  List<RepositoryItem> listItems(String pDescriptorName) throws RepositoryException {
    List<RepositoryItem> items = new ArrayList<RepositoryItem>();
    // Loads every item of the descriptor's view; a null result is treated as no items.
    RepositoryItem[] found = RqlStatement.parseRqlStatement("ALL").executeQuery(getView(pDescriptorName), new Object[0]);
    if (found != null)
      for (RepositoryItem item : found)
        items.add(item);
    return items;
  }

  /** The names of the descriptors of content items: those with the folder property that are not folders */
  List<String> contentDescriptorNames() throws RepositoryException {
    List<String> names = new ArrayList<String>();
    for (String name : getItemDescriptorNames()) {
      GSAItemDescriptor desc = (GSAItemDescriptor) getItemDescriptor(name);
      // A descriptor counts as content when it is not marked as a folder and has the folder
      // property.
      if (!desc.isFolder() && desc.getGSAPropertyDescriptor(mFolderProperty) != null)
        names.add(name);
    }
    return names;
  }

  static boolean isIn(RepositoryItem pItem, RepositoryItem pFolder, String pFolderProperty) {
    Object parent = pItem.getPropertyValue(pFolderProperty);
    // Parents are compared by repository id, so two item objects for the same stored folder still
    // match; an item without a parent is in no folder.
    return parent instanceof RepositoryItem
      && ((RepositoryItem) parent).getRepositoryId().equals(pFolder.getRepositoryId());
  }

  /** The folder (pFolder true) or content item at pPath, or null */
  RepositoryItem findByPath(String pPath, boolean pFolder) throws RepositoryException {
    if (pPath == null)
      return null;
    // Without a root folder, no path resolves.
    RepositoryItem folder = (RepositoryItem) getRootFolder();
    if (folder == null)
      return null;
    // Unwraps the root Folder back to its stored item so that each step compares stored items.
    folder = ((Folder) folder).mItem;
    List<String> names = new ArrayList<String>();
    // Empty pieces are dropped, so with separator / the path /a//b/ gives the names a and b; the
    // separator is quoted so it matches literally.
    for (String name : pPath.split(java.util.regex.Pattern.quote(mPathSeparator)))
      if (name.length() > 0)
        names.add(name);
    // A path made only of separators names the root, which is a folder and never a content item.
    if (names.isEmpty())
      return pFolder ? folder : null;
    for (int i = 0; i < names.size(); i++) {
      boolean last = (i == names.size() - 1);
      RepositoryItem next = null;
      List<RepositoryItem> candidates = new ArrayList<RepositoryItem>();
      // Every step but the last must be a folder; the last one is searched among folders or
      // content items, depending on pFolder.
      if (!last || pFolder)
        candidates.addAll(listFolderItems());
      else
        for (String desc : contentDescriptorNames())
          candidates.addAll(listItems(desc));
      // When several children share a name, the last one listed wins.
      for (RepositoryItem candidate : candidates)
        if (isIn(candidate, folder, mFolderProperty) && names.get(i).equals(candidate.getPropertyValue(mNameProperty)))
          next = candidate;
      // A missing name anywhere along the path makes the whole lookup return null.
      if (next == null)
        return null;
      folder = next;
    }
    return folder;
  }

  String pathOf(RepositoryItem pItem) {
    StringBuilder path = new StringBuilder();
    RepositoryItem item = pItem;
    // Walks up the parents, prepending the separator and the name, and stops at the item without a
    // parent, so the root adds nothing: a document doc in folder a under the root gives /a/doc.
    while (item != null && item.getPropertyValue(mFolderProperty) != null) {
      path.insert(0, mPathSeparator + item.getPropertyValue(mNameProperty));
      item = (RepositoryItem) item.getPropertyValue(mFolderProperty);
    }
    // The root itself, or a null item, yields just the separator.
    return (path.length() == 0) ? mPathSeparator : path.toString();
  }

  /** A stored item seen as an item of a folder */
  class Entry implements atg.repository.content.FolderItem {
    RepositoryItem mItem;

    Entry(RepositoryItem pItem) {
      mItem = pItem;
    }

    /**
     * Computed from the parent chain on each call, not stored.
     */
    public String getItemPath() { return pathOf(mItem); }
    public String getRepositoryId() { return mItem.getRepositoryId(); }
    public Object getPropertyValue(String pPropertyName) { return mItem.getPropertyValue(pPropertyName); }
    public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return mItem.getItemDescriptor(); }
    public String getItemDisplayName() { return mItem.getItemDisplayName(); }
    public atg.repository.Repository getRepository() { return mItem.getRepository(); }
    public boolean isTransient() { return mItem.isTransient(); }
    public Collection<String> getContextMemberships() throws RepositoryException { return mItem.getContextMemberships(); }
    public String toString() { return mItem.toString(); }
  }

  class Folder extends Entry implements ContentRepositoryFolder {
    Folder(RepositoryItem pItem) {
      super(pItem);
    }

    public String getFolderId() {
      return mItem.getRepositoryId();
    }

    public String[] getChildFolderIds() {
      List<String> ids = new ArrayList<String>();
      try {
        // Scans every folder item for those whose parent is this folder.
        for (RepositoryItem folder : listFolderItems())
          if (isIn(folder, mItem, mFolderProperty))
            ids.add(folder.getRepositoryId());
      }
      catch (RepositoryException exc) {
        // A failed query is logged, and the ids found so far are returned.
        if (isLoggingError())
          logError(exc);
      }
      return ids.toArray(new String[ids.size()]);
    }

    public String[] getChildContentPaths() {
      List<String> paths = new ArrayList<String>();
      try {
        // Looks through all content descriptors; children are reported by path, not by id.
        for (String desc : contentDescriptorNames())
          for (RepositoryItem item : listItems(desc))
            if (isIn(item, mItem, mFolderProperty))
              paths.add(pathOf(item));
      }
      catch (RepositoryException exc) {
        if (isLoggingError())
          logError(exc);
      }
      return paths.toArray(new String[paths.size()]);
    }
  }

  class Content extends Entry implements ContentRepositoryItem {
    Content(RepositoryItem pItem) {
      super(pItem);
    }

    /** The value of the property pKey as a stream: text as UTF-8, bytes as they are */
    public InputStream getContentByKey(Object pKey) {
      // The key is turned into a property name with String.valueOf.
      Object value = mItem.getPropertyValue(String.valueOf(pKey));
      if (value instanceof byte[])
        return new ByteArrayInputStream((byte[]) value);
      // Any other non-null value is streamed as the UTF-8 bytes of its toString; a null value
      // gives a null stream.
      if (value != null)
        return new ByteArrayInputStream(value.toString().getBytes(StandardCharsets.UTF_8));
      return null;
    }
  }
}
