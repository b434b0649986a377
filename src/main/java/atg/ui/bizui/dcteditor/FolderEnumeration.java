/*
 * Lazily turns each child of an InFoldersRuleTree into a display string for one folder. The first
 * call to getFolder or getId reads every child as a ConstantRuleNode, keeps each value's string
 * form as a folder id, and asks the content model for all the folder nodes in one call.
 * nextElement then walks the children in order. For each child it prefers the folder's name, falls
 * back to its id, and formats an unknown-folder message when no folder came back. Any failure
 * during lookup reaches the caller as NoSuchElementException.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.InFoldersRuleTree;
import atg.ui.repository.model.RepositoryFolderNode;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the display names of the folders in an
 * <code>InFoldersRuleTree</code>.
 */
class FolderEnumeration
  implements Enumeration
{
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/FolderEnumeration.java#2 $$Change: 768647 $";

  //-------------------------------------
  DynamicContentModel mModel;
  InFoldersRuleTree mRuleTree;
  /**
   * Fixed at construction from the child count, so children added to the tree later are never
   * enumerated.
   */
  int mLength;
  int mNextIndex;

  String[] mIds;
  /**
   * Parallel to mIds; stays null until populateItems runs, and that null is the only lazy-load
   * flag.
   */
  RepositoryFolderNode[] mItems;

  //-------------------------------------
  FolderEnumeration(DynamicContentModel pContentModel,
		    InFoldersRuleTree pRuleTree)
  {
    mModel = pContentModel;
    mRuleTree = pRuleTree;
    mLength = pRuleTree.getNumNodes();
    mNextIndex = 0;
  }

  /**
   * Returns next folder name.  Must be cast to String.
   */
  public Object
  nextElement()
    throws NoSuchElementException
  {
    // Make sure the folder exists.
    RepositoryFolderNode folder;
    String name;

    // Past the end, the array index fails inside getFolder and comes back as
    // NoSuchElementException, as the Enumeration contract expects.
    if ((folder = getFolder(mNextIndex)) != null)
    {
      name = folder.getName();

      if (name == null || name.length() == 0)
      {
	name = getId(mNextIndex);
      }
    }
    else
    {
      // The raw id is passed as argument {0} of the UNKNOWN_FOLDER_ID pattern.
      Object[] args = {getId(mNextIndex)};
      name = MessageFormat.format(Strings.UNKNOWN_FOLDER_ID, args);
    }
    
    // The cursor moves only after a name is produced, so a thrown lookup leaves it on the same
    // child.
    mNextIndex++;
    return name;
  } // nextElement

  public boolean
  hasMoreElements()
  {
    return mNextIndex < mLength;
  }

  //-------------------------------------
  protected void
  populateItems()
  {
    mIds = new String[mLength];

    for (int i = 0; i < mLength; i++)
    {
      // A child that is not a ConstantRuleNode, or one with a null value, throws here; getFolder
      // and getId turn that into NoSuchElementException.
      ConstantRuleNode node = (ConstantRuleNode)mRuleTree.getNode(i);
      mIds[i] = node.getValue().toString();
    }

    mItems = mModel.getRepositoryFolders(mIds);
  } // populateItems

  protected RepositoryFolderNode
  getFolder(int pIndex)
    throws NoSuchElementException
  {
    try
    {
      if (mItems == null) populateItems();
      return mItems[pIndex];
    }
    catch (Exception ex)
    {
      // The stack trace is printed, but the thrown NoSuchElementException carries no cause.
      ex.printStackTrace();
      throw new NoSuchElementException();
    }

  } // getFolder

  protected String
  getId(int pIndex)
    throws NoSuchElementException
  {
    try
    {

      // The check is on mItems rather than mIds because populateItems fills both in one pass.
      if (mItems == null)
      {
        populateItems();
      }

      return mIds[pIndex];
    }
    catch (Exception exc)
    {
      throw new NoSuchElementException();
    }

  }
} // FolderEnumeration
