/*
 * Turns a serialized request string into a type-ahead request for the base form handler, and lists
 * the supported languages for page use.
 */
package atg.search.formhandlers;

import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.utils.Language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TypeAheadFormHandler extends BaseSearchFormHandler {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/TypeAheadFormHandler.java#2 $$Change: 768669 $";

    /**
     * Converts the input string into a TypeAheadRequest.
     * 
     * @return SearchRequest - the search request context for the TypeAheadFormHandler.
     */
    @Override
    protected SearchRequest stringToRequest(String pXmlSearchRequest) {
        // The string is parsed on its own, with no current request passed as context.
        return TypeAheadRequest.valueOf(pXmlSearchRequest);
    }
    
    public Collection getEnvironmentLanguages() {
        Collection langs = new ArrayList();
        // Collects each Language's toString value in iteration order; the result is a new list
        // that callers may modify freely.
        Iterator iter = Language.getIterator();
        while(iter.hasNext()) {
            Language lang = (Language)iter.next();
            langs.add(lang.toString());
        }
        return langs;
    }
}
