package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;

/**
 * A command fragment naming a language adaptor file by name and file path.
 */
public class LanguageAdaptorFile extends IndexingRequestFragment {
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/" +
          "routing/command/indexing/LanguageAdaptorFile.java#2 $$Change: 768669 $";

  private String mName;
  /**
   * Only the path is sent; the file itself is not read here.
   */
  private String mFilePath;
  private static final String NAME = "name";

  /**
   * Get the name for the adaptor file.
   */
  public String getName() {
    return mName;
  }

  /**
   * Set the name for the adaptor file.
   *
   * @param pName Adaptor file's (logical) name
   */
  public void setName(String pName) {
    this.mName = pName;
  }

  /**
   * Gets the path of the adaptor file.
   */
  public String getFilePath() {
    return mFilePath;
  }

  /**
   * Sets the path of the adaptor file.
   *
   * @param pFilePath The file path for this adaptor file.
   */
  public void setFilePath(String pFilePath) {
    this.mFilePath = pFilePath;
  }

  /**
   * Appends the required name attribute for this request.
   */
  protected void getAttributeXML(StringBuilder pCommand) throws IncompleteCommandException {
    // The name goes through appendRequiredAttr, so building the XML can fail with
    // IncompleteCommandException.
    appendRequiredAttr(pCommand, NAME, getName());
  }

  /**
   * Appends the file path as the body for this request.
   */
  protected void getBodyXML(StringBuilder cmd) throws IncompleteCommandException {
    // The path is written verbatim as the element body, so it must already be valid XML text.
    cmd.append(getFilePath());
  }

  /**
   * Returns the request enum for this request.
   */
  public RequestTagType getRequestEnum() {
    return RequestTagType.ADAPTER_FILE;
  }
} // end of LanguageAdaptorFile.java
