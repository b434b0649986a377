package atg.md;

/**
 * A LevelMetaData is an object that encapsulates meta data for Level 
 * objects. A Level is an ordered collection of Members along a 
 * Hierarchy. For example, a Time Level may consist of February 20, 2002, 
 * February 21, 2002, and February 22, 2002 members. LevelMetaData 
 * objects are intended to be shared among instances of Level objects. 
 */
public interface LevelMetaData {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/LevelMetaData.java#2 $$Change: 768647 $";

  /**
   * Get the name of this Level: usually a string property expression used
   * to access the actual Level.
   *
   * @return Level name
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String getName() throws MDException;

  /**
   * Get the meta data for the Members of this Level.
   *
   * @return Member meta data
   * @exception MDException when an error occurs during the fetch operation.
   */
  public MemberMetaData getMemberMetaData() throws MDException;
}
