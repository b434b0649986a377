/*
 * Predicate interface: acceptDocument decides whether a given DocumentTreeObject passes, so
 * callers can select documents without knowing the rule.
 */
package atg.ui.document.model;

public interface DocumentFilter
{
  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentFilter.java#2 $$Change: 768621 $";

  //-------------------------------------
  // methods
  //-------------------------------------

  public boolean acceptDocument(DocumentTreeObject pDoc);
}
