package atg.ui.document.model;

//-----------------------------------------
//-----------------------------------------
/**
* Interface FindDocumentFilter specifies information needed to query
* various document indexes for search results
*
* @see DocumentFilter
* @see DocumentIndex
* @see DocumentProcessor
*/
//-----------------------------------------
//-----------------------------------------

public interface FindDocumentFilter extends DocumentFilter {

    //-----------------------------------
    // Class constants
    //-----------------------------------

    /** Class version string */

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/FindDocumentFilter.java#2 $$Change: 768621 $";



    //-----------------------------------
    // Method: getLocation()
    //-----------------------------------
    /**
     * Retrieves the location/path whose documents are to be searched
     *
     * @return path
     */

    public String getLocation();



    //-----------------------------------
    // Method: getIncludeSubfolders()
    //-----------------------------------
    /**
     * Indicates whether subfolders of the location should be included in
     * the search
     *
     * @return true if subfolders should be included; false otherwise
     */

    public boolean getIncludeSubfolders();


} // end interface
