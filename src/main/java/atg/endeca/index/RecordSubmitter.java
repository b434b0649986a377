package atg.endeca.index;

import java.util.Locale;

/**
 * Interface for submitters to RecordStore implementations. 
 * Similar to DocumentSubmitter{@link atg.repository.search.indexing.DocumentSubmitter} with 
 * the addition of a default locale getter.
 */
public interface RecordSubmitter extends atg.repository.search.indexing.DocumentSubmitter {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/RecordSubmitter.java#2 $$Change: 768669 $";

    /**
     * Returns the default locale to use when no specific locale has been requested.
     */
    public Locale getDefaultLocale();
}
