package atg.md;

import java.util.Properties;

/** A domain represents a space of dimension members all sharing the
 *  same properties (e.g., capabilities).  Domains contain one or
 *  more spaces that may be used for planning purposes.
 */
public interface Domain {
  /**
   * Both specifications are opaque here. Their format and meaning depend on the engine, and each
   * combination of graph and properties can select a different Space of the same domain.
   */
  public final static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Domain.java#2 $$Change: 768647 $";

  /** Retrieve an addressable space in this domain.
   *  @param pGSpec An application-specific block of data describing
   *                which graph is to be utilized.  The format of the
   *                string is application-specific.
   *  @param pPSpec An application-specific block of data describing
   *                name-value properties that further qualify the
   *                space object.  The properties that are utilized
   *                depend on the underlying implementation of the engine.
   *  @return Space The space that corresponds to the subset of data identified
   *                by the pGSpec and pPSpec parameters.
   */
  public Space getSpace (String pGSpec,
                         Properties pPSpec)
  throws MDException;
}
