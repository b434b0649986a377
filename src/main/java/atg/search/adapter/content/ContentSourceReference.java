/*
 * Identifies a content source by its id and returns its docset prefix for a Boolean flag given by
 * the caller.
 */
package atg.search.adapter.content;

public interface ContentSourceReference {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ContentSourceReference.java#2 $$Change: 768669 $";
    
    public String getId();
    public String getDocsetPrefix(Boolean pSuffixEndDash);
}
