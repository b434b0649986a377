package atg.search.adapter.content;

import atg.search.routing.command.indexing.DocType;
import atg.search.routing.utils.Language;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * Represents a source of content that may be indexed as part of ATG Search.
 */
public interface ContentItem {
    /**
     * getId is the only value documented as unique within a source. Document and website URLs are
     * not, so only the id should be used as a key. getSize counts bytes, while a String's length
     * counts chars: "é" is two bytes in UTF-8 but one char.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ContentItem.java#2 $$Change: 768669 $";
    
    //-------------------------------------------------------------------------
    // property accessors
    //-------------------------------------------------------------------------
    
    //----------------------------------------
    // source identification properties
    
    /**
     * <p>
     * Returns the identifier of this item which must identify the corresponding
     * item uniquely within the source.
     */
    public String getId();
    
    //----------------------------------------
    // content properties
    
    /**
     * <p>
     * Returns the length of the content item, in bytes.
     */
    public long getSize()
        throws IOException;
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns a String representing the full content block.
     * <p>
     * Implementers are encouraged to provide this, though making sure the string is
     * no larger than the length returned by getSize().
     */
    public String getContentAsString()
        throws IOException;
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns a Reader initialized on the full content block.
     */
    public Reader getContentAsReader()
        throws IOException;
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns a File presenting the full content on disk.
     */
    public File getFile();

    //----------------------------------------
    // content descriptive properties

    /**
     * <p>
     * Returns the name associated with the content item, if any.
     */
    public String getDocTitle();
    
    //-------------------------------------
    
    /**
     * <p>
     * Sets the name associated with the content item.
     */
    public void setDocTitle(String pDocTitle);
    
    //-------------------------------------

    /**
     * <p>
     * The type of the content item
     * @see atg.search.routing.command.indexing.DocType
     */
    public DocType getDocType();
    /**
     * This is the setter paired with getDocType above.
     */
    public void setDocType(DocType docType);

    //----------------------------------------
    // document properties
    
    //-------------------------------------

    /**
     * <p>
     * Returns the URL of the content item. This is not guaranteed to be unique, even within
     * a particular content source.
     */
    public void setDocUrl    (String newVal);
    /**
     * The comment above describes this getter. Two items from the same source may return the same
     * URL.
     */
    public String getDocUrl();

    //----------------------------------------
    // website properties

    //-------------------------------------

    /**
     * <p>
     * Returns the URL of the website the content item is associated with. This is not guaranteed
     * to be unique.
     */
    public void setWebsiteUrl(String newVal);
    /**
     * The comment above describes this getter as well. The value is not guaranteed unique and
     * should not be used as a key.
     */
    public String getWebsiteUrl();
    
    //-------------------------------------

    public String getIndexingHashString();
    public String getRelativePath();
    
    //-------------------------------------------------------------------------

    public String getBaseWebsiteUrl();
    public Language getLanguage();
}
