/*
 * Holds one content-indexing request that updates a single document, found by its website URL, or
 * removes documents whose properties meet the given conditions. Callers fill the fields through
 * the setters. getBodyXML then writes them in a fixed order: WebsiteUrl, DocTitle, DocContents,
 * Delete, and last a ConditionalDeletes block. The body can only be produced once a website URL or
 * at least one condition is present. getStringForHash uses the URL when the inherited hash string
 * is empty.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates, or with Delete set deletes, the documents of the partition: the one
 * with the website url, or those whose properties meet the conditional deletes.
 */
public class UpdateDocument extends IndexingRequest {

  /**
   * A property condition, written as &lt;Condition name="" op=""&gt;value&lt;/Condition&gt;.
   */
  public static class Condition {
    String mName;
    ConditionOp mOp;
    String mValue;

    /**
     * Nothing is checked here. getBodyXML writes the name and op as the attributes of a Condition
     * element, and the value as its text.
     */
    public Condition(String pName, ConditionOp pOp, String pValue) {
      mName = pName;
      mOp = pOp;
      mValue = pValue;
    }

    public String getName() {
      return mName;
    }

    public ConditionOp getOp() {
      return mOp;
    }

    public String getValue() {
      return mValue;
    }
  }

  /**
   * Element names of the body, written in this order by getBodyXML.
   */
  private static final String WEBSITE_URL = "WebsiteUrl";
  private static final String DOC_TITLE = "DocTitle";
  private static final String DOC_CONTENTS = "DocContents";
  private static final String DELETE = "Delete";

  private String mWebsiteUrl;
  private String mDocTitle;
  private String mDocContents;
  /**
   * A Boolean rather than a boolean, so "never set" (null) stays distinct from false.
   */
  private Boolean mDelete;
  /**
   * Starts empty so that addConditionalDelete works with no set call. After
   * setConditionalDeletes(null), addConditionalDelete throws NullPointerException, while
   * getBodyXML treats null like an empty list.
   */
  private List<Condition> mConditionalDeletes = new ArrayList<Condition>();

  public RequestTagType getRequestEnum() {
    return RequestTagType.UPDATE_DOCUMENT;
  }

  public IndexingType getIndexingType() {
    return IndexingType.CONTENT;
  }

  public String getWebsiteUrl() {
    return mWebsiteUrl;
  }

  public void setWebsiteUrl(String pWebsiteUrl) {
    mWebsiteUrl = pWebsiteUrl;
  }

  public String getDocTitle() {
    return mDocTitle;
  }

  public void setDocTitle(String pDocTitle) {
    mDocTitle = pDocTitle;
  }

  public String getDocContents() {
    return mDocContents;
  }

  public void setDocContents(String pDocContents) {
    mDocContents = pDocContents;
  }

  public Boolean getDelete() {
    return mDelete;
  }

  public void setDelete(Boolean pDelete) {
    mDelete = pDelete;
  }

  /**
   * Returns the live list, so additions made through it change this request.
   */
  public List<Condition> getConditionalDeletes() {
    return mConditionalDeletes;
  }

  /**
   * Keeps the list passed in, not a copy of it.
   */
  public void setConditionalDeletes(List<Condition> pConditionalDeletes) {
    mConditionalDeletes = pConditionalDeletes;
  }

  public void addConditionalDelete(Condition pCondition) {
    mConditionalDeletes.add(pCondition);
  }

  /**
   * The URL is used only when the inherited string is empty and a URL is set. With an inherited ""
   * and URL u, the result is u. With an inherited "p1", the result is "p1" whatever the URL. With
   * "" and no URL, the result is "".
   */
  protected String getStringForHash() {
    String sfh = super.getStringForHash();
    return (sfh.length() > 0 || getWebsiteUrl() == null) ? sfh : getWebsiteUrl();
  }

  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    // A request with neither a URL nor a condition has nothing to identify its documents, so it
    // fails here before anything is appended to the buffer.
    if (getWebsiteUrl() == null && (getConditionalDeletes() == null || getConditionalDeletes().isEmpty()))
      throw new IncompleteCommandException(getRequestTag(), "one of WebsiteUrl or ConditionalDeletes");
    appendOptionalElem(pBuf, WEBSITE_URL, getWebsiteUrl());
    appendOptionalElem(pBuf, DOC_TITLE, getDocTitle());
    appendOptionalElem(pBuf, DOC_CONTENTS, getDocContents());
    appendOptionalElem(pBuf, DELETE, getDelete());
    // The null check is needed because setConditionalDeletes may store null.
    if (getConditionalDeletes() != null && !getConditionalDeletes().isEmpty()) {
      pBuf.append("<ConditionalDeletes>");
      // The conditions are written in list order. Two conditions give
      // <ConditionalDeletes><Condition ..>..</Condition><Condition
      // ..>..</Condition></ConditionalDeletes>.
      for (Condition c : getConditionalDeletes()) {
        pBuf.append("<Condition");
        appendRequiredAttr(pBuf, "name", c.getName());
        appendRequiredAttr(pBuf, "op", c.getOp());
        pBuf.append('>');
        appendRequiredValue(pBuf, c.getValue());
        pBuf.append("</Condition>");
      }
      pBuf.append("</ConditionalDeletes>");
    }
  }
}
