/*
 * Serves one browse list from a folder of a virtual file system: folder resolves the folder from
 * the list definition's parameters, retrieveItems lists and pages its children, and countItems
 * gives the total. Both calls list the folder afresh, so a folder that changes between them can
 * make the count and the pages disagree.
 */
package atg.remote.assetmanager.browse.service.vfs;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the files of a folder of a virtual file system: the retriever
 * parameters "fileSystem" (the file system component) and "path" (the
 * folder, "/" by default). Files are listed by name.
 */
public class VirtualFileRetriever extends GenericService {

  public List<VirtualFile> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex,
                                         int pCount) throws BrowseException {
    VirtualFile folder = folder(pListDefinition);
    List<VirtualFile> files = new ArrayList<VirtualFile>();
    String[] names = folder.list();
    if (names != null) {
      // Sorting the names keeps the order the same from call to call, so page boundaries stay
      // stable.
      Arrays.sort(names);
      for (String name : names)
        files.add(folder.getChild(name));
    }
    // Clamps the start into 0..size: with 5 files, start 3 and count 10 give files 3 and 4, start
    // 7 gives an empty page, and a negative count means to the end.
    int from = Math.max(0, Math.min(pStartIndex, files.size()));
    int to = (pCount < 0) ? files.size() : Math.min(files.size(), from + pCount);
    // Copies the sublist so the result is not a view of the local list.
    return new ArrayList<VirtualFile>(files.subList(from, to));
  }

  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) throws BrowseException {
    String[] names = folder(pListDefinition).list();
    return (names == null) ? 0 : names.length;
  }

  VirtualFile folder(ListDefinition pListDefinition) throws BrowseException {
    Object fs = pListDefinition.getParameter("fileSystem");
    // A string is taken as a component name and resolved through this service; a value that is
    // already a file system is used as it is.
    if (fs instanceof String)
      fs = resolveName((String) fs);
    if (!(fs instanceof VirtualFileSystem))
      throw new BrowseException("List " + pListDefinition.getId() + " names no file system");
    Object path = pListDefinition.getParameter("path");
    VirtualFile folder = ((VirtualFileSystem) fs).getFile(path == null ? "/" : path.toString());
    if (folder == null || !folder.isDirectory())
      throw new BrowseException("No folder " + path);
    return folder;
  }
}
