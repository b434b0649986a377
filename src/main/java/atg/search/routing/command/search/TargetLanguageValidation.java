/*
 * A BaseValidation whose only behavior of its own is the element tag targetLanguage; everything
 * else is inherited.
 */
package atg.search.routing.command.search;

public class TargetLanguageValidation extends BaseValidation {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TargetLanguageValidation.java#2 $$Change: 768669 $";

  @Override
  public String getRequestTag() {
    return "targetLanguage";
  }

}
