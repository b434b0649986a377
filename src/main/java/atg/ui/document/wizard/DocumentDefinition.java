package atg.ui.document.wizard;

/**
 * This interface should be implemented by all document wizards in order to
 * define the behavior of the wizard.
 */
public interface DocumentDefinition {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/DocumentDefinition.java#2 $$Change: 768621 $";

  /**
   * Returns the text to place in the document.
   */
  public String getText();

  /**
   * Returns the default name suggested by the wizard
   */
  public String getDefaultName();

} // DocumentDefinition
