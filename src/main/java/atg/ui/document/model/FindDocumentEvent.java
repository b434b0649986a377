package atg.ui.document.model;

import atg.ui.common.model.FindEvent;

/**
 * A FindEvent for documents. Each constructor passes its arguments unchanged to FindEvent: an id
 * alone, an id with a DocumentTreeObject, or an id with a path.
 */
public class FindDocumentEvent extends FindEvent

{

    //-------------------------------------
    // Class members
    //-------------------------------------

    /** Class version string */

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/FindDocumentEvent.java#2 $$Change: 768621 $";




    //-------------------------------------
    // Constructors
    //-------------------------------------

    /**
     * Creates a new instance of {@code FindDocumentEvent}.
     *
     * @param pId event identifier
     */

    public FindDocumentEvent (int pId) {
        super(pId);
    }



    /**
     * Creates a new instance of {@code FindDocumentEvent}.
     *
     * @param pId event identifier
     * @param pDocument the document to find
     */

    public FindDocumentEvent (int pId, DocumentTreeObject pDocument) {
        super(pId, pDocument);
    }



    /**
     * Creates a new instance of {@code FindDocumentEvent}.
     *
     * @param pId event identifier
     * @param pPath the path of the document to be searched
     */

    public FindDocumentEvent (int pId, String pPath) {
        super(pId, pPath);
    }


} // end class
