package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;
import atg.repository.search.indexing.specifier.SecurityConstraints;

/**
 * An extension of the <code>PropertyAccessor</code>
 * interface, which additionally allows the implementor
 * of this interface to return a meta-scheme reference 
 * for the value of a property returned by this interface.
 * 
 * @see Context
 * @see atg.repository.RepositoryItem
 * @see IndexingOutputConfig
 * 
 */
public interface SchemedPropertyAccessor extends PropertyAccessor {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/SchemedPropertyAccessor.java#2 $$Change: 768669 $";

    /**
     * Returns the meta-scheme reference for pValue, the value of pPropertyName on pItem, given
     * along with its type and security constraints.
     */
    public String getMetaScheme(Context pContext,
                                RepositoryItem pItem,
                                String pPropertyName,
                                PropertyTypeEnum pType,
                                Object pValue,
                                SecurityConstraints pConstraints);
}
