package atg.search.routing.command.indexing;

/**
 * The DocType class is a type-safe enum for the possible document types to index.
 */ 
public class DocType
    extends atg.core.util.Enum
{
    /**
     * The class version.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DocType.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    /**
     * Constructor.
     *
     * @param enumName the name of the enum
     * @param ordinalVal the ordinal value of the enum
     */
    private DocType(String enumName, int ordinalVal)
    {
        // The name is what getDocTypeForName matches on. The ordinal is what is sent in requests.
        super(enumName, ordinalVal);
    }

    /**
     * Unknown.
     */
    public final static DocType UNKNOWN = new DocType("unknown", 0); //$NON-NLS-1$
    
    /**
     * Plain text file.
     */
    public final static DocType TEXTDOC = new DocType("text", 1);    //$NON-NLS-1$
    
    /**
     * HTML doc.
     */
    public final static DocType HTMLDOC = new DocType("html", 2);    //$NON-NLS-1$
    
    /**
     * INSO doc.
     */
    public final static DocType INSODOC = new DocType("inso", 3);    //$NON-NLS-1$
    
    /**
     * PDF.
     */
    public final static DocType PDFDOC = new DocType("pdf", 4);      //$NON-NLS-1$
    
    /**
     * XHTML.
     */
    public final static DocType XHTMLDOC = new DocType("xhtml", 5); //$NON-NLS-1$
    
    /**
     * XML.
     */
    public final static DocType XMLDOC = new DocType("xml", 6);    //$NON-NLS-1$

    /**
     * Convert a string to the corresponding DocType.
     *
     * @param pName The name of the DocType that will be converted back to a
     *            DocType.
     * @return the DocType corresponding to the given String.
     */
    public static final DocType getDocTypeForName(String pName)
    {
        // Matching uses the lowercase names given above, e.g. "pdf" for PDFDOC, not the constant
        // names.
        return (DocType) lookup(DocType.class, pName);
    }

    /**
     * Returns the ordinal of the document type as a string.
     *
     * @return the ordinal string
     */
    public String getOrdinalString() 
    {
        // This string is the DocType value in the request XML, e.g. HTMLDOC gives "2", so
        // renumbering a constant changes what is sent.
        return Integer.toString(getOrdinal());
    }

}
