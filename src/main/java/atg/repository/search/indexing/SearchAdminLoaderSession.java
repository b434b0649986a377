/*
 * Marker interface with no methods; implementors gain only the public class-version string
 * constant.
 */
package atg.repository.search.indexing;

public interface SearchAdminLoaderSession {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/SearchAdminLoaderSession.java#2 $$Change: 768669 $";

}
