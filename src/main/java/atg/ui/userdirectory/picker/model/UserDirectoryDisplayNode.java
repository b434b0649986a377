package atg.ui.userdirectory.picker.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class represents all nodes in the 
 * user directory browser. 
 * 
 * <p>
 * All displayable nodes in the browser inherit
 * from this class within the model.
 */

public class UserDirectoryDisplayNode implements UserDirectoryItem, UserDirectoryStructure, Serializable
{

	/**
	 * Fixed so nodes serialized earlier still deserialize; changing it makes those streams fail
	 * with InvalidClassException.
	 */
	static final long serialVersionUID = -2655837436353197703L;


	//-------------------------------------
	/**
	 * This is the class version string.
	 */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryDisplayNode.java#2 $$Change: 768621 $";

	//-------------------------------------
	/**
	 * Display Types
	 */
  public static final String ORGANIZATION_DISPLAY_TYPE = "organizations";
  /**
   * These strings are what UserDirectoryNodeUtilities maps to and from principal classes; groups
   * and roles both map to Role.
   */
  public static final String GROUP_DISPLAY_TYPE = "groups";
  public static final String ROLE_DISPLAY_TYPE = "roles";
  public static final String USER_DISPLAY_TYPE = "individuals";

	//---------------------------------------------------------------------------
	// Instance Variables

	/**
	 * The user directory name.
	 */
  String mUserDirectoryName;

	/**
	 * The primary key.
	 */
  Object mPrimaryKey;

	/**
	 * The name of the node.
	 */
  String mName = "";

	/**
	 * The path of the node.
	 */
  String mPath;

  /**
   * Stays null unless setType is called or a subclass overrides getType; equals then treats the
   * node as unequal to every node.
   */
  String	mType = null;

	//---------------------------------------------------------------------------
	/**
	 * Constructs a UserDirectoryDisplayNode with the specified name and
	 * primary key.
	 *
	 * @param pUserDirName name of the user directory
	 * @param pName  name of this node
	 * @param pPrimaryKey primary key of this node
	 */
  public UserDirectoryDisplayNode(String pUserDirName, String pName, Object pPrimaryKey) {
    // The path stays null when this constructor is used.
    this(pUserDirName, pName, pPrimaryKey, null);
  }


	//---------------------------------------------------------------------------
	/**
	 * Constructs a UserDirectoryDisplayNode with the specified name and
	 * primary key and a specified path.
	 *
	 * @param pUserDirName name of the user directory
	 * @param pName  name of this node
	 * @param pPrimaryKey primary key of this node
	 * @param pPath the path of this node
	 */
  public UserDirectoryDisplayNode(String pUserDirName, String pName, Object pPrimaryKey, String pPath) {
    mUserDirectoryName = pUserDirName;
    mPrimaryKey = pPrimaryKey;
    mPath = pPath;
    mName = pName;
  }


	//---------------------------------------------------------------------------
	/**
	 * Gets the user directory name associated to this node.
	 *
	 * @return the user directory name 
	 */
  public String getUserDirectoryName() {
    return mUserDirectoryName;
  }

	//---------------------------------------------------------------------------
	/**
	 * Sets the user directory name for this node.
	 *
	 * @param pUserDirectoryName the user directory name
	 */
  public void setUserDirectoryName(String pUserDirectoryName) {
    mUserDirectoryName = pUserDirectoryName;
  }

	//---------------------------------------------------------------------------
	/**
	 * Gets the primary key for this node.
	 *
	 * @return the primary key
	 */
  public Object getPrimaryKey() {
    return mPrimaryKey;
  }

	//---------------------------------------------------------------------------
	/**
	 * Gets the name for this node.
	 *
	 * @return the name
	 */
  public String getName() {
    return mName;
  }

	//---------------------------------------------------------------------------
	/**
	 * Sets the name for this node.
	 *
	 * @param pName the name
	 */
  public void setName(String pName) {
    mName = pName;
  }

	//---------------------------------------------------------------------------
	/**
	 * Gets the path for this node.
	 *
	 * @return the path
	 */
  public String getPath() {
    return mPath;
  }

	//---------------------------------------------------------------------------
	/**
	 * Sets the path for this node.
	 *
	 * @param pPath the path
	 */
  public void setPath(String pPath) {
    mPath = pPath;
  }

	//---------------------------------------------------------------------------
	/**
	 * Gets the type for this node.
	 *
	 * @return the type
	 */
  public String getType() { return mType; }

	//---------------------------------------------------------------------------
	/**
	 * Sets the type for this node.
	 *
	 * @param pType the type of this node
	 */
  public void setType(String pType) { mType = pType; }

	//---------------------------------------------------------------------------
	/**
	 * Returns children underneath this element.
	 * @param mUserDirectoryClient the client to use to retrieve the children
	 */

  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient mUserDirectoryClient) {
    // Null means no children, so populateNode adds none even though getAllowsChildren reports
    // true.
    return null;
  }

	//---------------------------------------------------------------------------
	/**
	 * Returns the name of the icon resource for this node.
	 * @return the name of an icon to use when displaying the item
	 */
  public String getIconResourceString() {
    return null;
  }

	/**
	 * Returns whether or not this element can have children.
	 * @return true/false can this item have children
	 */
  public boolean getAllowsChildren() {
    return true;
  }

  /**
   * Returns the name of this node
   * @return the name of this node
   */
  public String toString() {
    // UserDirectorySortOrder compares nodes by this string, so a node with a null name cannot be
    // sorted.
    return getName();
  }
  
  /**
   * Equal only when this node's primary key, type and directory name are all non-null and match
   * the other node's. Name and path are ignored, and hashCode uses the same three fields.
   */
  public boolean equals(Object obj) {
    if(obj instanceof UserDirectoryDisplayNode) {
      if(getPrimaryKey() != null && mUserDirectoryName != null && getType() != null &&
         getPrimaryKey().equals(((UserDirectoryDisplayNode)obj).getPrimaryKey()) &&
         getType().equals(((UserDirectoryDisplayNode)obj).getType()) &&
         mUserDirectoryName.equals(((UserDirectoryDisplayNode)obj).getUserDirectoryName()))
        return true;
    }
      
    return false;
  }

  /**
   * Returns a hash code built from the primary key, type and directory name.
   * @return the hash code of this node
   */
  public int hashCode() {
    int hash = Objects.hashCode(getPrimaryKey());
    hash = 31 * hash + Objects.hashCode(getType());
    return 31 * hash + Objects.hashCode(mUserDirectoryName);
  }

}

//--------------------------------------------------------------------------
// EOF
