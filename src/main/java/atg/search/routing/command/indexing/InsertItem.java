package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This command inserts an item. It can specify either a string as the
 * DocContents or place one or more metadata tags in it.
 */
public class InsertItem extends IndexingRequest {
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/" +
        "atg/search/routing/command/indexing/InsertItem.java#2 $$Change: 768669 $";

  private boolean mUpdate = false;
  private String mDocContents;
  private String mItemId;
  /**
   * Starts as an empty list so addMetadata works without a setter call. setMetadata replaces it
   * with the caller's list itself.
   */
  private List<Metadata> mMetadata = new ArrayList<Metadata>();
  private static final String DOC_CONTENTS = "DocContents";
  private static final String ITEM_ID = "ItemId";
  private static final String HTML_HEAD_OPEN = "<html><head>";
  private static final String HEAD_HTML_CLOSE = "</head></html>";

  /**
   * Is this an update-item command
   */
  public boolean isUpdate() {
    return mUpdate;
  }

  /**
   * Set whether this is an update-item command
   *
   * @param pUpdate The new update state of the request.
   */
  public void setUpdate(boolean pUpdate) {
    this.mUpdate = pUpdate;
  }

  /**
   * The get indexing layer, as a physical layer.
   *
   * @see atg.search.routing.command.indexing.IndexingRequest#getIndexingLayer()
   */
  @Override
  public IndexingLayer getIndexingLayer() {
    return IndexingLayer.PHYSICAL;
  }

  /**
   * Get indexing type (pre, content, post)
   */
  @Override
  public IndexingType getIndexingType() {
    return IndexingType.CONTENT;
  }

  /**
   * Returns the ItemId of this content, if set.
   */
  @Override
  public String getStringForHash() {
    // Returns the raw item id, which may be null. getLongHash is overridden in this class and does
    // not use it.
    return getItemId();
  }

  /**
   * Specify the ItemId for this InsertItem.
   *
   * @param pItemId The new ItemId.
   */
  public void setItemId(String pItemId) {
    this.mItemId = pItemId;
  }

  /**
   * Get the ItemId of this instance.
   */
  public String getItemId() {
    return this.mItemId;
  }

  /**
   * Get the metadata specified, empty list if not set.
   */
  public List<Metadata> getMetadata() {
    return mMetadata;
  }

  /**
   * Add metadata to the insert item command.
   *
   * @param pMetadata The metadata to add.
   */
  public void addMetadata(Metadata pMetadata) {
    this.mMetadata.add(pMetadata);
  }

  /**
   * Set metadata. If metadata is set, it is used instead of DocContents.
   *
   * @param pMetadata Metadata to set
   */
  public void setMetadata(List<Metadata> pMetadata) {
    this.mMetadata = pMetadata;
  }

  /**
   * Get doc contents, which is a string. Only used when no metadata is set.
   */
  public String getDocContents() {
    return this.mDocContents;
  }

  /**
   * Set doc contents, which is a string. Only used when no metadata is set.
   *
   * @param pDocContents The DocContents string.
   */
  public void setDocContents(String pDocContents) {
    this.mDocContents = pDocContents;
  }

  /**
   * Returns the total number of bytes used by the doc contents or, if none,
   * by name and content of the metadata
   */
  @Override
  public long getContentBytes() {
    long contentBytes = super.getContentBytes();
    // Zero means not computed yet, and the first call caches the result. A command whose contents
    // really are empty is recounted on each call.
    if (contentBytes == 0) {
      if (getDocContents() != null) {
        // Counts characters, so "abc" gives 3 whatever the encoding.
        contentBytes = getDocContents().length();
      }
      else {
        for (Metadata m : getMetadata()) {
          // Each entry adds name length plus content length; for example, name "title" with
          // content "Hello" adds 10.
          contentBytes += m.getName().length() + m
              .getContent().length();
        }
      }
      setContentBytes(contentBytes);
    }
    return contentBytes;
  }

  /**
   * Clones this command.
   *
   * @return An copy of this command
   */
  public InsertItem cloneCommand() {
    InsertItem c = new InsertItem();
    c.setItemId(getItemId());
    // Reading getContentBytes here computes and caches the size on this command before it is
    // copied.
    c.setContentBytes(getContentBytes());
    c.setDocContents(getDocContents());
    // The clone shares this metadata list, so adding metadata to either command changes both.
    c.setMetadata(getMetadata());
    c.setFiringSearchEvents(isFiringSearchEvents());
    c.setItemDescription(getItemDescription());
    c.setKeepingResponseData(isKeepingResponseData());
    c.setSubscriptionKey(getSubscriptionKey());
    c.setTimeoutMs(getTimeoutMs());
    return c;
  }

