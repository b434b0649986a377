package atg.md;

/**
 * A Member is a logical unit of information along a single Dimension of
 * a Hierarchy. For example, George W. Bush could be seen as a 
 * Member along the USAPresidents Hierarchy in the Time Dimension. 
 * A Member can be seen as a logical record that is an entry in a 
 * particular Level.
 */
public interface Member {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Member.java#2 $$Change: 768647 $";

  /**
   * Get an object representation of a Member along with all its properties
   * or attributes of the Member.
   *
   * @return A java Object representation of a Member.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Object getValue() throws MDException;

  /**
   * Get a property value of a specified Member.
   *
   * @param pPropertyName - name of property to fetch
   * @return The value of a property corresponding to the specified attribute
   * of the Member.
   * @exception MDException when an error occurs during the fetch operation if
   * the property requested is not found in the data model of the Member.
   */
  public Object getPropertyValue(String pPropertyName) throws MDException;

  /**
   * Get the Member meta data.
   *
   * @return Member meta data
   * @exception MDException when an error occurs during the fetch operation.
   */
  public MemberMetaData getMemberMetaData() throws MDException;
}
