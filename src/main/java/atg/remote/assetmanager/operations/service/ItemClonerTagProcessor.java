/*
 * Builds the table that maps clone-configuration XML tags onto beans and passes it to the
 * inherited tag processor. An item-clone-config element becomes an ItemCloneConfig whose
 * attributes fill its prefix, suffix and resource-formatter properties. Its item-type-clone-config
 * children go into itemTypeCloneConfigs, each carrying exclude-property text elements and
 * deep-property beans. Because a deep-property element may itself contain deep-property elements,
 * nested deep-property chains of any depth are read the same way. A shared instance is built when
 * the class loads, and every instance builds its own handler array.
 */
package atg.remote.assetmanager.operations.service;

import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * This class provides XML tag processing functionality. It uses
 * beans specific tag processor
 */
public class ItemClonerTagProcessor extends ElemHandlerTagProcessor {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/service/ItemClonerTagProcessor.java#2 $$Change: 791340 $";
    
    /**
     * Created during class initialization, so createElemHandlers runs as soon as this class is
     * first used, even if callers only construct their own instances.
     */
    public static final ItemClonerTagProcessor SINGLETON = new ItemClonerTagProcessor();
    
    public ItemClonerTagProcessor() {
        // The handler array is rebuilt for each construction, so instances share no handler
        // objects.
        super(createElemHandlers());
    }
//-------------------------------------------------------------------------------------    
/**
 * Define appropriate element handlers for processing tags.
 */   
    static ElemHandler[] createElemHandlers() {
        // IntrospectionException is the checked exception the handler constructors declare, raised
        // while they introspect the bean classes against the listed property names.
        try {
            // Each AttributeToProperty pairs an attribute name with a bean property and each
            // ElemToProperty pairs a child tag with one. For example, an item-type-clone-config
            // element with item-type="x" and clone-transient="true", holding one exclude-property
            // element with text a, fills itemType with x, cloneTransient with true and
            // excludeProperties with a. The exclude-property handler is what turns that element's
            // text into a String value.
            return new ElemHandler[] {
                 new ElemToBean("item-clone-config", ItemCloneConfig.class,
                                 new ElemToProperty[] { new ElemToProperty("item-type-clone-config",
                                        "itemTypeCloneConfigs"
                                  )},
                                 new AttributeToProperty [] {
                                     new AttributeToProperty("prefix-string",
                                                             "prefixString"),
                                     new AttributeToProperty("suffix-string",
                                                             "suffixString"),
                                    new AttributeToProperty("prefix-numbered-string",
                                                             "prefixNumberedString"),
                                    new AttributeToProperty("suffix-numbered-string",
                                                             "suffixNumberedString"),
                                    new AttributeToProperty("prefix-string-resource",
                                                            "prefixStringResource"),
                                    new AttributeToProperty("suffix-string-resource",
                                                            "suffixStringResource"),
                                    new AttributeToProperty("prefix-numbered-string-resource",
                                                            "prefixNumberedStringResource"),
                                    new AttributeToProperty("suffix-numbered-string-resource",
                                                            "suffixNumberedStringResource"),
                                    new AttributeToProperty("resource-formatter",
                                                           "resourceFormatter")
                                 }),
                    new ElemToAtom("exclude-property", String.class),
                    new ElemToBean("item-type-clone-config", ItemTypeCloneConfig.class, 
                                    new ElemToProperty[] { new ElemToProperty(
                                                                        "exclude-property", "excludeProperties"),
                                                           new ElemToProperty("deep-property",
                                                                             "deepProperties") 
                                                           },
                                   new AttributeToProperty [] {
                                       new AttributeToProperty("item-type",
                                                                "itemType"),
                                       new AttributeToProperty("clone-transient",
                                                                 "cloneTransient"),
                                       new AttributeToProperty("honor-use-now-as-default",
                                                                "honorUseNowForDefault"),
                                       new AttributeToProperty("make-unique-names",
                                                                "makeUniqueDisplayNames")
                                   }),
                   new ElemToBean("deep-property", DeepProperty.class,
                                   new ElemToProperty[] {  new ElemToProperty("deep-property" ,
                                                                           "deepProperties")
                                   },
                                   new AttributeToProperty [] {
                                       new AttributeToProperty("property-name", 
                                                                "propertyName") }),
            };
        } catch (IntrospectionException exc) {
            // The stack trace goes to standard error rather than being rethrown.
            exc.printStackTrace();
            // The constructor then hands null to the superclass in place of a handler array.
            return null;
        }       
    }    
   

}
