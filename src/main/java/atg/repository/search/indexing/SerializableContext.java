/*
 * Serializable holder for three pieces of indexing state: the current URL, an indexing hash value
 * and the current document locale. Each field has a plain getter and setter with no validation, so
 * any of them may be null until set. The locale field alone is package-private and can also be
 * reached directly by same-package code.
 */
package atg.repository.search.indexing;

import java.io.Serializable;
import java.util.Locale;

public class SerializableContext
    implements Serializable{

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/SerializableContext.java#2 $$Change: 768669 $";

    private String mCurrentURL;
    private String mIndexingHashValue;
    Locale mCurrentDocumentLocale;

    public void setCurrentURL(String pCurrentURL) {
        mCurrentURL = pCurrentURL;
    }

    public String getCurrentURL() {
        return mCurrentURL;
    }

    public void setIndexingHashValue(String pValue) {
        mIndexingHashValue = pValue;
    }

    public String getIndexingHashValue() {
        return mIndexingHashValue;
    }

    public void setCurrentDocumentLocale(Locale pCurrentDocumentLocale) {
        mCurrentDocumentLocale = pCurrentDocumentLocale;
    }

    public Locale getCurrentDocumentLocale() {
        return mCurrentDocumentLocale;
    }

}
