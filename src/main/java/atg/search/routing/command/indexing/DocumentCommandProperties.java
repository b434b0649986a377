package atg.search.routing.command.indexing;

/**
 * The DocumentCommandProperties interface defines a common set of methods shared by
 * document indexing commands such as IndexDocument.
 */
public interface DocumentCommandProperties
{
    /**
     * The class version.
     */
    String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DocumentCommandProperties.java#2 $$Change: 768669 $";

    /**
     * Set the URL for the specified document.
     *
     * @param pDocUrl the doc url
     */
    void setDocUrl(String pDocUrl);
    
    /**
     * Get the URL for the specified document.
     *
     * @return the doc url
     */
    String getDocUrl();

    /**
     * Set the URL of the website in which to index the specified document.
     *
     * @param pWebsiteUrl the website url
     */
    void setWebsiteUrl(String pWebsiteUrl);
    
    /**
     * Get the URL of the website in which to index the specified document. 
     *
     * @return the website url
     */
    String getWebsiteUrl();
    
    /**
     * Set the string used for hashing.
     *
     * @param pStringForHash the string for hash
     */
    void setStringForHash(String pStringForHash);
    
    /**
     * Gets the string used for hashing.
     *
     * @return the string for hash
     */
    String getStringForHash();

    /**
     * Sets the docset path.
     *
     * @param pDocsetPath the docset path
     */
    void setDocsetPath(String pDocsetPath);
    
    /**
     * Gets the docset path.
     * 
     * @return the docset path
     */
    String getDocsetPath();
    
    /**
     * Set the type of document to be indexed.
     *
     * @param pDocType the doc type
     */
    void setDocType(DocType pDocType);
    
    /**
     * Get the type of document to be indexed.
     *
     * @return the doc type
     */
    DocType getDocType();
    
    /**
     * Get the title of the document to be indexed.
     *
     * @return the doc title
     */
    String getDocTitle();
    
    /**
     * Sets the title of the document to be indexed.
     *
     * @param pDocTitle the new doc title
     */
    void setDocTitle(String pDocTitle);
    
    /**
     * Get the character set used to create the file being indexed.
     *
     * @return the char set
     */
    String getCharSet();
    
    /**
     * Sets the character set for the file being indexed.
     *
     * @param pCharSet the new char set
     */
    void setCharSet(String pCharSet);

    /**
     * set contents of document to index.
     *
     * @param pDocText the doc text
     */
    void setDocContents(String pDocText);
    
    /**
     * Get the text of the document being indexed.
     *
     * @return the doc contents
     */
    String getDocContents();
    
    /**
     * Gets the content bytes.
     *
     * @return The size of the data in the docContents field or the corresponding docUrl (or zero if none).
     */
    long getContentBytes();

    /**
     * Sets the content bytes.
     *
     * @param pContentBytes the new content bytes
     */
    void setContentBytes(long pContentBytes);
    
    /**
     * Gets the precomputed checksum digest used for duplicate detection.
     *
     * @return the checksum digest used for duplicate detection.
     */
    Integer getChecksum();
    
    /**
     * Sets the checksum digest used for duplicate detection.
     *
     * @param pChecksum the new checksum
     */
    void setChecksum(Integer pChecksum);
    
    /**
     * Relative or absolute path of directory to write internal files.
     *
     * @return the rich output directory
     */
    String getRichOutputDirectory();
    
    /**
     * Sets the rich output directory.
     *
     * @param pRichOutputDirectory the new rich output directory
     */
    void setRichOutputDirectory(String pRichOutputDirectory);
    
    /**
     * Gets the url prefix for the internal files.
     *
     * @return the rich url prefix
     */
    String getRichUrlPrefix();
    
    /**
     * Sets the rich url prefix.
     *
     * @param pRichUrlPrefix the new rich url prefix
     */
    void setRichUrlPrefix(String pRichUrlPrefix);

    /**
     * Return a helpful description of the item being indexed.  Does not
     * have to be unique
     *
     * @return the item description
     */
    String getItemDescription();

    /**
     * Sets the description of the item being indexed.
     *
     * @param pDesc the item description
     */
    void setItemDescription(String pDesc);
}
