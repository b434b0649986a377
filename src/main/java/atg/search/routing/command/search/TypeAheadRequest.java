/*
 * Builds and parses typeAhead requests, which ask a named dictionary for completions of partly
 * typed text. Writing puts name, language, sort and sortOrder as optional attributes, and the text
 * as a required child element ahead of the inherited body. valueOf reads these back after readXml
 * has filled the inherited fields. Target type and content labels are kept here and are also
 * pushed into the dynamic target specifier when one exists at the moment they are set. The
 * Response collects the answer's string elements as the completions.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A typeAhead request: the &lt;typeAhead&gt; element sent to the engines, answered by a Response.
 */
public class TypeAheadRequest extends SearchRequest {

  static final String TAG = "typeAhead";

  private String mText;
  private String mLanguage;
  private TypeAheadSortType mSort;
  private String mSortOrder;
  private String mName;
  private String mTargetType;
  private String mContentLabelsString;

  /** @return the text typed so far, whose completions are asked for */
  public String getText() {
    return mText;
  }

  public void setText(String pText) {
    mText = pText;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public void setLanguage(String pLanguage) {
    mLanguage = pLanguage;
  }

  public TypeAheadSortType getSort() {
    return mSort;
  }

  public void setSort(TypeAheadSortType pSort) {
    mSort = pSort;
  }

  /** @return "ascending" or "descending" */
  public String getSortOrder() {
    return mSortOrder;
  }

  public void setSortOrder(String pSortOrder) {
    mSortOrder = pSortOrder;
  }

  /** @return the name of the type-ahead dictionary asked */
  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  /** @return the target type of the dynamic target */
  public String getTargetType() {
    return mTargetType;
  }

  public void setTargetType(String pTargetType) {
    mTargetType = pTargetType;
    // Only a specifier that already exists is updated; one attached later does not get this value
    // from here.
    if (getDynamicTargetSpecifier() != null)
      getDynamicTargetSpecifier().setTargetType(pTargetType);
  }

  /** @return the content labels of the dynamic target, as one string */
  public String getContentLabelsString() {
    return mContentLabelsString;
  }

  public void setContentLabelsString(String pContentLabelsString) {
    mContentLabelsString = pContentLabelsString;
    // The string is trimmed and split on commas with any whitespace around them; for example, " a,
    // b ,c " gives [a, b, c]. As with the target type, only an existing specifier is updated.
    if (getDynamicTargetSpecifier() != null)
      getDynamicTargetSpecifier().setContentLabels((pContentLabelsString == null) ? null
        : Arrays.asList(pContentLabelsString.trim().split("\\s*,\\s*")));
  }

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendOptionalAttr(pBuf, "name", getName());
    appendOptionalAttr(pBuf, "language", getLanguage());
    appendOptionalAttr(pBuf, "sort", getSort());
    appendOptionalAttr(pBuf, "sortOrder", getSortOrder());
  }

  @Override
  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    // The text element is written first, then the inherited body.
    appendRequiredElem(pBuf, "text", getText());
    super.getBodyXML(pBuf);
  }

  @Override
  public int getRequestId() {
    return 6;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected SearchResponse createResponse(SearchEngineResponse pResponse) {
    return new Response(pResponse);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no typeAhead request
   */
  public static TypeAheadRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    TypeAheadRequest request = new TypeAheadRequest();
    // readXml runs first, so the inherited fields are set before the typeAhead attributes are
    // read.
    request.readXml(root);
    request.setName(root.getStringAttrVal("name"));
    request.setLanguage(root.getStringAttrVal("language"));
    // A sort value other than alpha or frequency makes TypeAheadSortType.valueOf throw
    // IllegalArgumentException, so this method throws instead of returning null.
    request.setSort(TypeAheadSortType.valueOf(root.getStringAttrVal("sort")));
    request.setSortOrder(root.getStringAttrVal("sortOrder"));
    request.setText(root.getStringElementVal("text"));
    return request;
  }

  /** The answer to a typeAhead request. */
  public static class Response extends SearchResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }

    /** @return the suggested completions, in the order the answer gives them */
    public List<String> getStrings() {
      // Starts empty, so the result is an empty list, not null, when the root is missing or has no
      // name.
      List<String> strings = new ArrayList<String>();
      SearchMessageNode root = getRoot();
      if (root != null && root.getName() != null) {
        // Only direct string children of the root are collected, in document order.
        for (SearchMessageNode node : root.getChildren("string"))
          strings.add(node.getStringElementVal());
      }
      return strings;
    }
  }
}
