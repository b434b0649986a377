package atg.search.routing.command.indexing;

/**
 * This class stores an indexing type enumeration.
 */

public class IndexingType extends atg.core.util.Enum {
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/"
      + "command/indexing/IndexingType.java#2 $$Change: 768669 $";

  // ---------------------------------------------------------

  /**
   * private constructor for IndexingType
  *
  * @param pEnumName String name of the indexing type. (Case sensitive)
  * @param pOrdinalVal int enum value.
  */
  private IndexingType (String pEnumName, int pOrdinalVal)
  {
    // The ordinal is also the code used by getCode and lookupType, so each constant needs a
    // distinct one.
    super(pEnumName, pOrdinalVal);
  } // End IndexingType(String, int)

  /** Pre */
  public static final IndexingType PRE = new IndexingType("pre",0);
  /** Content */
  public static final IndexingType CONTENT = new IndexingType("content",1);
  /** Post */
  public static final IndexingType POST = new IndexingType("post",2);
  /** Util */
  public static final IndexingType UTIL = new IndexingType("util",3);
  /** None */
  public static final IndexingType NONE = new IndexingType("none",4);
  /** This MUST be last as it denotes the number of indexing types, 5 */
  public static final IndexingType NUM_TYPES = new IndexingType("numtypes",5);

  /**
   * @return The code for this indexing type.
   */
  public int getCode() {
    // The code is the ordinal; for example, CONTENT gives 1.
    return super.getOrdinal();
  }

  /**
   * Locate an indexing type from its code.
   *
   * @param pCode A code of this type.
   *
   * @return IndexingType object the matches the specified code (ordinal) provided.
   */
  public static IndexingType lookupType(int pCode)
  {
    // Finds the constant whose ordinal equals pCode; for example, 3 gives UTIL.
    return (IndexingType)lookup(IndexingType.class, pCode);
  } // end of lookupType(int)
} // end of IndexingType
