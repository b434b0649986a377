/*
 * Builds a physical-layer utility request asking the engine to convert a file, optionally supplied
 * as text, with a file type, charset and size-only flag. getBodyXML emits file, text, filetype,
 * charset, sizeonly and Options in that order from values set beforehand, and processResponse
 * wraps the reply without parsing it.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class ConvertText extends IndexingRequest
                         implements Optionable {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/ConvertText.java#2 $$Change: 768669 $";

    @Override
    public RequestTagType getRequestEnum() {
        return RequestTagType.CONVERT_TEXT;
    }

    private String mFile;

    /**
     * Held as a Boolean, so it stays null when never set.
     */
    private Boolean mSizeonly;

    private String mText;

    /**
     * A DocType value, passed to the optional helper like the string fields.
     */
    private DocType mFiletype;

    private String mCharset;

    private Options mOptions;

    private static final String FILE = "file";

    private static final String TEXT = "text";

    private static final String FILETYPE = "filetype";

    private static final String CHARSET = "charset";

    private static final String SIZEONLY = "sizeonly";

    private static final String OPTIONS = "Options";

    @Override
    protected void getBodyXML(StringBuilder cmd)
        throws IncompleteCommandException {
        // file goes through the required helper first and Options through the required helper
        // last, with the four optional values between them in fixed order.
        appendRequiredElem(cmd, FILE, getFile());
        appendOptionalElem(cmd, TEXT, getText());
        appendOptionalElem(cmd, FILETYPE, getFiletype());
        appendOptionalElem(cmd, CHARSET, getCharset());
        appendOptionalElem(cmd, SIZEONLY, getSizeonly());
        appendRequiredElem(cmd, OPTIONS, getOptions());
    }

    public void setFile(String file) {
        mFile = file;
    }

    public void setSizeonly(Boolean sizeonly) {
        mSizeonly = sizeonly;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setFiletype(DocType filetype) {
        mFiletype = filetype;
    }

    public void setCharset(String charset) {
        mCharset = charset;
    }

    @Override
    public void setOptions(Options options) {
        mOptions = options;
    }

    public String getFile() {
        return mFile;
    }

    public Boolean getSizeonly() {
        return mSizeonly;
    }

    public String getText() {
        return mText;
    }

    public DocType getFiletype() {
        return mFiletype;
    }

    public String getCharset() {
        return mCharset;
    }

    @Override
    public Options getOptions() {
        return mOptions;
    }

    /**
     * Layer and indexing type are fixed for the class, so every ConvertText in a batch agrees on
     * them and the factory's layer and type checks pass.
     */
    @Override
    public IndexingLayer getIndexingLayer() {
        return IndexingLayer.PHYSICAL;
    }

    @Override
    public IndexingType getIndexingType() {
        return IndexingType.UTIL;
    }

    public static class Response extends IndexingResponse {
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/ConvertText.java#2 $$Change: 768669 $";
        public Response(SearchEngineResponse response) {
            super(response);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public IndexingResponse processResponse(SearchEngineResponse response)
        throws RoutingCommandException {
        // The reply is wrapped as is; no fields are read from it.
        return new Response(response);
    }

}
