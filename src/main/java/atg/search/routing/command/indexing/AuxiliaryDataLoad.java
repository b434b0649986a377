/*
 * Builds a load of auxiliary data, tagged as a logical-layer, post-indexing request, whose content
 * comes either inline or from a file path. getBodyXML emits the Options, FilePath, FileContent and
 * PreIndex elements in that order from values set beforehand, and processResponse wraps the
 * engine's reply without parsing it.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class AuxiliaryDataLoad extends IndexingRequestWithFileContent
                               implements Optionable {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/AuxiliaryDataLoad.java#2 $$Change: 768669 $";

    private Options mOptions;

    /**
     * Left null unless set; it is passed to the optional-element helper.
     */
    private Boolean mPreIndex;

    private static final String OPTIONS = "Options";

    private static final String FILE_PATH = "FilePath";

    private static final String PRE_INDEX = "PreIndex";

    @Override
    public IndexingLayer getIndexingLayer() {
        return IndexingLayer.LOGICAL;
    }

    /**
     * POST sets it apart from CONTENT requests, so the batch factory will not batch it with them.
     */
    @Override
    public IndexingType getIndexingType() {
        return IndexingType.POST;
    }

    @Override
    public RequestTagType getRequestEnum() {
        return RequestTagType.AUXILIARY_DATA_LOAD;
    }

    @Override
    protected void getBodyXML(StringBuilder cmd)
        throws IncompleteCommandException {
        appendRequiredElem(cmd, OPTIONS, getOptions());
        // Runs after Options is appended, so when neither source is set the exception leaves the
        // builder holding a partial body; setting both is allowed and writes the path before the
        // content.
        if(getFileContent() == null && getFilePath() == null) {
            throw new IncompleteCommandException(getRequestTag(),
                        "Missing one of FileContent or FilePath");
        }
        appendOptionalElem(cmd, FILE_PATH, getFilePath());
        if(getFileContent() != null) {
            // Inline content is written directly between literal tags rather than through the
            // append helpers.
            cmd.append("<FileContent>").
                append(getFileContent()).append("</FileContent>");
        }
        appendOptionalElem(cmd, PRE_INDEX, getPreIndex());


    }

    @Override
    public Options getOptions() {
        return mOptions;
    }

    @Override
    public void setOptions(Options options) {
        mOptions = options;
    }

    public Boolean getPreIndex() {
        return mPreIndex;
    }

    public void setPreIndex(Boolean preIndex) {
        mPreIndex = preIndex;
    }

    public static class Response extends IndexingResponse {
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/AuxiliaryDataLoad.java#2 $$Change: 768669 $";
        public Response(SearchEngineResponse response) {
            super(response);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public IndexingResponse processResponse(SearchEngineResponse response)
        throws RoutingCommandException {
        return new Response(response);
    }
}
