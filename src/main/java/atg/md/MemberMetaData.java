package atg.md;

import atg.beans.DynamicPropertyDescriptor;

/**
 * A MemberMetaData is an object that encapsulates meta data for Members of a 
 * Level. A Level is an ordered collection of Members along a Hierarchy. For 
 * example, a Time Level may consist of February 20, 2002 Members, February 21, 
 * 2002 Members, and February 22, 2002 Members. 
 * <p>
 * Members of a Level store information about each Member of a Level specified
 * by the MemberMetaData. MemberMetaData objects are intended to be 
 * shared among instances of Member objects. 
 */
public interface MemberMetaData {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/MemberMetaData.java#2 $$Change: 768647 $";

  /** Get the underlying type of the Member, e.g., Address, Time, Employee 
   * etc.
   * @return Member type
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Class getMemberType() throws MDException;

  /** Get the property descriptor for a specified property name.
   *
   * @param pName - name of property to access
   * @return A property descriptor for a specified property name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName)
      throws MDException;

  /**
   * Get the DynamicPropertyDescriptors of all attributes of the Member.
   *
   * @return An array of Member DynamicPropertyDescriptors.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DynamicPropertyDescriptor[] getPropertyDescriptors()
      throws MDException;
}
