package atg.search.routing.command.indexing;

/**
 * The IndexingLayer class is a type-safe enum that indicates what layer
 * of the index a request is going to be sent to.
 */ 
public class IndexingLayer
  extends atg.core.util.Enum
{
  /**
   * The class version.
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexingLayer.java#2 $$Change: 768669 $";

  /**
   * Constructor.
   * 
   * @param enumName The name of the enum.
   * @param ordinalVal The ordinal value of the enum. 
   */
  private IndexingLayer(String enumName,
      int ordinalVal)
  {
    // The name is the lookup key and the ordinal is the numeric value, with LOGICAL as 0 and
    // PHYSICAL as 1. Each command picks its layer in getIndexingLayer.
    super(enumName,
        ordinalVal);
  }
  
  /**
   * Logical tier.
   */
  public static final IndexingLayer LOGICAL = new IndexingLayer("logical", 0);
  
  /**
   * Physical tier.
   */
  public static final IndexingLayer PHYSICAL = new IndexingLayer("physical", 1); 
  
}
