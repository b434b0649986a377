package atg.search.routing.command.indexing;

/************************************************************************
 * A base class for a command that is used to supplement a higher-level
 * command.
 */

public abstract class IndexingRequestFragment extends
    IndexingRequest
{
  //-----------------------------------------------------------------------------------------------
  /** Version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexingRequestFragment.java#2 $$Change: 768669 $";

  //-----------------------------------------------------------------------------------------------

  /**
   * Get the indexing type this content represents
   */
  @Override
  public IndexingType getIndexingType() {
    // A fragment only supplements another command, so it claims no indexing type. Its layer stays
    // the inherited physical default.
    return IndexingType.NONE;
  }

} // end of IndexingRequestFragment.java
