package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;

/**
 * A command fragment naming a language bridge file and its target language.
 */
public class LanguageBridgeFile extends IndexingRequestFragment {
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/" +
          "routing/command/indexing/LanguageBridgeFile.java#2 $$Change: 768669 $";

  private String mTargetLanguageName;
  /**
   * Only the path is sent; the bridge file itself is not read here.
   */
  private String mFilePath;
  private static final String TARGET = "target";

  /**
   * Get the name of the language for which this bridge alters mappings.
   */
  public String getTargetLanguageName() {
    return mTargetLanguageName;
  }

  /**
   * Set the name of the language for which this bridge alters mappings. This
   * field is required when building the command.
   *
   * @param pTargetLanguageName Language name. E.g. "es"
   */
  public void setTargetLanguageName(String pTargetLanguageName) {
    this.mTargetLanguageName = pTargetLanguageName;
  }

  /**
   * Gets the path to the bridge file.
   */
  public String getFilePath() {
    return mFilePath;
  }

  /**
   * Sets the path to the bridge file.
   *
   * @param pFilePath the file path for this bridge file.
   */
  public void setFilePath(String pFilePath) {
    this.mFilePath = pFilePath;
  }

  /**
   * Adds the attribute xml for this request.
   */
  protected void getAttributeXML(StringBuilder pCommand) throws IncompleteCommandException {
    // The target language goes through appendRequiredAttr, so building the XML can fail with
    // IncompleteCommandException when it is missing.
    appendRequiredAttr(pCommand, TARGET, getTargetLanguageName());
  }

  /**
   * Gets the command body for this request.
   */
  protected void getBodyXML(StringBuilder buf) throws IncompleteCommandException {
    // The path is written verbatim as the element body, so it must already be valid XML text.
    buf.append(getFilePath());
  }

  /**
   * Returns the request enumerator for this command.
   */
  public RequestTagType getRequestEnum() {
    return RequestTagType.BRIDGE_FILE;
  }
} // end of LanguageBridgeFile
