package atg.ui.document.wizard;

/**
 * <p>
 * This is a default implementation of a document wizard that allows the user to
 * enter the minimum required information to create a new document.
 * <p>
 * If the template includes a title, the wizard shows a title page; the
 * title entered there is placed in the template defined by the page file
 * passed to the wizard.
 */
public class DefaultDocumentWizard extends DocumentWizard {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/DefaultDocumentWizard.java#2 $$Change: 768621 $";

  protected DocumentTitlePage mDocumentTitlePage;

  /**
   * Interface method that should be implemented by all document wizards.
   *
   * @return the text to insert into the document
   */
  public String getText() {
    // The template file is read and formatted with MessageFormat by formatTemplate.
    return formatTemplate(getTemplate().getTemplateFile(),
      getTemplateFormatArgs());
  } // getText

  /**
   * Method called by superclass to add pages to the wizard.
   */
  public void addPages() {
    if (getTemplate().isTitleIncluded()) {
      mDocumentTitlePage = new DocumentTitlePage();
      addPage(mDocumentTitlePage);
    } // if title field is included in the page file
  } // addPages

  /**
   * Returns the arguments to use as parameters to the page file template
   * when formatting the page file.
   *
   * @return an array of Strings to use as parameters to the page file when
   *         calling <code>java.text.MessageFormat.format(...)</code>
   */
  protected Object[] getTemplateFormatArgs() {
    String strTitleString = null;

    // Must test the same flag as addPages, since mDocumentTitlePage exists only when the template
    // includes a title. Without a title the argument is an empty string.
    if (getTemplate().isTitleIncluded()) {
      strTitleString = mDocumentTitlePage.getTitleString();
    } else {
      strTitleString = "";
    } // else

    // The single element fills placeholder {0} in the template file.
    Object[] args =
    {
      strTitleString,
    }; // args

    return args;
  }

}
