/*
 * Groups several indexing requests into one batch with a single request type, indexing layer,
 * indexing type and byte total, and reads the engine's reply as a list of hdoc integers.
 * createBatchIndexingRequest checks that the requests share one request type, picks
 * BatchInsertItem, BatchDeleteItem or this class, then checks layer and indexing type and sums
 * content bytes into the new batch. processResponse builds a Response, whose constructor runs the
 * private SAX handler over the decoded XML.
 */
package atg.search.routing.command.indexing;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This command allows the combination of multiple indexing requests of the same type together as one.
 */
public class BatchIndexingRequest
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/BatchIndexingRequest.java#2 $$Change: 768669 $";

  // Load messages from this specied JAR relative resource path.
  static final String MY_RESOURCE_NAME =  "atg.search.Resources";

  /**
   * Loaded once at class initialisation for the licensed default locale;
   * createBatchIndexingRequest draws its mismatch messages from it.
   */
  static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());    
    
  @Override
  public String toString() {
    // Each request is preceded by a newline, so two requests A and B give a newline, A, a newline,
    // B, and an empty batch gives an empty string.
    StringBuilder b = new StringBuilder();
    for(IndexingRequest req: mIndexingRequests) {
        b.append("\n").append(req);
    }
    return b.toString();
  }

  public List<IndexingRequest> getIndexingRequests()
  {
    // Returns the list given to the constructor itself, so changes made through either reference
    // appear in both.
    return mIndexingRequests;
  }

  /** The list of indexing requests in the batch */
  private List<IndexingRequest> mIndexingRequests;

  public IndexingLayer getIndexingLayer() {
      return mIndexingLayer;
  }

  protected IndexingLayer mIndexingLayer;

  public RequestTagType getRequestEnum() {
      return mRequestEnum;
  }

  public void setRequestEnum(RequestTagType pRequestEnum) {
    mRequestEnum = pRequestEnum;
  }

  public int getRequestCode() {
      return mRequestEnum.getCode();
  }
  
  protected RequestTagType mRequestEnum;

  public IndexingType getIndexingType() {
      return mIndexingType;
  }

  protected IndexingType mIndexingType;
  
  /** The number of items to process in a write lock session */
  protected int mMaxWriteLockSize = 1;

  /**
   * Starts at one; createBatchIndexingRequest replaces it with the value passed to it.
   */
  public int getMaxWriteLockSize()
  {
    return mMaxWriteLockSize;
  }

  public void setMaxWriteLockSize(int pMaxWriteLockSize)
  {
    mMaxWriteLockSize = pMaxWriteLockSize;
  }

  protected long mContentBytes = 0;

  /**
   * Returns the total number bytes in the source content of the requests in this batch.
   */
  public long getContentBytes() {
    return mContentBytes;
  }
  
  /**
   * Protected constructor so that createBatchIndexingRequest chooses which class to use.
   */
  protected BatchIndexingRequest(List<IndexingRequest> pIndexingRequests)
  {
    mIndexingRequests = pIndexingRequests;
  }

  /**
   * Create the appropriate batch indexing request based on the type of individual requests in the batch.
   */
  public static BatchIndexingRequest createBatchIndexingRequest(List<IndexingRequest> pIndexingRequests,
                                                          int pMaxWriteLockSize) throws RoutingCommandException {

    // Determine the batch indexing request type to create and insure that all individual requests are
    // of the same type
    RequestTagType requestEnum = null;
    // The list must hold at least one request, because requestEnum is dereferenced after the loop
    // and stays null for an empty list.
    BatchIndexingRequest batchRequest;
    for(IndexingRequest req: pIndexingRequests) {
        if(requestEnum == null) {
          requestEnum = req.getRequestEnum();
        } else {
            // Types are compared by numeric code against the first request; for example insert,
            // insert, delete stops at the third request with a localised message naming both
            // types.
            if (requestEnum.getCode() != req.getRequestCode()) {
                final String msg =
                    ResourceUtils.getMsgResource("errorBatchIndexRequestsMustBeSameType", MY_RESOURCE_NAME, sResourceBundle, new Object[]{requestEnum, req.getRequestEnum()});
                throw new RoutingCommandException(msg);
            }
        }
    }

    // A list of INSERT_ITEM requests yields BatchInsertItem and one of DELETE_ITEM requests yields
    // BatchDeleteItem; any other common type, such as ADD_DOCSET, falls back to this class.
    if(RequestTagType.INSERT_ITEM.getCode() == requestEnum.getCode()) {
        batchRequest = new BatchInsertItem(pIndexingRequests);
    } else if (RequestTagType.DELETE_ITEM.getCode() == requestEnum.getCode()) {
        batchRequest = new BatchDeleteItem(pIndexingRequests);       
    } else {
      batchRequest = new BatchIndexingRequest(pIndexingRequests);
    }
    
    // The batch is built before the layer and indexing-type checks, so a later failure discards it
    // without returning anything.
    batchRequest.setRequestEnum(requestEnum);
    batchRequest.setMaxWriteLockSize(pMaxWriteLockSize);

    // insure that requests are all in the same indexing layer
    IndexingLayer layer = null;
    for(IndexingRequest req: pIndexingRequests) {
        if(layer == null) {
            layer = req.getIndexingLayer();
        } else {
            // Layers are compared with equals against the first request's layer; a LOGICAL request
            // followed by a PHYSICAL one throws.
            if(!layer.equals(req.getIndexingLayer())) {
              final String msg = ResourceUtils.getMsgResource("errorAllBatchIndexRequestsMustBeInSameLayer",
                                                        MY_RESOURCE_NAME,
                                                        sResourceBundle,
                                                        new Object[]{layer,
                                                        req.getIndexingLayer()});
              throw new RoutingCommandException(msg);
            }
        }
    }

    batchRequest.mIndexingLayer = layer;

    // determine the indexing type of this batch 
    IndexingType indexingType = null;
    for (IndexingRequest req : pIndexingRequests) {
      if (indexingType == null) {
        indexingType = req.getIndexingType();
      } else {
        if (indexingType.getCode() != req.getIndexingType().getCode()) {
          throw new RoutingCommandException(
              "All index requests in batch command must be the same indexing type.  Indexing type " +
                  indexingType + " does not match indexing type " +
                  req.getIndexingType());
        }
      }
    }
    batchRequest.mIndexingType = indexingType;

    // determine the total number of content bytes in this batch
    for (IndexingRequest req : pIndexingRequests) {
      // Sums each request's bytes into the zero-initialised total; requests of 100, 250 and 0
      // bytes give 350.
      batchRequest.mContentBytes = batchRequest.mContentBytes + req.getContentBytes();
    }

    return batchRequest;
  }

  public static IndexingResponse processResponse(SearchEngineResponse response)
                throws RoutingCommandException {
      // Always builds the base Response, whatever class the batch is, and wraps each of the three
      // checked parse exceptions in a RoutingCommandException.
      try {
          return new BatchIndexingRequest.Response(response);
      } catch (IOException e) {
          throw new RoutingCommandException(e);
      } catch (ParserConfigurationException e) {
          throw new RoutingCommandException(e);
      } catch (SAXException e) {
          throw new RoutingCommandException(e);
      }
  }

  public static class Response extends IndexingResponse {

    private List<Integer> mHdocs;

    public List<Integer> getHdocs()
    {
      return mHdocs;
    }

    public void setHdocs(List<Integer> pHdocs)
    {
      mHdocs = pHdocs;
    }

    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/BatchIndexingRequest.java#2 $$Change: 768669 $";
    
    public Response(SearchEngineResponse response) throws IOException, ParserConfigurationException, SAXException {
      super(response);
      
      // Parsing runs only when the response and its decoded XML exist and the XML is non-empty, so
      // an empty reply leaves the hdoc list null instead of empty.
      if(response != null && response.getXmlResponseDecoded() != null && response.getXmlResponseDecoded().length() > 0) {
        BatchIndexingHandler handler = (BatchIndexingHandler) parseResponse(new BatchIndexingHandler(),response);
        setHdocs(handler.getHdocs());
      }
    }
  }

  private static class BatchIndexingHandler extends DefaultHandler {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/BatchIndexingRequest.java#2 $$Change: 768669 $";

    /**
     * Holds the text gathered since the most recent start tag; it is reset at each start element,
     * not at end elements.
     */
    String mCurrentElementVal = "";

    List<Integer> mHdocs = new ArrayList<Integer>();

    public List<Integer> getHdocs() {
        return mHdocs;
    }

    public void addHdoc(int hdoc) {
        mHdocs.add(new Integer(hdoc));
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attrs)
            throws SAXException {
        mCurrentElementVal = "";
    }


    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if(qName.equals("hdoc")) {
            // Only elements named hdoc are kept, in document order; their text must be a plain
            // decimal integer, since Integer.parseInt throws NumberFormatException otherwise,
            // including on surrounding whitespace.
            addHdoc(Integer.parseInt(mCurrentElementVal));
        }
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        // Appends rather than assigns, because a SAX parser may deliver one element's text in
        // several calls; for instance 12 then 3 builds 123.
        mCurrentElementVal += new String(ch, start, length);
    }
  }
}
