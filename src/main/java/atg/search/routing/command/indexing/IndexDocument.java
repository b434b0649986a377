package atg.search.routing.command.indexing;

import atg.core.util.StringUtils;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The IndexDocument command indexes a single document, given by its URL or its contents,
 * within the given website.
 */ 
public class IndexDocument 
    extends IndexingRequest implements DocumentCommandProperties, Optionable{

    /**
     * The class version.
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexDocument.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    /**
     * The options for processing this request.
     */
    private Options mOptions;
    
    /**
     * The URL of the website in which to index this document.
     */
    private String mWebsiteUrl;

    /**
     * The directory containing the contents of the document set for the website (non-exclusive).
     */
    private String mDocsetPath;

    /**
     * The type of document to index.
     */
    private DocType mDocType;
    
    /**
     * The character set.
     */
    private String mCharSet;
    
    /**
     * The URL of the document to index.
     */
    private String mDocUrl;
    
    /**
     * The document title.
     */
    private String mDocTitle;

    /**
     * The alternate text to add to document.
     */
    private String mDocText;

    /**
     * Path to write out rich output internal files.
     */
    private String mRichOutputDirectory;
    
    /**
     * URL prefix for internal files.
     */
    private String mRichUrlPrefix;
    
    /**
     * Time stamp of document.
     */
    private String mTimestamp;
    
    /**
     * The checksum as an integer.
     */
    private Integer mChecksum;
    
    /**
     * Whether the ingest is tentative.
     */
    private Boolean mTentative;
    
    /**
     * The full contents of the document to index.
     */
    private String mDocContents;

    /**
     * Collection field MetaData elements for each metadata field.
     * 
     */
    private Collection mMetadata = new ArrayList();

    /**
     * The tag for the Tentative XML element for this command.
     */
    private final static String TENTATIVE  = "Tentative";  //$NON-NLS-1$
    /**
     * The tag for the DocContents XML element for this command.
     */
    private final static String DOC_CONTENTS  = "DocContents";  //$NON-NLS-1$
    /**
     * The tag for the Options XML element for this command.
     */
    private final static String OPTIONS  = "Options";  //$NON-NLS-1$
    /**
     * The tag for the WebsiteUrl XML element for this command.
     */
    private final static String WEBSITE_URL  = "WebsiteUrl";  //$NON-NLS-1$
    /**
     * The tag for the DocsetPath XML element for this command.
     */
    private final static String DOCSET_PATH  = "DocsetPath"; //$NON-NLS-1$
    /**
     * The tag for the DocType XML element for this command.
     */
    private final static String DOC_TYPE  = "DocType"; //$NON-NLS-1$
    /**
     * The tag for the CharSet XML element for this command.
     */
    private final static String CHAR_SET  = "CharSet"; //$NON-NLS-1$
    /**
     * The tag for the DocUrl XML element for this command.
     */
    private final static String DOC_URL  = "DocUrl"; //$NON-NLS-1$
    /**
     * The tag for the DocTitle XML element for this command.
     */
    private final static String DOC_TITLE  = "DocTitle"; //$NON-NLS-1$

    /**
     * The tag for the alternate DocText XML element for this command.
     */
    private final static String DOC_TEXT = "DocText"; //$NON-NLS-1$

    /**
     * The tag for the RichOutputDirectory XML element for this command.
     */
    private final static String RICH_OUTPUT_DIRECTORY  = "RichOutputDirectory"; //$NON-NLS-1$
    /**
     * The tag for the RichUrlPrefix XML element for this command.
     */
    private final static String RICH_URL_PREFIX  = "RichUrlPrefix"; //$NON-NLS-1$
    
    /**
     * The tag for the Checksum XML element for this command.
     */
    private final static String CHECKSUM = "Checksum"; //$NON-NLS-1$
    
    /**
     * MetaData start.
     */
    private static final String META_DATA = "<MetaData>"; //$NON-NLS-1$
    
    /**
     * MetaData end.
     */
    private static final String META_DATA_CLOSE = "</MetaData>"; //$NON-NLS-1$
    
    /**
     * Defines which commands need to go to the index server 
     * that handles the physical router layer.
     * 
     * @return the indexing layer
     */
    @Override
    public IndexingLayer getIndexingLayer()
    {
        // Indexing a document is done on the physical router layer.
        return IndexingLayer.PHYSICAL;
    }

    /**
     * Defines which queue commands need to go into.
     * 
     * @return the indexing type
     */
    @Override
    public IndexingType getIndexingType()
    {
        // Indexing requests go to the content queue.
        return IndexingType.CONTENT;
    }

    /**
     * Gets the string for hash.
     * 
     * Falls back to the website URL when no string for hash is set.
     * 
     * @return the string for hash
     */
    @Override
    public String getStringForHash() {
        // A null or blank hash string set on the base class falls back to the website URL.
        // Documents without their own hash string therefore share their site's hash.
        String sfh = super.getStringForHash();
        if(!StringUtils.isBlank(sfh)) {
            return sfh;
        }
        return getWebsiteUrl();
    }

    /**
     * Set the URL for the specified document.
     * 
     * @param pDocUrl the new doc url
     */
    @Override
    public void setDocUrl(String pDocUrl) {
        mDocUrl = pDocUrl;
    }

    /**
     * Gets the URL of the document to index.
     * 
     * @return the doc url
     */
    @Override
    public String getDocUrl() {
        return mDocUrl;
    }
  
    /**
     * Collection field MetaData elements for each metadata field.
     * 
     * @return the metadata
     */
    public Collection getMetadata() {
        // This returns the live collection, so callers that modify it change what getBodyXML
        // sends.
        return mMetadata;
    }
    
    /**
     * Adds the metadata.
     * 
     * @param pMetadata the metadata
     */
    public void addMetadata(Metadata pMetadata) {
        // Entries must be Metadata objects, because getBodyXML casts each one to Metadata.
        mMetadata.add(pMetadata);
    }
    
    /**
     * Sets the metadata.
     * 
     * @param pMetadata the new metadata
     */
    public void setMetadata(Collection pMetadata) {
        // A null collection makes getBodyXML skip the MetaData block, but addMetadata and
        // cloneCommand both dereference it.
        mMetadata = pMetadata;
    }
    
    /*******************************************************************************
     *  Attribute elements
     ******************************************************************************/

    /**
     * Sets the options.
     * 
     * @param pOptions the options
     */

    @Override
    public void setOptions(Options pOptions) {
        mOptions=pOptions;
    }
  
    /**
     * Gets the options.
     *
     * @return the options
     */
    @Override
    public Options getOptions() {
        return mOptions;
    }

    /**
     * The URL of the website in which to index this document.
     * @param pWebsiteUrl the new website url
     */
    @Override
    public void setWebsiteUrl(String pWebsiteUrl) {
        mWebsiteUrl=pWebsiteUrl;
    }
  
    /**
     * getter for WebsiteUrl attribute element.
     * 
     * @return the website url
     */
    @Override
    public String getWebsiteUrl() {
        return mWebsiteUrl;
    }
  
    /*******************************************************************************
     * Document-level elements.
     ******************************************************************************/

    /**
     * The directory containing the contents of the document set for the website (non-exclusive).
     * 
     * @param pDocsetPath the new docset path
     */
    @Override
    public void setDocsetPath(String pDocsetPath) {
        mDocsetPath=pDocsetPath;
    }

    /**
     * getter for docsetPath
     * 
     * @return the docset path
     */
    @Override
    public String getDocsetPath() {
        return mDocsetPath;
    }

    /**
     * The type of document to index. This parameter is optional.
     * 
     * @param pDocType the new doc type
     */
    @Override
    public void setDocType(DocType pDocType) {
        mDocType=pDocType;
    }

    /**
     * getter for the doc type.
     * 
     * @return the doc type
     */
    @Override
    public DocType getDocType() {
        return mDocType;
    }
 
    /**
     * The character set of the indexed document.
     * 
     * @return the char set
     */
    @Override
    public String getCharSet() {
        return mCharSet;
    }
    
    /**
     * setter for the character set.
     * 
     * @param pCharSet the new char set
     */
    @Override
    public void setCharSet(String pCharSet)  {
        mCharSet=pCharSet;
    }
    
    /**
     * The title of the document.
     * 
     * @return the doc title
     */
    @Override
    public String getDocTitle() {
        return mDocTitle;
    }
    
    /**
     * setter for the document title.
     * 
     * @param pDocTitle the new doc title
     */
    @Override
    public void setDocTitle(String pDocTitle) {
        mDocTitle = pDocTitle;
    }
    
    /**
     * The text that you want to index in addition to the text of the document.
     * 
     * @return the doc text
     */
    public String getDocText() {
        return mDocText;
    }
    
    /**
     * Sets the doc text.
     * 
     * @param pDocText the new doc text
     */
    public void setDocText(String pDocText) {
        mDocText = pDocText;
    }

    /**
     * The text of the document being indexed.
     * getter for DocContents.
     * 
     * @return the doc contents
     */
    @Override
    public String getDocContents() {
        return mDocContents;
    }
    
    /**
     * setter for the document text.
     * 
     * @param pDocContents the new doc contents
     */
    @Override
    public void setDocContents(String pDocContents) {
        mDocContents = pDocContents;
    }

    /**
     * Sets the relative or absolute path of the directory to write internal files.
     * 
     * @param pRichOutputDirectory the new rich output directory
     */
    @Override
    public void setRichOutputDirectory(String pRichOutputDirectory) {
        mRichOutputDirectory = pRichOutputDirectory;
    }
  
    /**
     * getter for Relative or absolute path of directory to write internal files.
     * 
     * @return the rich output directory
     */
    @Override
    public String getRichOutputDirectory() {
        return mRichOutputDirectory;
    }

    /**
     * URL prefix for the internal files created using this command.
     * 
     * @param pRichUrlPrefix the new rich url prefix
     */
    @Override
    public void setRichUrlPrefix(String pRichUrlPrefix) {
        mRichUrlPrefix = pRichUrlPrefix;
    }
  
    /**
     * Getter for URL prefix for internal files.
     * 
     * @return the rich url prefix
     */
    @Override
    public String getRichUrlPrefix() {
        return mRichUrlPrefix;
    }

    /**
     * Timestamp of the document.
     * 
     * @return the timestamp
     */
    public String getTimestamp() {
        return mTimestamp;
    }
    
    /**
     * Sets the timestamp.
     * 
     * @param pTimestamp the new timestamp
     */
    public void setTimestamp(String pTimestamp) {
        mTimestamp = pTimestamp;
    }
    
    /**
     * The pre-computed checksum digest used for duplicate detection.
     * 
     * @return the checksum
     */
    @Override
    public Integer getChecksum() {
        return mChecksum;
    }
    
    /**
     * Sets the checksum.
     * 
     * @param pChecksum the new checksum
     */
    @Override
    public void setChecksum(Integer pChecksum) {
        mChecksum = pChecksum;
    }
    
    /**
     * Whether the document is ingested tentatively.
     * 
     * @return the tentative
     */
    public Boolean getTentative() {
        return mTentative;
    }
    
    /**
     * Sets the tentative.
     * 
     * @param pTentative the new tentative
     */
    public void setTentative(Boolean pTentative) {
        mTentative = pTentative;
    }
    
    /**
     * Gets the number of bytes to be sent to the engine. Calculated from the length of the docContents field or
     * the file represented by the docUrl field.
     * 
     * @return the content bytes
     */
    @Override
    public long getContentBytes() {
        // Zero means "not yet computed". A nonzero value, whether computed or set, is returned
        // unchanged.
        long contentBytes = super.getContentBytes();
        if ( contentBytes == 0) {
            // Inline contents take precedence over the document URL.
            if ( getDocContents()!=null ) {
                // This counts Java chars, not encoded bytes. For example, a 10-char string counts
                // as 10 under any character set.
                contentBytes = getDocContents().length();
            } else if ( getDocUrl()!=null ) {
                // The URL is treated as a local file path. File.length gives 0 for a missing file,
                // so the size is recomputed on every later call.
                contentBytes = new File(getDocUrl()).length();
            }
            // The computed size is cached here, which is why calling this getter changes the
            // command's state.
            setContentBytes(contentBytes);                    
        }
        return contentBytes;
    }

    /**
     * Clones the current command.
     * The metadata collection is copied and the options are cloned.
     * 
     * @return the index document
     */
    public IndexDocument cloneCommand() {
      IndexDocument c = new IndexDocument();
      c.setDocUrl(getDocUrl());
      c.setWebsiteUrl(getWebsiteUrl());
      c.setCharSet(getCharSet());
      c.setChecksum(getChecksum());
      // Reading the size here also computes and caches it on this command if it was still zero.
      c.setContentBytes(getContentBytes());
      c.setDocContents(getDocContents());
      c.setDocsetPath(getDocsetPath());
      c.setDocText(getDocText());
      c.setDocTitle(getDocTitle());
      c.setDocType(getDocType());
      c.setFiringSearchEvents(isFiringSearchEvents());
      c.setItemDescription(getItemDescription());
      c.setKeepingResponseData(isKeepingResponseData());
      // The list is new, but the Metadata objects inside it are shared with this command.
      c.setMetadata(new ArrayList(getMetadata()));
      // Options are cloned so the two commands can change their options independently.
      c.setOptions(getOptions()!=null?getOptions().cloneOptions():null);
      c.setRichOutputDirectory(getRichOutputDirectory());
      c.setRichUrlPrefix(getRichUrlPrefix());
      c.setSubscriptionKey(getSubscriptionKey());
      c.setTentative(getTentative());
      c.setTimeoutMs(getTimeoutMs());
      c.setTimestamp(getTimestamp());
      return c;
    }

    
    
    /**
     * Response handler for IndexDocument requests.
     */
    private static class IndexDocumentHandler extends DefaultHandler {

      /**
       * The class version.
       */
      public static final String CLASS_VERSION = 
          "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexDocument.java#2 $$Change: 768669 $";

      /**
       * the value as it's read in from the XML response.
       */
      String mCurrentElementVal = ""; //$NON-NLS-1$
      
      /**
       * hdoc - the document handle for the matching document on the index server.
       */
      int mHdoc;
      
      /**
       * Gets the hdoc.
       * 
       * @return the hdoc
       */
      public int getHdoc() {
          return mHdoc;
      }
      
      /**
       * Sets the hdoc.
       * 
       * @param pHdoc the new hdoc
       */
      public void setHdoc(int pHdoc) {
          mHdoc = pHdoc;
      }
      
      /**
       * Called for each start element in an incoming response (after request XML is sent).
       * 
       * @param pUri the uri
       * @param pLocalName the local name
       * @param pQName the q name
       * @param pAttributes the attributes
       * @throws SAXException when an error occurs. 
       */
      @Override
      public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException {
        // Resetting at every start tag keeps text from other elements out of the hdoc value.
        mCurrentElementVal="";        
      }

      /**
       * Handles element change.
       * This is called when the SAX parser encounters an end element marker.
       * 
       * @param pUri the p uri
       * @param pLocalName the p local name
       * @param pQName the p q name
       * @throws SAXException when an error occurs.
       */
      @Override
      public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
        // Integer.parseInt does not trim and throws the unchecked NumberFormatException on empty
        // or non-numeric text. A repeated hdoc element keeps the last value.
        if (pQName.equals("hdoc")) setHdoc(Integer.parseInt(mCurrentElementVal));
    }

    /**
     *  This is called when the SAX parser encounters character data.
     * 
     * @param pCh the p ch
     * @param pStart the p start
     * @param pLength the p length
     * @throws SAXException when an error occurs.
     */
    @Override
    public void characters(char pCh[], int pStart, int pLength) throws SAXException {
          // SAX may split one element's text across calls, so the chunks are accumulated.
          mCurrentElementVal += new String(pCh, pStart, pLength);
      }
    }
    
  /**
   * Response for the IndexDocument command.
   * Contains the hdoc of the matching document.
   */
  public static class Response extends IndexingResponse {

    /**
     * The class's version.
     */
    public static final String CLASS_VERSION = 
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexDocument.java#2 $$Change: 768669 $";

    /**
     * The hdoc for the content server.
     */
    private int hdoc;
    /**
     * Instantiates a new response for the indexDocument command.
     * 
     * @param r the search engine response in XML.
     * @throws IOException if reading the input causes an error
     * @throws ParserConfigurationException whenever a parser cannot be created with the requested configuration settings
     * @throws SAXException for SAX errors
     */
    public Response(SearchEngineResponse r) throws IOException, ParserConfigurationException, SAXException {
      super(r);
      // A null or empty decoded body skips parsing and leaves hdoc at 0. That is the same value a
      // parsed body without an hdoc element gives.
      if (r != null && r.getXmlResponseDecoded() != null && r.getXmlResponseDecoded().length()>0) {
      IndexDocumentHandler h = (IndexDocumentHandler) parseResponse(new IndexDocumentHandler(), r);
      setHdoc(h.getHdoc());
      }
    }
    
    /**
     * Gets the hdoc.
     * 
     * @return the hdoc of the matching document.
     */
    public int getHdoc() {
        return hdoc;
    }

    /**
     * Sets the hdoc.
     * 
     * @param id the new hdoc
     */
    public void setHdoc(int id) {
        hdoc = id;
    }
  }

  /**
   * Gets the request enum.
   * Returns the enum for the IndexDocument request.
   * 
   * @return the request enum
   */
  @Override
  public RequestTagType getRequestEnum() {
    return RequestTagType.INDEX_DOCUMENT;
  }
  
  /**
   * Called by getXML to do the command specific generation of the XML for the internal portion of the request.
   * 
   * @param cmd the cmd
   * @throws IncompleteCommandException if an error occurs
   */
  @Override
  protected void getBodyXML(StringBuilder cmd) throws IncompleteCommandException{

    // Elements are written in exactly this order. Options, WebsiteUrl, DocsetPath and DocUrl are
    // the required ones.
    appendOptionalElem(cmd, TENTATIVE, getTentative());
    appendOptionalElem(cmd, DOC_CONTENTS, getDocContents());
    appendRequiredElem(cmd, OPTIONS, getOptions());
    appendRequiredElem(cmd, WEBSITE_URL, getWebsiteUrl());
    appendRequiredElem(cmd, DOCSET_PATH, getDocsetPath());
    // The document type is sent as its ordinal, e.g. PDFDOC becomes "4", and a null type is passed
    // as null.
    appendOptionalElem(cmd, DOC_TYPE, (getDocType()==null?null:getDocType().getOrdinalString()));
    appendOptionalElem(cmd, CHAR_SET, getCharSet());
    // DocUrl is required even when the contents are supplied inline through DocContents.
    appendRequiredElem(cmd, DOC_URL, getDocUrl());
    appendOptionalElem(cmd, DOC_TITLE, getDocTitle());
    appendOptionalElem(cmd, DOC_TEXT, getDocText());
    appendOptionalElem(cmd, RICH_OUTPUT_DIRECTORY, getRichOutputDirectory());
    appendOptionalElem(cmd, RICH_URL_PREFIX, getRichUrlPrefix());
    appendOptionalElem(cmd, CHECKSUM, getChecksum());
    
    // The MetaData wrapper is written only when at least one entry exists, and each entry is
    // written under its own request tag.
    if (getMetadata()!=null && !getMetadata().isEmpty()){
        cmd.append(META_DATA);
        for (Iterator iterator = mMetadata.iterator(); iterator.hasNext();) {
            Metadata metadata = (Metadata) iterator.next();
            appendOptionalElem(cmd,metadata.getRequestTag(),metadata);
          }
        cmd.append(META_DATA_CLOSE);
    }

  }

  /**
   * Creates the correct IndexingResponse subclass for this request.
   * 
   * @param engineResponse the engine response
   * @return the indexing response
   * @throws RoutingCommandException when an error occurs
   */
  @Override
  public IndexingResponse processResponse(SearchEngineResponse engineResponse) throws RoutingCommandException {
    IndexingResponse indexingResponse = null;
    try {
      // The checked parse exceptions are wrapped so callers see only RoutingCommandException.
      indexingResponse = new Response(engineResponse);
    } catch (IOException io) {
      throw new RoutingCommandException(io);
    }catch (ParserConfigurationException pce) {
      throw new RoutingCommandException(pce);
    }catch (SAXException sax) {
      throw new RoutingCommandException(sax);
    }
    
    
    return indexingResponse;
  }

}
