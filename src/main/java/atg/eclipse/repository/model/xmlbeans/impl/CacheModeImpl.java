/*
 * Holds a cache-mode value as an XMLBeans string enumeration; the public constructor fixes the
 * base holder's boolean flag to false, and the protected one passes it through.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.CacheMode;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class CacheModeImpl extends JavaStringEnumerationHolderEx implements CacheMode
{
    
    public CacheModeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected CacheModeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
