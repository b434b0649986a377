/*
 * Builds and parses the XML of a view-document request. The url, return and docContextId values go
 * out as attributes of the root element. The Document and the highlight input go into the body,
 * ahead of whatever the base request writes there. valueOf reverses this: it checks the root tag,
 * lets the base class read its own part, then reads these fields back.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

import java.beans.PropertyEditorManager;

/**
 * Asks for one document, by its content id (a Document) or by its URL, to show it;
 * Return says what comes back, and LOGONLY only records that it was viewed.
 */
public class ViewDocumentRequest extends SearchRequest {

  /**
   * Root element name; valueOf rejects XML whose root has any other name.
   */
  static final String TAG = "viewDocument";

  /** What a view-document request returns. */
  public static class Return extends atg.core.util.Enum {

    public static class ReturnEditor extends EnumEditor {
      @Override
      public Class getEnumClass() {
        return Return.class;
      }
    }

    static {
      // Registered when the class loads, so bean properties of type Return can be set from their
      // text names such as "highlighted".
      PropertyEditorManager.registerEditor(Return.class, ReturnEditor.class);
    }

    protected Return(String pName, int pOrdinal) {
      super(pName, pOrdinal);
    }

    public static final Return CONTENT = new Return("content", 0);
    public static final Return HIGHLIGHTED = new Return("highlighted", 1);
    public static final Return LOGONLY = new Return("logonly", 2);

    /**
     * Looks the name up among the Return instances; setReturn turns a null result into CONTENT.
     */
    public static Return valueOf(String pName) {
      return (Return) lookup(Return.class, pName);
    }
  }

  private Document mDocument;
  private String mURL;
  private String mInput;
  private String mDocContextId;
  /**
   * Defaults to CONTENT, and setReturn keeps it non-null.
   */
  private Return mReturn = Return.CONTENT;

  public Document getDocument() {
    return mDocument;
  }

  public void setDocument(Document pDocument) {
    mDocument = pDocument;
  }

  public String getURL() {
    return mURL;
  }

  public void setURL(String pURL) {
    mURL = pURL;
  }

  /** @return the query whose words are highlighted, or null */
  public String getInput() {
    return mInput;
  }

  public void setInput(String pInput) {
    mInput = pInput;
  }

  public String getDocContextId() {
    return mDocContextId;
  }

  public void setDocContextId(String pDocContextId) {
    mDocContextId = pDocContextId;
  }

  public Return getReturn() {
    return mReturn;
  }

  public void setReturn(Return pReturn) {
    mReturn = (pReturn == null) ? Return.CONTENT : pReturn;
  }

  @Override
  public int getRequestId() {
    return 7;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    // The return value handed over here is never null, unlike url and docContextId, which stay
    // null until set.
    appendOptionalAttr(pBuf, "url", getURL());
    appendOptionalAttr(pBuf, "return", getReturn());
    appendOptionalAttr(pBuf, "docContextId", getDocContextId());
  }

  @Override
  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendOptionalElem(pBuf, Document.TAG, getDocument());
    appendOptionalElem(pBuf, "input", getInput());
    // This class's own elements are written first and the base body last, which fixes the order of
    // the elements in the XML.
    super.getBodyXML(pBuf);
  }

  @Override
  protected SearchResponse createResponse(SearchEngineResponse pResponse) {
    return new Response(pResponse);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no view-document request
   */
  public static ViewDocumentRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    ViewDocumentRequest request = new ViewDocumentRequest();
    // The base request reads its fields before this class reads its own.
    request.readXml(root);
    request.setURL(root.getStringAttrVal("url"));
    // An absent return attribute reaches the lookup as null, and any null result falls back to
    // CONTENT in setReturn.
    request.setReturn(Return.valueOf(root.getStringAttrVal("return")));
    request.setDocContextId(root.getStringAttrVal("docContextId"));
    // Only contentId and contextInfo are read from the document element.
    SearchMessageNode doc = root.getChild(Document.TAG);
    if (doc != null) {
      Document d = new Document();
      d.setContentId(doc.getStringAttrVal("contentId"));
      d.setContextInfo(doc.getStringAttrVal("contextInfo"));
      request.setDocument(d);
    }
    request.setInput(root.getStringElementVal("input"));
    return request;
  }

  /** The document asked for. */
  public static class Response extends SearchResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
