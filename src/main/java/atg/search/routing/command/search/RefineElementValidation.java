/*
 * Ties the shared checks of BaseValidation to the refineElement request tag, the only thing this
 * subclass supplies.
 */
package atg.search.routing.command.search;

/**
 * Validation for the refineElement request tag.
 */
public class RefineElementValidation extends BaseValidation {
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RefineElementValidation.java#2 $$Change: 768669 $";

  @Override
  public String getRequestTag() {
    return "refineElement";
  }
}
