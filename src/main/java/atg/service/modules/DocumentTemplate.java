/*
 * Extends Template with what a document wizard needs for a new document: the resource to copy, a
 * suggested name, a help identifier and whether to ask for a title.
 */
package atg.service.modules;

/**
 * A module's template for a new document.
 */
public class DocumentTemplate extends Template
{
  /**
   * For configuration through setters; until they are set, the strings are null and
   * isTitleIncluded is false.
   */
  public DocumentTemplate()
  {
  }

  public DocumentTemplate(String pName, String pDefaultDescription)
  {
    super(pName, pDefaultDescription);
  }

  String mTemplateFile;
  String mDefaultName;
  String mHelpID;
  boolean mTitleIncluded;

  /** Class path resource holding the text of the new document */
  public String getTemplateFile() { return mTemplateFile; }
  public void setTemplateFile(String pTemplateFile) { mTemplateFile = pTemplateFile; }

  /** Name offered for the new document; null for the template file's name */
  public String getDefaultName() { return mDefaultName; }
  public void setDefaultName(String pDefaultName) { mDefaultName = pDefaultName; }

  public String getHelpID() { return mHelpID; }
  public void setHelpID(String pHelpID) { mHelpID = pHelpID; }

  /** Whether the document wizard asks for a title for the new document */
  public boolean isTitleIncluded() { return mTitleIncluded; }
  public void setTitleIncluded(boolean pTitleIncluded) { mTitleIncluded = pTitleIncluded; }
}
