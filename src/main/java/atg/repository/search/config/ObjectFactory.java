/*
 * Binds the search configuration content interfaces to their implementation classes for the JAXB
 * runtime in com.sun.xml.bind. A static table pairs each interface with its implementation class.
 * The constructor hands the superclass a GrammarInfoImpl, which answers default-implementation
 * lookups from that table and maps root element names to element implementation classes. Each
 * create method passes its interface to newInstance, which forwards to the superclass, and casts
 * the result back to that interface. Interfaces come in pairs, such as Properties (an element) and
 * PropertiesType (its complex type), and both members of each pair have their own entry.
 */
package atg.repository.search.config;

import atg.repository.search.config.impl.ItemImpl;
import atg.repository.search.config.impl.ItemTypeImpl;
import atg.repository.search.config.impl.MetaPropertiesImpl;
import atg.repository.search.config.impl.MetaPropertiesTypeImpl;
import atg.repository.search.config.impl.MonitorImpl;
import atg.repository.search.config.impl.MonitorTypeImpl;
import atg.repository.search.config.impl.OutputToPropertyImpl;
import atg.repository.search.config.impl.OutputToPropertyTypeImpl;
import atg.repository.search.config.impl.PrefixImpl;
import atg.repository.search.config.impl.PrefixTypeImpl;
import atg.repository.search.config.impl.PropertiesImpl;
import atg.repository.search.config.impl.PropertiesTypeImpl;
import atg.repository.search.config.impl.PropertyImpl;
import atg.repository.search.config.impl.PropertyTypeImpl;
import atg.repository.search.config.impl.SecuredImpl;
import atg.repository.search.config.impl.SecuredTypeImpl;
import atg.repository.search.config.impl.SuffixImpl;
import atg.repository.search.config.impl.SuffixTypeImpl;
import atg.repository.search.config.impl.TextPropertiesImpl;
import atg.repository.search.config.impl.TextPropertiesTypeImpl;
import atg.repository.search.config.impl.TitleImpl;
import atg.repository.search.config.impl.TitleTypeImpl;
import atg.repository.search.config.impl.TranslateImpl;
import atg.repository.search.config.impl.TranslateTypeImpl;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Shared by every ObjectFactory and every GrammarInfoImpl, and filled once by the static block
     * below when the class is initialised. Keys are interface Class objects and values are
     * implementation Class objects. An interface with no entry makes getDefaultImplementation
     * return null.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    static {
      // content interface -> default implementation class
      defaultImplementations.put( Properties.class, PropertiesImpl.class);
      // Element interfaces such as Monitor and their complex types such as MonitorType each get
      // their own entry, and the order of entries does not matter.
      defaultImplementations.put( Monitor.class, MonitorImpl.class);
      defaultImplementations.put( SecuredType.class, SecuredTypeImpl.class);
      defaultImplementations.put( TranslateType.class, TranslateTypeImpl.class);
      defaultImplementations.put( MetaProperties.class, MetaPropertiesImpl.class);
      defaultImplementations.put( Title.class, TitleImpl.class);
      // ItemType maps to ItemTypeImpl, while the Item element has its own separate entry further
      // down.
      defaultImplementations.put( ItemType.class, ItemTypeImpl.class);
      defaultImplementations.put( MetaPropertiesType.class, MetaPropertiesTypeImpl.class);
      defaultImplementations.put( Translate.class, TranslateImpl.class);
      defaultImplementations.put( OutputToProperty.class, OutputToPropertyImpl.class);
      defaultImplementations.put( TextProperties.class, TextPropertiesImpl.class);
      defaultImplementations.put( OutputToPropertyType.class, OutputToPropertyTypeImpl.class);
      defaultImplementations.put( PrefixType.class, PrefixTypeImpl.class);
      defaultImplementations.put( Suffix.class, SuffixImpl.class);
      defaultImplementations.put( PropertiesType.class, PropertiesTypeImpl.class);
      defaultImplementations.put( Prefix.class, PrefixImpl.class);
      defaultImplementations.put( SuffixType.class, SuffixTypeImpl.class);
      defaultImplementations.put( Property.class, PropertyImpl.class);
      defaultImplementations.put( Secured.class, SecuredImpl.class);
      defaultImplementations.put( MonitorType.class, MonitorTypeImpl.class);
      defaultImplementations.put( Item.class, ItemImpl.class);
      defaultImplementations.put( TitleType.class, TitleTypeImpl.class);
      defaultImplementations.put( TextPropertiesType.class, TextPropertiesTypeImpl.class);
      defaultImplementations.put( PropertyType.class, PropertyTypeImpl.class);
    }
    
    /**
     * Each factory gets a new GrammarInfoImpl, but all of them read the same static table, so
     * adding a mapping there affects every instance.
     */
    public ObjectFactory() {
        super( new GrammarInfoImpl() );
    }
    
    /**
     * Overridden only to delegate. Every create method below calls this override, so a change here
     * affects all of them.
     */
    public Object newInstance( Class javaContentInterface )
        throws javax.xml.bind.JAXBException {
        return super.newInstance( javaContentInterface );
    }
    
    /**
     * Passes property reads straight to the superclass and adds no property names of its own.
     */
    public Object getProperty( String name )
        throws javax.xml.bind.PropertyException {
        return super.getProperty( name );
    }
    
    /**
     * Passes property writes straight to the superclass without checking them here.
     */
    public void setProperty( String name, Object value )
        throws javax.xml.bind.PropertyException {
        super.setProperty( name, value );
    }

    /**
     * Every create method follows the same pattern: look up by interface, then cast. A
     * JAXBException from newInstance reaches the caller unchanged. For example, createProperties()
     * passes Properties.class, whose table entry is PropertiesImpl.
     */
    public Properties createProperties()
        throws javax.xml.bind.JAXBException {
        return (Properties) newInstance( Properties.class );
    }

    public Monitor createMonitor()
        throws javax.xml.bind.JAXBException {
        return (Monitor) newInstance( Monitor.class );
    }

    public SecuredType createSecuredType()
        throws javax.xml.bind.JAXBException {
        return (SecuredType) newInstance( SecuredType.class );
    }

    public TranslateType createTranslateType()
        throws javax.xml.bind.JAXBException {
        return (TranslateType) newInstance( TranslateType.class );
    }

    public MetaProperties createMetaProperties()
        throws javax.xml.bind.JAXBException {
        return (MetaProperties) newInstance( MetaProperties.class );
    }

    public Title createTitle()
        throws javax.xml.bind.JAXBException {
        return (Title) newInstance( Title.class );
    }

    /**
     * The returned object has the live lists described on ItemType, so getItem().add(x) changes
     * this object directly.
     */
    public ItemType createItemType()
        throws javax.xml.bind.JAXBException {
        return (ItemType) newInstance( ItemType.class );
    }

    public MetaPropertiesType createMetaPropertiesType()
        throws javax.xml.bind.JAXBException {
        return (MetaPropertiesType) newInstance( MetaPropertiesType.class );
    }

    public Translate createTranslate()
        throws javax.xml.bind.JAXBException {
        return (Translate) newInstance( Translate.class );
    }

    public OutputToProperty createOutputToProperty()
        throws javax.xml.bind.JAXBException {
        return (OutputToProperty) newInstance( OutputToProperty.class );
    }

    public TextProperties createTextProperties()
        throws javax.xml.bind.JAXBException {
        return (TextProperties) newInstance( TextProperties.class );
    }

    public OutputToPropertyType createOutputToPropertyType()
        throws javax.xml.bind.JAXBException {
        return (OutputToPropertyType) newInstance( OutputToPropertyType.class );
    }

    public PrefixType createPrefixType()
        throws javax.xml.bind.JAXBException {
        return (PrefixType) newInstance( PrefixType.class );
    }

    public Suffix createSuffix()
        throws javax.xml.bind.JAXBException {
        return (Suffix) newInstance( Suffix.class );
    }

    public PropertiesType createPropertiesType()
        throws javax.xml.bind.JAXBException {
        return (PropertiesType) newInstance( PropertiesType.class );
    }

    public Prefix createPrefix()
        throws javax.xml.bind.JAXBException {
        return (Prefix) newInstance( Prefix.class );
    }

    public SuffixType createSuffixType()
        throws javax.xml.bind.JAXBException {
        return (SuffixType) newInstance( SuffixType.class );
    }

    public Property createProperty()
        throws javax.xml.bind.JAXBException {
        return (Property) newInstance( Property.class );
    }

    public Secured createSecured()
        throws javax.xml.bind.JAXBException {
        return (Secured) newInstance( Secured.class );
    }

    public MonitorType createMonitorType()
        throws javax.xml.bind.JAXBException {
        return (MonitorType) newInstance( MonitorType.class );
    }

    public Item createItem()
        throws javax.xml.bind.JAXBException {
        return (Item) newInstance( Item.class );
    }

    public TitleType createTitleType()
        throws javax.xml.bind.JAXBException {
        return (TitleType) newInstance( TitleType.class );
    }

    public TextPropertiesType createTextPropertiesType()
        throws javax.xml.bind.JAXBException {
        return (TextPropertiesType) newInstance( TextPropertiesType.class );
    }

    public PropertyType createPropertyType()
        throws javax.xml.bind.JAXBException {
        return (PropertyType) newInstance( PropertyType.class );
    }

    /**
     * Static nested class, so it holds no reference to a factory and reads only the outer static
     * table. Lookups for the twenty-four registered interfaces return their implementation, and
     * any other class returns null.
     */
    private static class GrammarInfoImpl extends GrammarInfo {
    	public java.lang.Class getDefaultImplementation( java.lang.Class javaContentInterface ) {
    		return (Class) defaultImplementations.get(javaContentInterface);
    	}

    	/**
    	 * Maps an element name and namespace to the implementation class for a root element. Only
    	 * the twelve element names below are recognised, and each needs an empty namespace.
    	 * Type-only names such as item-type are not listed. The checks use ==, which compares
    	 * references, so a match needs the caller to pass interned strings equal to these
    	 * literals. An equal but separate String object falls through to null.
    	 */
    	public java.lang.Class getRootElement( java.lang.String uri , java.lang.String local )
    	{
    		// Each branch needs both conditions. For example, uri "" with local "suffix" returns
    		// SuffixImpl, but a non-empty uri with "suffix" goes on to the final null.
    		if (( "" == uri ) && ( "suffix" == local )) {
    			return atg.repository.search.config.impl.SuffixImpl.class;
    		}
    		if (( "" == uri ) && ( "meta-properties" == local )) {
    			return atg.repository.search.config.impl.MetaPropertiesImpl.class;
    		}
    		// The item element maps to ItemImpl, not ItemTypeImpl, because root lookups return
    		// element implementations rather than complex-type implementations.
    		if (( "" == uri ) && ( "item" == local )) {
    			return atg.repository.search.config.impl.ItemImpl.class;
    		}
    		if (( "" == uri ) && ( "title" == local )) {
    			return atg.repository.search.config.impl.TitleImpl.class;
    		}
    		if (( "" == uri ) && ( "properties" == local )) {
    			return atg.repository.search.config.impl.PropertiesImpl.class;
    		}
    		if (( "" == uri ) && ( "secured" == local )) {
    			return atg.repository.search.config.impl.SecuredImpl.class;
    		}
    		if (( "" == uri ) && ( "monitor" == local )) {
    			return atg.repository.search.config.impl.MonitorImpl.class;
    		}
    		if (( "" == uri ) && ( "output-to-property" == local )) {
    			return atg.repository.search.config.impl.OutputToPropertyImpl.class;
    		}
    		if (( "" == uri ) && ( "text-properties" == local )) {
    			return atg.repository.search.config.impl.TextPropertiesImpl.class;
    		}
    		if (( "" == uri ) && ( "translate" == local )) {
    			return atg.repository.search.config.impl.TranslateImpl.class;
    		}
    		if (( "" == uri ) && ( "prefix" == local )) {
    			return atg.repository.search.config.impl.PrefixImpl.class;
    		}
    		if (( "" == uri ) && ( "property" == local )) {
    			return atg.repository.search.config.impl.PropertyImpl.class;
    		}
    		// Reached for any unlisted name, any non-empty namespace, or a string that is not the
    		// same reference as the literal.
    		return null;
    	}

    	/**
    	 * Returns a flat array of namespace and local-name pairs: even indexes hold the namespace
    	 * and odd indexes hold the local name. It lists the same twelve pairs as getRootElement,
    	 * in the same order, so the array has twenty-four strings. A new root element added to
    	 * getRootElement but not here would be missing from this list.
    	 */
    	public java.lang.String[] getProbePoints() {
    		return new String[] {
    			"", "suffix",
    			"", "meta-properties",
    			"", "item",
    			"", "title",
    			"", "properties",
    			"", "secured",
    			"", "monitor",
    			"", "output-to-property",
    			"", "text-properties",
    			"", "translate",
    			"", "prefix",
    			"", "property",
    		};
    	}

    }

    
}
