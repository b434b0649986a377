/*
 * Maps one XML element to a Java object and back. The element has string and boolean attributes,
 * the single children title, meta-properties, text-properties, properties and monitor, and the
 * repeated children secured and item, whose entries are themselves ItemTypeImpl objects, so the
 * structure nests. serializeAttributes and serializeElements write the fields out through an
 * XMLSerializer. The inner Unmarshaller is a state machine driven by SAX-style callbacks that
 * fills the same fields, starting handlers of the child types for nested content and handing
 * control back to its parent handler when an event falls outside this element. Each boolean
 * attribute has a has_ flag that records whether it was ever set, and only set booleans are
 * written.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.ItemType;
import atg.repository.search.config.MetaPropertiesType;
import atg.repository.search.config.MonitorType;
import atg.repository.search.config.PropertiesType;
import atg.repository.search.config.TextPropertiesType;
import atg.repository.search.config.TitleType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemTypeImpl implements ItemType, UnmarshallableObject , XMLSerializable, ValidatableObject
{

    /**
     * Value of the map-iteration-type attribute. On unmarshal its whitespace is collapsed; on
     * serialize it is written as stored, and null leaves the attribute out.
     */
    protected String _MapIterationType;
    /**
     * Becomes true through setIsDocument or a successful parse of is-document, and nothing here
     * resets it. serializeAttributes writes is-document only when it is true, so a default false
     * that was never set stays absent instead of appearing as "false".
     */
    protected boolean has_IsDocument;
    protected boolean _IsDocument;
    /**
     * Value of the repository-item-group attribute. It is kept and written verbatim with no
     * whitespace handling; null leaves the attribute out.
     */
    protected String _RepositoryItemGroup;
    /**
     * Filled from a text-properties child (as TextPropertiesTypeImpl) or by the setter.
     * serializeElements casts it to XMLSerializable, so any value assigned must implement that
     * interface.
     */
    protected TextPropertiesType _TextProperties;
    /**
     * Companion flag for _IsMulti, with the same rule as has_IsDocument: it turns true on set or
     * on parse, and is-multi is written only when it is true.
     */
    protected boolean has_IsMulti;
    protected boolean _IsMulti;
    /**
     * Value of the item-descriptor-name attribute, stored raw; null leaves it out of the output.
     */
    protected String _ItemDescriptorName;
    protected String _PropertyName;
    /**
     * Filled when a title child starts; the TitleTypeImpl handler is created from the title's
     * first attribute and not from a nested element.
     */
    protected TitleType _Title;
    protected PropertiesType _Properties;
    protected String _Subtype;
    protected MetaPropertiesType _MetaProperties;
    /**
     * Nested item entries in document order. While unmarshalling, each one is a new ItemTypeImpl;
     * entries added by callers must implement XMLSerializable or serializeElements fails on the
     * cast. There is no setter: callers change the list returned by getItem.
     */
    protected ListImpl _Item = new ListImpl(new ArrayList());
    protected String _ParentProperty;
    /**
     * Filled from a monitor child whose content begins with a property element; the value is a
     * MonitorTypeImpl when unmarshalled.
     */
    protected MonitorType _Monitor;
    protected String _VariantProducer;
    /**
     * secured entries in document order, each a SecuredTypeImpl when unmarshalled. Like _Item,
     * this list is returned by its getter and has no setter.
     */
    protected ListImpl _Secured = new ListImpl(new ArrayList());
    protected String _PropertyAccessor;
    protected String _RepositoryPath;

    /**
     * Returns the interface this class implements; getPrimaryInterfaceClass gives this result to
     * callers.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ItemType.class;
    }

    public String getMapIterationType() {
        return _MapIterationType;
    }

    public void setMapIterationType(String value) {
        _MapIterationType = value;
    }

    public boolean isIsDocument() {
        return _IsDocument;
    }

    /**
     * Also marks the value as set, so is-document is written even when value is false.
     */
    public void setIsDocument(boolean value) {
        _IsDocument = value;
        has_IsDocument = true;
    }

    public String getRepositoryItemGroup() {
        return _RepositoryItemGroup;
    }

    public void setRepositoryItemGroup(String value) {
        _RepositoryItemGroup = value;
    }

    public TextPropertiesType getTextProperties() {
        return _TextProperties;
    }

    public void setTextProperties(TextPropertiesType value) {
        _TextProperties = value;
    }

    public boolean isIsMulti() {
        return _IsMulti;
    }

    /**
     * Also marks is-multi as set; after this call serializeAttributes writes it for both true and
     * false.
     */
    public void setIsMulti(boolean value) {
        _IsMulti = value;
        has_IsMulti = true;
    }

    public String getItemDescriptorName() {
        return _ItemDescriptorName;
    }

    public void setItemDescriptorName(String value) {
        _ItemDescriptorName = value;
    }

    public String getPropertyName() {
        return _PropertyName;
    }

    public void setPropertyName(String value) {
        _PropertyName = value;
    }

    public TitleType getTitle() {
        return _Title;
    }

    public void setTitle(TitleType value) {
        _Title = value;
    }

    public PropertiesType getProperties() {
        return _Properties;
    }

    public void setProperties(PropertiesType value) {
        _Properties = value;
    }

    public String getSubtype() {
        return _Subtype;
    }

    public void setSubtype(String value) {
        _Subtype = value;
    }

    public MetaPropertiesType getMetaProperties() {
        return _MetaProperties;
    }

    public void setMetaProperties(MetaPropertiesType value) {
        _MetaProperties = value;
    }

    /**
     * Returns the field's list object, not a copy, so additions through it change what is
     * serialized.
     */
    public List getItem() {
        return _Item;
    }

    public String getParentProperty() {
        return _ParentProperty;
    }

    public void setParentProperty(String value) {
        _ParentProperty = value;
    }

    public MonitorType getMonitor() {
        return _Monitor;
    }

    public void setMonitor(MonitorType value) {
        _Monitor = value;
    }

    public String getVariantProducer() {
        return _VariantProducer;
    }

    public void setVariantProducer(String value) {
        _VariantProducer = value;
    }

    /**
     * Returns the field's list object, so callers add or remove secured entries through it.
     */
    public List getSecured() {
        return _Secured;
    }

    public String getPropertyAccessor() {
        return _PropertyAccessor;
    }

    public void setPropertyAccessor(String value) {
        _PropertyAccessor = value;
    }

    public String getRepositoryPath() {
        return _RepositoryPath;
    }

    public void setRepositoryPath(String value) {
        _RepositoryPath = value;
    }

    /**
     * Each call makes a new handler bound to this instance. That handler writes straight into this
     * object's fields as events arrive, so one instance should not be unmarshalled by two handlers
     * at once.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return ((ContentHandlerEx) new ItemTypeImpl.Unmarshaller(context));
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the children in a fixed order: title, meta-properties, text-properties, properties,
     * monitor, then every secured entry, then every item entry. A null single child is skipped. A
     * child that implements Element writes its own wrapping tag, so only its content is delegated.
     * Otherwise this method opens the tag with the fixed name, asks the child for attributes,
     * closes the attribute section and then asks it for elements.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // The list lengths are read once here, so the loops below run over the sizes the lists had
        // when serialization began.
        int items_idx = 0;
        int items_len = _Item.size();
        int secureds_idx = 0;
        int secureds_len = _Secured.size();
        if (_Title!= null) {
            // An Element child already emits its own start and end tags; wrapping it again would
            // nest the tag twice.
            if (_Title instanceof Element) {
                context.childAsElements(((XMLSerializable) _Title));
            } else {
                // Elements and attributes are written with the empty namespace URI, the same URI
                // the Unmarshaller compares against, so output written here is read back by the
                // same branches.
                context.startElement("", "title");
                context.childAsAttributes(((XMLSerializable) _Title));
                // Attributes must be closed before any child elements are written;
                // childAsAttributes comes first for that reason.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Title));
                context.endElement();
            }
        }
        if (_MetaProperties!= null) {
            if (_MetaProperties instanceof Element) {
                context.childAsElements(((XMLSerializable) _MetaProperties));
            } else {
                context.startElement("", "meta-properties");
                context.childAsAttributes(((XMLSerializable) _MetaProperties));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _MetaProperties));
                context.endElement();
            }
        }
        if (_TextProperties!= null) {
            if (_TextProperties instanceof Element) {
                context.childAsElements(((XMLSerializable) _TextProperties));
            } else {
                context.startElement("", "text-properties");
                context.childAsAttributes(((XMLSerializable) _TextProperties));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _TextProperties));
                context.endElement();
            }
        }
        if (_Properties!= null) {
            if (_Properties instanceof Element) {
                context.childAsElements(((XMLSerializable) _Properties));
            } else {
                context.startElement("", "properties");
                context.childAsAttributes(((XMLSerializable) _Properties));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Properties));
                context.endElement();
            }
        }
        if (_Monitor!= null) {
            if (_Monitor instanceof Element) {
                context.childAsElements(((XMLSerializable) _Monitor));
            } else {
                context.startElement("", "monitor");
                context.childAsAttributes(((XMLSerializable) _Monitor));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Monitor));
                context.endElement();
            }
        }
        // Each secured entry follows the same wrap-or-delegate rule as the single children. In the
        // wrapping branch, the attribute call reads the entry through the copy idx and the element
        // call reads it through secureds_idx++, so both calls see the same entry and the cursor
        // moves by exactly one. With two entries the loop serves indexes 0 and 1 and stops when
        // the cursor equals 2.
        while (secureds_idx!= secureds_len) {
            if (_Secured.get(secureds_idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _Secured.get(secureds_idx++)));
                continue;
            }
            context.startElement("", "secured");
            int idx = secureds_idx;
            context.childAsAttributes(((XMLSerializable) _Secured.get(idx++)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Secured.get(secureds_idx++)));
            context.endElement();
        }
        // Item entries are handled like secured entries and come after all of them. A nested
        // ItemTypeImpl is not an Element here, so it is wrapped in an item tag and writes its own
        // attributes and children recursively.
        while (items_idx!= items_len) {
            if (_Item.get(items_idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _Item.get(items_idx++)));
                continue;
            }
            context.startElement("", "item");
            int idx = items_idx;
            context.childAsAttributes(((XMLSerializable) _Item.get(idx++)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Item.get(items_idx++)));
            context.endElement();
        }
    }

    /**
     * Writes each string attribute only when its field is non-null, and each boolean only when its
     * has_ flag is set. Strings go out verbatim. If writing a value throws, the exception goes to
     * Util.handlePrintConversionException, and endAttribute still runs afterwards so every
     * startAttribute stays paired with an end.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int items_idx = 0;
        int items_len = _Item.size();
        int secureds_idx = 0;
        int secureds_len = _Secured.size();
        // Attribute order here is fixed by these blocks; it does not depend on the order in which
        // the values were set or parsed.
        if (_RepositoryItemGroup!= null) {
            context.startAttribute("", "repository-item-group");
            try {
                context.text(_RepositoryItemGroup);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ParentProperty!= null) {
            context.startAttribute("", "parent-property");
            try {
                context.text(_ParentProperty);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ItemDescriptorName!= null) {
            context.startAttribute("", "item-descriptor-name");
            try {
                context.text(_ItemDescriptorName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_VariantProducer!= null) {
            context.startAttribute("", "variant-producer");
            try {
                context.text(_VariantProducer);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Subtype!= null) {
            context.startAttribute("", "subtype");
            try {
                context.text(_Subtype);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_RepositoryPath!= null) {
            context.startAttribute("", "repository-path");
            try {
                context.text(_RepositoryPath);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PropertyName!= null) {
            context.startAttribute("", "property-name");
            try {
                context.text(_PropertyName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_MapIterationType!= null) {
            context.startAttribute("", "map-iteration-type");
            try {
                context.text(_MapIterationType);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // DatatypeConverter.printBoolean gives the lexical form "true" or "false", the form that
        // parseBoolean accepts on the way back in.
        if (has_IsMulti) {
            context.startAttribute("", "is-multi");
            try {
                context.text(DatatypeConverter.printBoolean(_IsMulti));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The has_ test, not the value, decides whether is-document is written: an object whose
        // flag is set and whose value is false writes is-document="false".
        if (has_IsDocument) {
            context.startAttribute("", "is-document");
            try {
                context.text(DatatypeConverter.printBoolean(_IsDocument));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PropertyAccessor!= null) {
            context.startAttribute("", "property-accessor");
            try {
                context.text(_PropertyAccessor);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Writes nothing to the serializer for this type.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int items_idx = 0;
        int items_len = _Item.size();
        int secureds_idx = 0;
        int secureds_len = _Secured.size();
    }

    /**
     * Gives the same class as getPrimaryInterfaceClass.
     */
    public Class getPrimaryInterface() {
        return ItemType.class;
    }

    /**
     * Deserialized once, when the class is loaded, and shared by every validator that
     * createRawValidator returns.
     */
    private static final Grammar schemaFragment = SchemaDeserializer.deserialize("");

    /**
     * Wraps the shared grammar in a new REDocumentDeclaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Unmarshalling state machine for the enclosing object. State 0 accepts this element's own
     * attributes and children. For each attribute, an odd state waits for its text and the next
     * even state waits for its end. States 5, 9, 13, 17, 19, 27 and 29 sit inside a child element
     * until its typed handler is started. States 6, 10, 14, 18, 20, 28 and 30 wait for that
     * child's end tag after leaveChild returns control here.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------");
        }

        /**
         * Returns the enclosing ItemTypeImpl, the object whose fields this handler writes.
         */
        protected UnmarshallableObject owner() {
            return ItemTypeImpl.this;
        }

        /**
         * Names are compared with ==, so a branch matches only when the context delivers the same
         * interned String instances as these literals. In state 0, a known child tag pushes its
         * attributes onto the context so the next step can consume them, then moves to that
         * child's entry state. An unknown tag in state 0 ends this element's content and goes back
         * to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("title" == ___local)) {
                        context.pushAttributes(__atts);
                        // A title is started from its attributes, so goto9 consumes the first
                        // title attribute it finds, and that event starts the TitleTypeImpl
                        // handler.
                        goto9();
                        return;
                    }
                    if (("" == ___uri)&&("text-properties" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 5;
                        return;
                    }
                    if (("" == ___uri)&&("secured" == ___local)) {
                        // A secured element may begin with its groups attribute, so goto29 checks
                        // for that attribute before any child element arrives.
                        context.pushAttributes(__atts);
                        goto29();
                        return;
                    }
                    if (("" == ___uri)&&("meta-properties" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 19;
                        return;
                    }
                    if (("" == ___uri)&&("monitor" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 13;
                        return;
                    }
                    if (("" == ___uri)&&("item" == ___local)) {
                        context.pushAttributes(__atts);
                        // goto27 looks for an attribute on the item tag; when one is found, the
                        // nested ItemTypeImpl is created at once from that attribute.
                        goto27();
                        return;
                    }
                    if (("" == ___uri)&&("properties" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 17;
                        return;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                case  13 :
                    if (("" == ___uri)&&("property" == ___local)) {
                        // The property element that starts monitor content is the event passed on
                        // to the new MonitorTypeImpl handler, together with 14, the state this
                        // handler resumes in when the child finishes.
                        _Monitor = ((MonitorTypeImpl) spawnChildFromEnterElement((MonitorTypeImpl.class), 14, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case  17 :
                    if (("" == ___uri)&&("property" == ___local)) {
                        _Properties = ((PropertiesTypeImpl) spawnChildFromEnterElement((PropertiesTypeImpl.class), 18, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case  5 :
                    if (("" == ___uri)&&("property" == ___local)) {
                        _TextProperties = ((TextPropertiesTypeImpl) spawnChildFromEnterElement((TextPropertiesTypeImpl.class), 6, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case  19 :
                    if (("" == ___uri)&&("property" == ___local)) {
                        _MetaProperties = ((MetaPropertiesTypeImpl) spawnChildFromEnterElement((MetaPropertiesTypeImpl.class), 20, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                // Inside an item element, any event that can begin an item's content creates a new
                // nested ItemTypeImpl and appends it to _Item. The nested handler then parses the
                // rest of that content, and this handler resumes in state 28. Each such spawn
                // appends exactly one entry.
                case  27 :
                    if (("" == ___uri)&&("title" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("text-properties" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("secured" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("meta-properties" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("monitor" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("item" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("properties" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 28, ___uri, ___local, __atts)));
                        return;
                    }
                    break;
                // The first meta-properties, properties or text-properties element inside secured
                // creates a SecuredTypeImpl, appended to _Secured, which handles the remainder.
                // This handler resumes in 30.
                case  29 :
                    if (("" == ___uri)&&("meta-properties" == ___local)) {
                        _Secured.add(((SecuredTypeImpl) spawnChildFromEnterElement((SecuredTypeImpl.class), 30, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("properties" == ___local)) {
                        _Secured.add(((SecuredTypeImpl) spawnChildFromEnterElement((SecuredTypeImpl.class), 30, ___uri, ___local, __atts)));
                        return;
                    }
                    if (("" == ___uri)&&("text-properties" == ___local)) {
                        _Secured.add(((SecuredTypeImpl) spawnChildFromEnterElement((SecuredTypeImpl.class), 30, ___uri, ___local, __atts)));
                        return;
                    }
                    break;
            }
            // Any event not matched above goes to the base handler.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * An end tag in state 0 closes this element itself, so control returns to the parent
         * handler. In a waiting state, the matching child end tag pops the attributes pushed when
         * the child started, which keeps pushes and pops balanced, and goto0 returns to rest.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return;
                case  10 :
                    if (("" == ___uri)&&("title" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case  14 :
                    if (("" == ___uri)&&("monitor" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case  18 :
                    if (("" == ___uri)&&("properties" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("text-properties" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                // An item element that closes with no content and no consumable attributes still
                // produces an entry. For example, an empty item tag reaches its end in state 27,
                // and this branch spawns an ItemTypeImpl from the end event and appends it.
                case  27 :
                    if (("" == ___uri)&&("item" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromLeaveElement((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    break;
                case  28 :
                    if (("" == ___uri)&&("item" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case  30 :
                    if (("" == ___uri)&&("secured" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                case  20 :
                    if (("" == ___uri)&&("meta-properties" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0, each known attribute name moves to its odd value-waiting state, and an
         * unknown name goes back to the parent handler. In states 9, 27 and 29, the attribute that
         * begins a child's content creates that child's handler instead of setting a field here.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("repository-item-group" == ___local)) {
                        state = 7;
                        return;
                    }
                    if (("" == ___uri)&&("property-accessor" == ___local)) {
                        state = 25;
                        return;
                    }
                    if (("" == ___uri)&&("item-descriptor-name" == ___local)) {
                        state = 33;
                        return;
                    }
                    if (("" == ___uri)&&("variant-producer" == ___local)) {
                        state = 1;
                        return;
                    }
                    if (("" == ___uri)&&("parent-property" == ___local)) {
                        state = 23;
                        return;
                    }
                    if (("" == ___uri)&&("subtype" == ___local)) {
                        state = 21;
                        return;
                    }
                    if (("" == ___uri)&&("repository-path" == ___local)) {
                        state = 3;
                        return;
                    }
                    if (("" == ___uri)&&("property-name" == ___local)) {
                        state = 35;
                        return;
                    }
                    if (("" == ___uri)&&("map-iteration-type" == ___local)) {
                        state = 31;
                        return;
                    }
                    if (("" == ___uri)&&("is-multi" == ___local)) {
                        state = 11;
                        return;
                    }
                    if (("" == ___uri)&&("is-document" == ___local)) {
                        state = 15;
                        return;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                // Either title attribute starts the same TitleTypeImpl; the child handler then
                // reads the attribute that triggered it.
                case  9 :
                    if (("" == ___uri)&&("property-name" == ___local)) {
                        _Title = ((TitleTypeImpl) spawnChildFromEnterAttribute((TitleTypeImpl.class), 10, ___uri, ___local));
                        return;
                    }
                    if (("" == ___uri)&&("is-non-repository-property" == ___local)) {
                        _Title = ((TitleTypeImpl) spawnChildFromEnterAttribute((TitleTypeImpl.class), 10, ___uri, ___local));
                        return;
                    }
                    break;
                case  29 :
                    if (("" == ___uri)&&("groups" == ___local)) {
                        _Secured.add(((SecuredTypeImpl) spawnChildFromEnterAttribute((SecuredTypeImpl.class), 30, ___uri, ___local)));
                        return;
                    }
                    break;
                // The attributes of a nested item tag belong to the nested object: the first one
                // found creates a new ItemTypeImpl, which fills its own fields, and this handler
                // resumes in 28.
                case  27 :
                    if (("" == ___uri)&&("repository-item-group" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("property-accessor" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("item-descriptor-name" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("variant-producer" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("parent-property" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("subtype" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("repository-path" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("property-name" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("map-iteration-type" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("is-multi" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    if (("" == ___uri)&&("is-document" == ___local)) {
                        _Item.add(((ItemTypeImpl) spawnChildFromEnterAttribute((ItemTypeImpl.class), 28, ___uri, ___local)));
                        return;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * In state 0, an attribute end belongs to the parent. In each even state, the end of the
         * attribute being read calls goto0, which looks for the next attribute of this element to
         * consume. With subtype and is-multi present, for example, the cycle runs 21, 22, 0, 11,
         * 12, 0, and then stays in 0 once neither is found any longer.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return;
                case  16 :
                    if (("" == ___uri)&&("is-document" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("repository-item-group" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  2 :
                    if (("" == ___uri)&&("variant-producer" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  32 :
                    if (("" == ___uri)&&("map-iteration-type" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  34 :
                    if (("" == ___uri)&&("item-descriptor-name" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("repository-path" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  12 :
                    if (("" == ___uri)&&("is-multi" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  24 :
                    if (("" == ___uri)&&("parent-property" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  36 :
                    if (("" == ___uri)&&("property-name" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  26 :
                    if (("" == ___uri)&&("property-accessor" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
                case  22 :
                    if (("" == ___uri)&&("subtype" == ___local)) {
                        goto0();
                        return;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text in state 0 belongs to the parent. In each attribute state the value goes into its
         * field and the state moves to the paired even state, so the matching leaveAttribute is
         * accepted. A conversion failure is passed to handleParseConversionException, and the
         * state still advances. Any other RuntimeException goes to handleUnexpectedTextException.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return;
                    case  1 :
                        try {
                            _VariantProducer = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return;
                    case  31 :
                        try {
                            // Only this string attribute has its whitespace collapsed; the others
                            // keep surrounding spaces exactly as received.
                            _MapIterationType = WhiteSpaceProcessor.collapse(value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 32;
                        return;
                    case  7 :
                        try {
                            _RepositoryItemGroup = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        break;
                    case  33 :
                        try {
                            _ItemDescriptorName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 34;
                        return;
                    case  35 :
                        try {
                            _PropertyName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 36;
                        return;
                    case  15 :
                        try {
                            // The value is collapsed before parsing, so " true " reads as true.
                            // has_IsDocument is set only after parseBoolean returns, so a value
                            // that fails to convert leaves the flag false, and is-document is not
                            // written back.
                            _IsDocument = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                            has_IsDocument = true;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 16;
                        return;
                    case  21 :
                        try {
                            _Subtype = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 22;
                        return;
                    case  23 :
                        try {
                            _ParentProperty = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 24;
                        return;
                    case  25 :
                        try {
                            _PropertyAccessor = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 26;
                        return;
                    case  3 :
                        try {
                            _RepositoryPath = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return;
                    case  11 :
                        try {
                            // Same rule as is-document: whitespace is collapsed, and the flag is
                            // set only after a successful parse.
                            _IsMulti = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                            has_IsMulti = true;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 12;
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a child handler finishes. nextState is the resume state given when that
         * child was spawned. Each accepted value is a waiting-for-end-tag state of this class, and
         * any other value goes to the base handler.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  10 :
                    state = 10;
                    return;
                case  14 :
                    state = 14;
                    return;
                case  18 :
                    state = 18;
                    return;
                case  6 :
                    state = 6;
                    return;
                case  28 :
                    state = 28;
                    return;
                case  30 :
                    state = 30;
                    return;
                case  20 :
                    state = 20;
                    return;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters the title state and consumes the first title attribute present, checking
         * is-non-repository-property before property-name. That attribute then creates the
         * TitleTypeImpl handler in state 9. If neither is present, the handler stays in 9.
         */
        private void goto9()
            throws UnreportedException
        {
            state = 9;
            int idx;
            idx = context.getAttribute("", "is-non-repository-property");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            return;
        }

        /**
         * Returns to the rest state and consumes at most one attribute of this element, the first
         * found in the fixed order below. The return after each consume is needed because the
         * consumed attribute leads, through enterAttribute, text and leaveAttribute, back into
         * goto0, which then looks for the next one.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "repository-item-group");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "parent-property");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "item-descriptor-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "variant-producer");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "subtype");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "repository-path");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "map-iteration-type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-multi");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-document");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-accessor");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            return;
        }

        /**
         * Checks the item tag's attributes in the same order as goto0. Because the state is 27,
         * the attribute found does not fill this object's fields; it creates the nested
         * ItemTypeImpl that owns it.
         */
        private void goto27()
            throws UnreportedException
        {
            state = 27;
            int idx;
            idx = context.getAttribute("", "repository-item-group");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "parent-property");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "item-descriptor-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "variant-producer");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "subtype");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "repository-path");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "map-iteration-type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-multi");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-document");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-accessor");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            return;
        }

        /**
         * Enters the secured state; if the tag has a groups attribute, consuming it starts the
         * SecuredTypeImpl at once. Otherwise the first child element does.
         */
        private void goto29()
            throws UnreportedException
        {
            state = 29;
            int idx;
            idx = context.getAttribute("", "groups");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            return;
        }

    }

}
