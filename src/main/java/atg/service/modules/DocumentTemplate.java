package atg.service.modules;

/**
 * A module's template for a new document.
 */
public class DocumentTemplate extends Template
{
  public DocumentTemplate(String pName, String pDefaultDescription)
  {
    super(pName, pDefaultDescription);
  }
}
