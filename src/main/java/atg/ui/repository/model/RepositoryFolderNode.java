/*
 * Tree node for a folder in a folder repository; it extends RepositoryItemNode and always allows
 * children. The ContentRepositoryFolder constructor reads display name, folder id and item path
 * from the folder and passes the folder itself as the secured object. The six-argument constructor
 * also makes the folder path the tree path, while the RepositoryItem and RepositoryItemState
 * constructors hand everything to the superclass.
 */
package atg.ui.repository.model;

import atg.repository.RepositoryItem;
import atg.repository.content.ContentRepositoryFolder;

/**
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryFolderNode.java#2 $$Change: 768647 $
 */

public class RepositoryFolderNode extends RepositoryItemNode {
  
  static final long serialVersionUID= 1985944838267756664L;
  
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryFolderNode.java#2 $" +
    "$Change: 768647 $";

  //--------------------------------------------------------------------
    
  String mFolderPath;

  //--------------------------------------------------------------------
    
    public RepositoryFolderNode(String pRep, ContentRepositoryFolder pItem)
    {
      this(pRep, 
           pItem.getItemDisplayName(),
           pItem.getFolderId(),
           pItem.getItemPath(),
           null, // ICON
           pItem);
    } // RepositoryFolderNode
    
    public RepositoryFolderNode (String pRep
                                , String pName
                                , String pId
                                , String pFolderPath
                                , String pIcon
                                , Object pSecuredObject)
    {
      super(pRep, pName, pId, pFolderPath, pIcon, pSecuredObject);
      // The tree path is set explicitly to the folder path after the superclass has run.
      setTreePath(pFolderPath);
    } // RepositoryFolderNode
    
  public RepositoryFolderNode(RepositoryItem pItem) {
	  // Unlike the path-based constructors, this one and the next set no tree path here.
	  super(pItem);
  }

  public RepositoryFolderNode(RepositoryItemState pItemState) {
	  super(pItemState);
  }

    //-------------------------------------
    // older methods
    //-------------------------------------
  public boolean getAllowsChildren() {
    return true;
  }

  //-------------------------------------
  
} // RepositoryFolderNode
