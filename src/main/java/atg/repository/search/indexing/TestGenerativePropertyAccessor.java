/*
 * Test accessor that makes up between zero and nine dynamic output properties per call, named
 * after the source property. It claims ownership of any output name that starts with the output
 * property's name followed by '@'. Keys are built from the index and the count, so property 'p'
 * with a draw of three yields 'p@0of3', 'p@1of3' and 'p@2of3'.
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Test accessor that generates a random number of dynamic properties.
 */
public class TestGenerativePropertyAccessor
    extends GenerativePropertyAccessor
    implements AdditionalPropertiesMapPropertyAccessor
{
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/TestGenerativePropertyAccessor.java#3 $$Change: 768669 $";

    /**
     * Shared by all instances, and replaced each time the constructor runs.
     */
    private static Random sRandom;

    public TestGenerativePropertyAccessor() {
        sRandom = new Random();
    }

    protected Map<String, Object> getPropertyNamesAndValues(Context pContext,
                                                            RepositoryItem pItem,
                                                            String pPropertyName,
                                                            PropertyTypeEnum pType,
                                                            boolean pIsMeta) {
        Map<String, Object> result = new HashMap<String, Object>();
        // nextInt(10) returns 0 to 9; a zero leaves the map empty.
        int nProps = sRandom.nextInt(10);
        for (int ii = 0; ii < nProps; ii++) {
            // Meta values are just the index tag, such as '1of3'; non-meta values are readable
            // text, such as 'random value 1 of 3'.
            result.put(pPropertyName + "@" + ii + "of" + nProps,
                       pIsMeta ?
                       ("" + ii + "of" + nProps) :
                       ("random value " + ii + " of " + nProps));
        }
        if (result.size() == 0) {
            // nextInt(1) can only return 0, so an empty draw always returns null rather than an
            // empty map.
            return (sRandom.nextInt(1) == 0) ? null : result;
        } else {
            return result;
        }
    }

    public boolean ownsDynamicPropertyName(String pOutputPropertyName,
                                           IndexingOutputConfig pConfig,
                                           OutputProperty pOutputProperty) {
        // Test that we only own names that start with the name of this
        // property specifier
        if (pOutputPropertyName.startsWith
            (pOutputProperty.getPropertyName() + "@")) {
            return true;
        } else {
            return false;
        }
    }
}
