package atg.ui.userdirectory.picker.model;

/**
 * Interface whose methods are common for items having types "user" "group" or
 * "role".
 */

public interface UserDirectoryItem 
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryItem.java#2 $$Change: 768621 $";
  
  
	/**
	 * Gets the type of this node.
	 *
	 * @return the type
	 */
  public String getType();
  
	/**
	 * Gets the name of the node.
	 *
	 * @return the name
	 */
  public String getName();


	/**
	 * Gets the path of the node.
	 *
	 * @return the path
	 */
  public String getPath();
  
	/**
	 * Gets the name of the user directory service.
	 *
	 * @return the name of the user directory service
	 */
  public String getUserDirectoryName();
  
	/**
	 * Gets the primary key that uniquely identifies this node.
	 *
	 * @return the primary key
	 */
  public Object getPrimaryKey();
}