  /**
   * Always returns zero for this command.
   */
  @Override
  public long getLongHash() {
    // Every InsertItem has the same hash token, whatever its item id.
    return 0L;
  }

  /**
   * The get request enum, for this instance.
   *
   * @see atg.search.routing.command.indexing.IndexingRequest#getRequestEnum()
   */
  @Override
  public RequestTagType getRequestEnum() {
    return RequestTagType.INSERT_ITEM;
  }

  /**
   * Gets the body xml for this command.
   */
  @Override
  protected void getBodyXML(StringBuilder pCommand) throws IncompleteCommandException {
    // ItemId is written before DocContents.
    appendOptionalElem(pCommand, ITEM_ID, getItemId());

    // When metadata is present it takes precedence, and DocContents is left out of the XML.
    if ((getMetadata() == null || getMetadata().isEmpty())) {
      // specify the docContents as a DocContents element
      appendComplexXml(pCommand, DOC_CONTENTS, getDocContents());
    }
    else { // need to specify XML data
      // The metadata XML is wrapped in HTML_HEAD_OPEN and HEAD_HTML_CLOSE, and the whole string is
      // sent as DocContents.
      StringBuilder subCmd = new StringBuilder();
      subCmd.append(HTML_HEAD_OPEN);
      // construct the text inside of subcommand
      for (Metadata metadata : mMetadata) {
        metadata.toXML(subCmd);
      }
      subCmd.append(HEAD_HTML_CLOSE);
      appendComplexXml(pCommand, DOC_CONTENTS, subCmd.toString());
    }
  }

  @Override
  public IndexingResponse processResponse(SearchEngineResponse pSearchEngineResponse) throws
      RoutingCommandException
  {
    try {
      // The three checked parsing exceptions are wrapped in RoutingCommandException. Unchecked
      // ones pass through.
      return new Response(pSearchEngineResponse);
    }
    catch (IOException ioe) {
      throw new RoutingCommandException(ioe);
    }
    catch (ParserConfigurationException pce) {
      throw new RoutingCommandException(pce);
    }
    catch (SAXException se) {
      throw new RoutingCommandException(se);
    }
  }

  /**
   * Handles the SAX parsing.
   */
  private static class InsertItemHandler extends
      DefaultHandler
  {
    //---------------------------------------------------------------------------
    /** Class version string */
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/" +
          "routing/command/indexing/InsertItem.java#2 $$Change: 768669 $";

    String mCurrentElementVal = "";
    int mHdoc;

    public int getHdoc() {
      return mHdoc;
    }

    public void setHdoc(int pHdoc) {
      mHdoc = pHdoc;
    }

    /**
     * Resets the collected text for the new element.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Text is collected per element, so each new element clears it.
      mCurrentElementVal = "";
    }

    /**
     * Stores the hdoc value when its element ends.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
      if (qName.equals("hdoc")) {
        // Non-numeric hdoc text throws NumberFormatException. If several hdoc elements appear, the
        // last one wins.
        setHdoc(Integer.parseInt(mCurrentElementVal));
      }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
      // SAX may deliver one element's text in several chunks, so the chunks are appended.
      mCurrentElementVal += new String(ch, start, length);
    }
  }

  //---------------------------------------------------------------------------


  /**
   * Response handler for an "insert item" command.
   */
  public static class Response extends IndexingResponse {
    //-------------------------------------
    // class version
    /** The Constant CLASS_VERSION. */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/InsertItem.java#2 $$Change: 768669 $";
    //-------------------------------------

    private int hdoc;


    /**
     * Constructs the InsertItem.Response from the base SearchEngineResponse instance.
     *
     * @param pResponse The response from the search engine.
     */
    public Response(SearchEngineResponse pResponse) throws
        IOException,
        ParserConfigurationException,
        SAXException
    {
      super(pResponse);
      // A null or empty response leaves hdoc at zero without parsing.
      if (pResponse == null || pResponse.getXmlResponseDecoded() == null ||
          pResponse.getXmlResponseDecoded().length() <= 0) {
        // there is no response to parse
        return;
      }

      // Without an hdoc element, the handler's default of zero is copied.
      InsertItemHandler handler =
          (InsertItemHandler)
            parseResponse(new InsertItemHandler(), pResponse);
      // get the values returned and set them in this instance
      this.setHdoc(handler.getHdoc());
    }

    /**
     * get the hdoc
     */
    public int getHdoc() {
      return hdoc;
    }

    /**
     * set the hdoc
     *
     * @param pHdoc
     */
    public void setHdoc(int pHdoc) {
      hdoc = pHdoc;
    }
  }
}
