/*
 * Holds one property's configuration as read from or written to XML through the JAXB runtime:
 * string and boolean attributes plus four lists of child records for prefix, suffix, translate and
 * output-to-property elements. Each boolean attribute has a companion has_ flag so that
 * serialization writes it only once it has been set, while most string attributes are written only
 * when non-null. The nested Unmarshaller is a state machine over SAX-style callbacks:
 * enterAttribute picks an odd state per attribute name, text stores the value and moves to the
 * paired even state, and leaveAttribute returns to state 0. Child elements are handed to spawned
 * child objects that are appended to the lists. Output goes through separate passes for attributes
 * and for child elements.
 */
package atg.repository.search.config.impl;

public class PropertyTypeImpl implements com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject, atg.repository.search.config.PropertyType
{
    protected String _MultiselectType;
    protected String _TextSearchable;
    protected String _Formatter;
    /**
     * Set to true by setIsNonRepositoryProperty or by a successful parse in the Unmarshaller;
     * serializeAttributes writes is-non-repository-property only while this is true, so an unset
     * false is never written.
     */
    protected boolean has_IsNonRepositoryProperty;
    protected boolean _IsNonRepositoryProperty;
    protected String _Type;
    protected String _DefaultValue;
    protected String _IsDimension;
    protected String _DisplayNameResource;
    /**
     * Same pattern as has_IsNonRepositoryProperty: gates writing store-as-meta-index in
     * serializeAttributes and is set by the setter or by parsing.
     */
    protected boolean has_StoreAsMetaIndex;
    protected boolean _StoreAsMetaIndex;
    /**
     * Gates writing store-as-collection; the setter and the Unmarshaller's state 43 are the places
     * that set it.
     */
    protected boolean has_StoreAsCollection;
    protected boolean _StoreAsCollection;
    /**
     * Gates writing use-for-hash; set by setUseForHash or by a successful parse in state 35.
     */
    protected boolean has_UseForHash;
    protected boolean _UseForHash;
    /**
     * Receives TranslateTypeImpl children spawned by the Unmarshaller in state 45 or at the end of
     * a translate element; there is no setter, so callers change it through the list getTranslate
     * returns.
     */
    protected com.sun.xml.bind.util.ListImpl _Translate = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    protected String _PropertyAccessor;
    /**
     * Receives OutputToPropertyTypeImpl children spawned in state 25; serializeElements writes
     * them last, after prefix, suffix and translate entries.
     */
    protected com.sun.xml.bind.util.ListImpl _OutputToProperty = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    protected String _OutputName;
    /**
     * Receives SuffixTypeImpl children spawned in state 39 and is written second by
     * serializeElements.
     */
    protected com.sun.xml.bind.util.ListImpl _Suffix = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    /**
     * Gates writing store-as-docset; set by setStoreAsDocset or by a successful parse in state 19.
     */
    protected boolean has_StoreAsDocset;
    protected boolean _StoreAsDocset;
    protected String _Locale;
    /**
     * Receives PrefixTypeImpl children spawned in state 37; serializeElements writes these first.
     */
    protected com.sun.xml.bind.util.ListImpl _Prefix = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    protected String _Suppress;
    /**
     * Gates writing prevent-split-multi; set by setPreventSplitMulti or by a successful parse in
     * state 17.
     */
    protected boolean has_PreventSplitMulti;
    protected boolean _PreventSplitMulti;
    protected String _Name;
    protected String _Filter;
    protected String _Subtype;
    protected String _AutogenDimensionValues;
    /**
     * Grammar for createRawValidator, assigned exactly once by the static initializer at class
     * load.
     */
    private static final com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the interface this implementation serves; getPrimaryInterfaceClass delegates here,
     * and getPrimaryInterface returns the same class directly.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return atg.repository.search.config.PropertyType.class;
    }

    public String getMultiselectType() {
        return _MultiselectType;
    }

    public void setMultiselectType(String value) {
        _MultiselectType = value;
    }

    public String getTextSearchable() {
        return _TextSearchable;
    }

    public void setTextSearchable(String value) {
        _TextSearchable = value;
    }

    public String getFormatter() {
        return _Formatter;
    }

    public void setFormatter(String value) {
        _Formatter = value;
    }

    /**
     * Returns false both when the value was never set and when it was set to false; only
     * has_IsNonRepositoryProperty, read during serialization, tells the two apart.
     */
    public boolean isIsNonRepositoryProperty() {
        return _IsNonRepositoryProperty;
    }

    /**
     * Setting the flag here is what makes serializeAttributes write the attribute, even when the
     * value given is false.
     */
    public void setIsNonRepositoryProperty(boolean value) {
        _IsNonRepositoryProperty = value;
        has_IsNonRepositoryProperty = true;
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getDefaultValue() {
        return _DefaultValue;
    }

    public void setDefaultValue(String value) {
        _DefaultValue = value;
    }

    public String getIsDimension() {
        return _IsDimension;
    }

    public void setIsDimension(String value) {
        _IsDimension = value;
    }

    public String getDisplayNameResource() {
        return _DisplayNameResource;
    }

    public void setDisplayNameResource(String value) {
        _DisplayNameResource = value;
    }

    /**
     * Like the other boolean getters, false here may mean either unset or explicitly false.
     */
    public boolean isStoreAsMetaIndex() {
        return _StoreAsMetaIndex;
    }

    /**
     * Marks the value as present so it is written out, including an explicit false.
     */
    public void setStoreAsMetaIndex(boolean value) {
        _StoreAsMetaIndex = value;
        has_StoreAsMetaIndex = true;
    }

    public boolean isStoreAsCollection() {
        return _StoreAsCollection;
    }

    /**
     * Marks the value as present so store-as-collection is written on the next serialization.
     */
    public void setStoreAsCollection(boolean value) {
        _StoreAsCollection = value;
        has_StoreAsCollection = true;
    }

    public boolean isUseForHash() {
        return _UseForHash;
    }

    /**
     * Marks the value as present so use-for-hash is written on the next serialization.
     */
    public void setUseForHash(boolean value) {
        _UseForHash = value;
        has_UseForHash = true;
    }

    /**
     * Returns the field itself rather than a copy, so additions or removals by the caller change
     * what serializeElements later writes.
     */
    public java.util.List getTranslate() {
        return _Translate;
    }

    public String getPropertyAccessor() {
        return _PropertyAccessor;
    }

    public void setPropertyAccessor(String value) {
        _PropertyAccessor = value;
    }

    /**
     * Returns the live list field; entries added here are written as output-to-property content by
     * serializeElements.
     */
    public java.util.List getOutputToProperty() {
        return _OutputToProperty;
    }

    public String getOutputName() {
        return _OutputName;
    }

    public void setOutputName(String value) {
        _OutputName = value;
    }

    /**
     * Returns the live list field; entries added here are written as suffix content by
     * serializeElements.
     */
    public java.util.List getSuffix() {
        return _Suffix;
    }

    public boolean isStoreAsDocset() {
        return _StoreAsDocset;
    }

    /**
     * Marks the value as present so store-as-docset is written on the next serialization.
     */
    public void setStoreAsDocset(boolean value) {
        _StoreAsDocset = value;
        has_StoreAsDocset = true;
    }

    public String getLocale() {
        return _Locale;
    }

    public void setLocale(String value) {
        _Locale = value;
    }

    /**
     * Returns the live list field; entries added here are written as prefix content, the first
     * element group serializeElements emits.
     */
    public java.util.List getPrefix() {
        return _Prefix;
    }

    public String getSuppress() {
        return _Suppress;
    }

    public void setSuppress(String value) {
        _Suppress = value;
    }

    public boolean isPreventSplitMulti() {
        return _PreventSplitMulti;
    }

    /**
     * Marks the value as present so prevent-split-multi is written on the next serialization.
     */
    public void setPreventSplitMulti(boolean value) {
        _PreventSplitMulti = value;
        has_PreventSplitMulti = true;
    }

    public String getName() {
        return _Name;
    }

    /**
     * name is the one string attribute serializeAttributes writes without a null check, so this
     * value is emitted on every serialization.
     */
    public void setName(String value) {
        _Name = value;
    }

    public String getFilter() {
        return _Filter;
    }

    public void setFilter(String value) {
        _Filter = value;
    }

    public String getSubtype() {
        return _Subtype;
    }

    public void setSubtype(String value) {
        _Subtype = value;
    }

    public String getAutogenDimensionValues() {
        return _AutogenDimensionValues;
    }

    public void setAutogenDimensionValues(String value) {
        _AutogenDimensionValues = value;
    }

    /**
     * Each call builds a new Unmarshaller bound to this instance, so parsed values land in this
     * object's fields and lists.
     */
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new atg.repository.search.config.impl.PropertyTypeImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the four child lists in a fixed order: prefix, suffix, translate, then
     * output-to-property. An entry that is itself a javax.xml.bind.Element writes its own tag; any
     * other entry is wrapped here in an element of the list's name, with its attributes first and
     * its content after. For example, two plain prefix entries produce two prefix elements, one
     * per loop pass.
     */
    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // All four lengths are read before any loop runs, so entries added to a list while it is
        // being written are not visited.
        int idx_Translate = 0;
        int len_Translate = _Translate.size();
        int idx_OutputToProperty = 0;
        int len_OutputToProperty = _OutputToProperty.size();
        int idx_Suffix = 0;
        int len_Suffix = _Suffix.size();
        int idx_Prefix = 0;
        int len_Prefix = _Prefix.size();
        while (idx_Prefix!= len_Prefix) {
            // An Element entry carries its own tag, so only its content is requested and the index
            // moves on by one.
            if (_Prefix.get(idx_Prefix) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Prefix.get((idx_Prefix ++))));
            } else {
                context.startElement("", "prefix");
                // A copy of the index reads the same entry for the attribute pass; only the
                // post-increment two lines below advances the loop, so each entry is read twice
                // but counted once.
                int idx_1 = idx_Prefix;
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _Prefix.get((idx_1 ++))));
                // Attributes have to be closed before the child content is written into the
                // element opened above.
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Prefix.get((idx_Prefix ++))));
                context.endElement();
            }
        }
        // Same wrapping rule as the prefix loop, using the suffix tag name.
        while (idx_Suffix!= len_Suffix) {
            if (_Suffix.get(idx_Suffix) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Suffix.get((idx_Suffix ++))));
            } else {
                context.startElement("", "suffix");
                // Index copy for the attribute pass; idx_Suffix moves forward only after the
                // content is written.
                int idx_2 = idx_Suffix;
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _Suffix.get((idx_2 ++))));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Suffix.get((idx_Suffix ++))));
                context.endElement();
            }
        }
        // Same wrapping rule, using the translate tag name; these come after every prefix and
        // suffix entry.
        while (idx_Translate!= len_Translate) {
            if (_Translate.get(idx_Translate) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Translate.get((idx_Translate ++))));
            } else {
                context.startElement("", "translate");
                // Index copy for the attribute pass; idx_Translate moves forward only after the
                // content is written.
                int idx_3 = idx_Translate;
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _Translate.get((idx_3 ++))));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Translate.get((idx_Translate ++))));
                context.endElement();
            }
        }
        // Last group written; each non-Element entry is wrapped in an output-to-property element.
        while (idx_OutputToProperty!= len_OutputToProperty) {
            if (_OutputToProperty.get(idx_OutputToProperty) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _OutputToProperty.get((idx_OutputToProperty ++))));
            } else {
                context.startElement("", "output-to-property");
                // Index copy for the attribute pass; idx_OutputToProperty moves forward only after
                // the content is written.
                int idx_4 = idx_OutputToProperty;
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _OutputToProperty.get((idx_4 ++))));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _OutputToProperty.get((idx_OutputToProperty ++))));
                context.endElement();
            }
        }
    }

    /**
     * Writes this object's attributes in a fixed order, starting with type, output-name and name.
     * String attributes are written only when non-null, booleans only when their has_ flag is set.
     * Every write sits in its own try, so a conversion failure goes to
     * Util.handlePrintConversionException and the attribute is still closed before the next one
     * starts.
     */
    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_Translate = 0;
        int len_Translate = _Translate.size();
        int idx_OutputToProperty = 0;
        int len_OutputToProperty = _OutputToProperty.size();
        int idx_Suffix = 0;
        int len_Suffix = _Suffix.size();
        int idx_Prefix = 0;
        int len_Prefix = _Prefix.size();
        // A null type leaves the attribute out entirely rather than writing an empty value.
        if (_Type!= null) {
            context.startAttribute("", "type");
            try {
                context.text(_Type);
            } catch (java.lang.Exception e) {
                // Conversion failures are passed to the marshaller's handler instead of aborting,
                // so the endAttribute call after this try still runs.
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_OutputName!= null) {
            context.startAttribute("", "output-name");
            try {
                context.text(_OutputName);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No null check here, unlike the other string attributes, so name is always opened, given
        // text and closed.
        context.startAttribute("", "name");
        try {
            context.text(_Name);
        } catch (java.lang.Exception e) {
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Suppress!= null) {
            context.startAttribute("", "suppress");
            try {
                context.text(_Suppress);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The has_ flag, not the value, decides; a value set to false is still written, while one
        // never set is omitted.
        if (has_IsNonRepositoryProperty) {
            context.startAttribute("", "is-non-repository-property");
            try {
                // printBoolean renders the field in the XML boolean lexical form, which the
                // Unmarshaller reads back with parseBoolean.
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_IsNonRepositoryProperty));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only after setStoreAsCollection or a parse of store-as-collection has set the
        // flag.
        if (has_StoreAsCollection) {
            context.startAttribute("", "store-as-collection");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_StoreAsCollection));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Subtype!= null) {
            context.startAttribute("", "subtype");
            try {
                context.text(_Subtype);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Filter!= null) {
            context.startAttribute("", "filter");
            try {
                context.text(_Filter);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_AutogenDimensionValues!= null) {
            context.startAttribute("", "autogen-dimension-values");
            try {
                context.text(_AutogenDimensionValues);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_TextSearchable!= null) {
            context.startAttribute("", "text-searchable");
            try {
                context.text(_TextSearchable);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only after setUseForHash or a parse of use-for-hash has set the flag.
        if (has_UseForHash) {
            context.startAttribute("", "use-for-hash");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseForHash));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PropertyAccessor!= null) {
            context.startAttribute("", "property-accessor");
            try {
                context.text(_PropertyAccessor);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_MultiselectType!= null) {
            context.startAttribute("", "multiselect-type");
            try {
                context.text(_MultiselectType);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_IsDimension!= null) {
            context.startAttribute("", "is-dimension");
            try {
                context.text(_IsDimension);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only after setPreventSplitMulti or a parse of prevent-split-multi has set the
        // flag.
        if (has_PreventSplitMulti) {
            context.startAttribute("", "prevent-split-multi");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_PreventSplitMulti));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_DefaultValue!= null) {
            context.startAttribute("", "default-value");
            try {
                context.text(_DefaultValue);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Locale!= null) {
            context.startAttribute("", "locale");
            try {
                context.text(_Locale);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only after setStoreAsDocset or a parse of store-as-docset has set the flag.
        if (has_StoreAsDocset) {
            context.startAttribute("", "store-as-docset");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_StoreAsDocset));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Formatter!= null) {
            context.startAttribute("", "formatter");
            try {
                context.text(_Formatter);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_DisplayNameResource!= null) {
            context.startAttribute("", "display-name-resource");
            try {
                context.text(_DisplayNameResource);
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only after setStoreAsMetaIndex or a parse of store-as-meta-index has set the
        // flag; this is the last attribute in the fixed order.
        if (has_StoreAsMetaIndex) {
            context.startAttribute("", "store-as-meta-index");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_StoreAsMetaIndex));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Emits nothing for this type; it only reads the four list sizes.
     */
    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_Translate = 0;
        int len_Translate = _Translate.size();
        int idx_OutputToProperty = 0;
        int len_OutputToProperty = _OutputToProperty.size();
        int idx_Suffix = 0;
        int len_Suffix = _Suffix.size();
        int idx_Prefix = 0;
        int len_Prefix = _Prefix.size();
    }

    /**
     * Returns the same class as getPrimaryInterfaceClass, without going through the private
     * helper.
     */
    public java.lang.Class getPrimaryInterface() {
        return atg.repository.search.config.PropertyType.class;
    }

    /**
     * Builds a new validator declaration on each call over the shared grammar built at class load.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static {
        // Runs once at class load; the grammar is obtained through SchemaDeserializer and kept in
        // schemaFragment for every later createRawValidator call.
        com.sun.msv.grammar.Grammar g = null;
        g = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        schemaFragment = g;
    }

    /**
     * State machine that fills the enclosing object from SAX events.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {


        /**
         * The second argument is passed to the superclass unchanged along with the shared
         * unmarshalling context.
         */
        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "---------------------------------------------------");
        }

        /**
         * Points the superclass at the enclosing instance, so every field and list this state
         * machine fills belongs to that object.
         */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return PropertyTypeImpl.this;
        }

        /**
         * Only state 0 accepts child elements. A recognised child name pushes the element's
         * attributes onto the context and moves to that child's start state; any other name hands
         * control back to the parent handler. Names are compared with ==, which only matches when
         * the caller passes the same String instances as these interned literals.
         */
        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("output-to-property" == ___local)) {
                        // Attributes are pushed before the goto call so that it can look up the
                        // child's attributes in the context; they are popped again when the
                        // matching end tag arrives in state 26.
                        context.pushAttributes(__atts);
                        goto25();
                        return ;
                    }
                    if (("" == ___uri)&&("suffix" == ___local)) {
                        context.pushAttributes(__atts);
                        goto39();
                        return ;
                    }
                    if (("" == ___uri)&&("prefix" == ___local)) {
                        context.pushAttributes(__atts);
                        goto37();
                        return ;
                    }
                    if (("" == ___uri)&&("translate" == ___local)) {
                        context.pushAttributes(__atts);
                        goto45();
                        return ;
                    }
                    // An element this type does not recognise ends this object's part of the
                    // document, so the event is handed back to the parent.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    break;
            }
        }

        /**
         * Handles end tags. In a child's start state (25, 37, 39, 45) the end tag means none of
         * the child's recognised attributes started it, so the child object is spawned here and
         * appended. In the matching return state (26, 38, 40, 46) it pops the attributes pushed in
         * enterElement and returns to state 0. State 0 means this object's own element is ending,
         * so control goes back to the parent.
         */
        public void leaveElement(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  25 :
                    if (("" == ___uri)&&("output-to-property" == ___local)) {
                        // The child is created with 26 as its return state; leaveChild later moves
                        // this machine to 26, where the same end tag closes the element.
                        _OutputToProperty.add(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) spawnChildFromLeaveElement((atg.repository.search.config.impl.OutputToPropertyTypeImpl.class), 26, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  26 :
                    if (("" == ___uri)&&("output-to-property" == ___local)) {
                        // Pops the attribute set pushed in enterElement, then goto0 looks again
                        // for this object's own attributes still waiting in the context.
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  37 :
                    if (("" == ___uri)&&("prefix" == ___local)) {
                        // Spawns a PrefixTypeImpl for a prefix with none of value, default or
                        // locale, with 38 as its return state.
                        _Prefix.add(((atg.repository.search.config.impl.PrefixTypeImpl) spawnChildFromLeaveElement((atg.repository.search.config.impl.PrefixTypeImpl.class), 38, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  38 :
                    if (("" == ___uri)&&("prefix" == ___local)) {
                        // Closing the prefix: the push in enterElement and this pop must stay
                        // paired, or later attribute lookups would read the wrong set.
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  39 :
                    if (("" == ___uri)&&("suffix" == ___local)) {
                        // Spawns a SuffixTypeImpl for a suffix with none of its recognised
                        // attributes, with 40 as its return state.
                        _Suffix.add(((atg.repository.search.config.impl.SuffixTypeImpl) spawnChildFromLeaveElement((atg.repository.search.config.impl.SuffixTypeImpl.class), 40, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  40 :
                    if (("" == ___uri)&&("suffix" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  45 :
                    if (("" == ___uri)&&("translate" == ___local)) {
                        // Spawns a TranslateTypeImpl for a translate with none of its recognised
                        // attributes, with 46 as its return state.
                        _Translate.add(((atg.repository.search.config.impl.TranslateTypeImpl) spawnChildFromLeaveElement((atg.repository.search.config.impl.TranslateTypeImpl.class), 46, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  46 :
                    if (("" == ___uri)&&("translate" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0 each recognised attribute name moves to an odd state, where text expects its
         * value; for example locale goes to 21, text stores _Locale and moves to 22, and
         * leaveAttribute returns to 0. In a child's start state the same callback spawns the child
         * object instead, because the attribute belongs to that child. The name locale therefore
         * means this object's locale in state 0 but a child's locale in states 37, 39 and 45.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("store-as-docset" == ___local)) {
                        state = 19;
                        return ;
                    }
                    if (("" == ___uri)&&("is-dimension" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("property-accessor" == ___local)) {
                        state = 33;
                        return ;
                    }
                    if (("" == ___uri)&&("prevent-split-multi" == ___local)) {
                        state = 17;
                        return ;
                    }
                    if (("" == ___uri)&&("is-non-repository-property" == ___local)) {
                        state = 15;
                        return ;
                    }
                    if (("" == ___uri)&&("use-for-hash" == ___local)) {
                        state = 35;
                        return ;
                    }
                    if (("" == ___uri)&&("formatter" == ___local)) {
                        state = 9;
                        return ;
                    }
                    if (("" == ___uri)&&("output-name" == ___local)) {
                        state = 23;
                        return ;
                    }
                    if (("" == ___uri)&&("display-name-resource" == ___local)) {
                        state = 29;
                        return ;
                    }
                    if (("" == ___uri)&&("multiselect-type" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("suppress" == ___local)) {
                        state = 13;
                        return ;
                    }
                    if (("" == ___uri)&&("filter" == ___local)) {
                        state = 49;
                        return ;
                    }
                    if (("" == ___uri)&&("locale" == ___local)) {
                        state = 21;
                        return ;
                    }
                    if (("" == ___uri)&&("store-as-meta-index" == ___local)) {
                        state = 31;
                        return ;
                    }
                    if (("" == ___uri)&&("text-searchable" == ___local)) {
                        state = 41;
                        return ;
                    }
                    if (("" == ___uri)&&("store-as-collection" == ___local)) {
                        state = 43;
                        return ;
                    }
                    if (("" == ___uri)&&("default-value" == ___local)) {
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("subtype" == ___local)) {
                        state = 47;
                        return ;
                    }
                    if (("" == ___uri)&&("type" == ___local)) {
                        state = 11;
                        return ;
                    }
                    if (("" == ___uri)&&("autogen-dimension-values" == ___local)) {
                        state = 27;
                        return ;
                    }
                    // An attribute that this type does not recognise is passed back to the parent
                    // handler rather than rejected here.
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  25 :
                    // Either order or name starts the OutputToPropertyTypeImpl; the child gets the
                    // attribute and 26 as its return state.
                    if (("" == ___uri)&&("order" == ___local)) {
                        _OutputToProperty.add(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.OutputToPropertyTypeImpl.class), 26, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
                        _OutputToProperty.add(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.OutputToPropertyTypeImpl.class), 26, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  37 :
                    // Any of default, locale or value starts the PrefixTypeImpl child, which then
                    // takes over the remaining prefix attributes.
                    if (("" == ___uri)&&("default" == ___local)) {
                        _Prefix.add(((atg.repository.search.config.impl.PrefixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.PrefixTypeImpl.class), 38, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("locale" == ___local)) {
                        _Prefix.add(((atg.repository.search.config.impl.PrefixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.PrefixTypeImpl.class), 38, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("value" == ___local)) {
                        _Prefix.add(((atg.repository.search.config.impl.PrefixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.PrefixTypeImpl.class), 38, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  39 :
                    // Any of value, default or locale starts the SuffixTypeImpl child with return
                    // state 40.
                    if (("" == ___uri)&&("value" == ___local)) {
                        _Suffix.add(((atg.repository.search.config.impl.SuffixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.SuffixTypeImpl.class), 40, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("default" == ___local)) {
                        _Suffix.add(((atg.repository.search.config.impl.SuffixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.SuffixTypeImpl.class), 40, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("locale" == ___local)) {
                        _Suffix.add(((atg.repository.search.config.impl.SuffixTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.SuffixTypeImpl.class), 40, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  45 :
                    // Any of input, output, locale or default starts the TranslateTypeImpl child
                    // with return state 46.
                    if (("" == ___uri)&&("input" == ___local)) {
                        _Translate.add(((atg.repository.search.config.impl.TranslateTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.TranslateTypeImpl.class), 46, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("output" == ___local)) {
                        _Translate.add(((atg.repository.search.config.impl.TranslateTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.TranslateTypeImpl.class), 46, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("locale" == ___local)) {
                        _Translate.add(((atg.repository.search.config.impl.TranslateTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.TranslateTypeImpl.class), 46, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("default" == ___local)) {
                        _Translate.add(((atg.repository.search.config.impl.TranslateTypeImpl) spawnChildFromEnterAttribute((atg.repository.search.config.impl.TranslateTypeImpl.class), 46, ___uri, ___local)));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Each even state means a value has been read for one attribute; the closing name must
         * match that attribute before goto0 returns to state 0 and looks for the next. A mismatch,
         * or any other state, falls through to the superclass.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    if (("" == ___uri)&&("is-dimension" == ___local)) {
                        // goto0 not only resets the state but also starts the next of this
                        // object's attributes still left in the context.
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("default-value" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("multiselect-type" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("name" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  10 :
                    if (("" == ___uri)&&("formatter" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  12 :
                    if (("" == ___uri)&&("type" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  14 :
                    if (("" == ___uri)&&("suppress" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  16 :
                    if (("" == ___uri)&&("is-non-repository-property" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  18 :
                    if (("" == ___uri)&&("prevent-split-multi" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  20 :
                    if (("" == ___uri)&&("store-as-docset" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  22 :
                    if (("" == ___uri)&&("locale" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  24 :
                    if (("" == ___uri)&&("output-name" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  28 :
                    if (("" == ___uri)&&("autogen-dimension-values" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  30 :
                    if (("" == ___uri)&&("display-name-resource" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  32 :
                    if (("" == ___uri)&&("store-as-meta-index" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  34 :
                    if (("" == ___uri)&&("property-accessor" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  36 :
                    if (("" == ___uri)&&("use-for-hash" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  42 :
                    if (("" == ___uri)&&("text-searchable" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  44 :
                    if (("" == ___uri)&&("store-as-collection" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  48 :
                    if (("" == ___uri)&&("subtype" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  50 :
                    if (("" == ___uri)&&("filter" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Odd states store the attribute's text and move to the next even state. String attributes
         * keep the raw text, except type, which is whitespace-collapsed first. Boolean attributes
         * are collapsed, parsed with parseBoolean and their has_ flag set. Conversion errors go to
         * handleParseConversionException and the state still advances; other runtime failures are
         * reported through handleUnexpectedTextException.
         */
        public void text(String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        // Text in state 0 is not part of any of this object's attributes, so it is
                        // handed back to the parent.
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            _IsDimension = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            _DefaultValue = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5 :
                        try {
                            _MultiselectType = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            _Name = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  9 :
                        try {
                            _Formatter = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 10;
                        return ;
                    case  11 :
                        try {
                            // Collapsing trims the ends and folds inner whitespace runs to single
                            // spaces, so a type written as "  a   b " is stored as "a b".
                            _Type = com.sun.xml.bind.WhiteSpaceProcessor.collapse(value);
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 12;
                        break;
                    case  13 :
                        try {
                            _Suppress = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 14;
                        return ;
                    case  15 :
                        try {
                            // The flag is set after the parse in the same try, so it is set only
                            // when parseBoolean returns without throwing; a collapsed value such
                            // as "true" with padding around it parses as true.
                            _IsNonRepositoryProperty = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_IsNonRepositoryProperty = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 16;
                        return ;
                    case  17 :
                        try {
                            // Same collapse-then-parse rule; has_PreventSplitMulti stays unset if
                            // the parse throws.
                            _PreventSplitMulti = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_PreventSplitMulti = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 18;
                        return ;
                    case  19 :
                        try {
                            // Same collapse-then-parse rule; has_StoreAsDocset stays unset if the
                            // parse throws.
                            _StoreAsDocset = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_StoreAsDocset = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 20;
                        return ;
                    case  21 :
                        try {
                            _Locale = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 22;
                        return ;
                    case  23 :
                        try {
                            _OutputName = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 24;
                        return ;
                    case  27 :
                        try {
                            _AutogenDimensionValues = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 28;
                        return ;
                    case  29 :
                        try {
                            _DisplayNameResource = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 30;
                        return ;
                    case  31 :
                        try {
                            // Same collapse-then-parse rule; has_StoreAsMetaIndex stays unset if
                            // the parse throws.
                            _StoreAsMetaIndex = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_StoreAsMetaIndex = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 32;
                        return ;
                    case  33 :
                        try {
                            _PropertyAccessor = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 34;
                        return ;
                    case  35 :
                        try {
                            // Same collapse-then-parse rule; has_UseForHash stays unset if the
                            // parse throws.
                            _UseForHash = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_UseForHash = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 36;
                        return ;
                    case  41 :
                        try {
                            _TextSearchable = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 42;
                        return ;
                    case  43 :
                        try {
                            // Same collapse-then-parse rule; has_StoreAsCollection stays unset if
                            // the parse throws.
                            _StoreAsCollection = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                            has_StoreAsCollection = true;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 44;
                        return ;
                    case  47 :
                        try {
                            _Subtype = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 48;
                        return ;
                    case  49 :
                        try {
                            _Filter = value;
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 50;
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child finishes, with the return state given at spawn time: 26, 38,
         * 40 or 46 for the four child kinds. The machine moves there so the child's end tag is
         * then matched in leaveElement; any other value goes to the superclass.
         */
        public void leaveChild(int nextState)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (nextState) {
                case  26 :
                    state = 26;
                    return ;
                case  38 :
                    state = 38;
                    return ;
                case  40 :
                    state = 40;
                    return ;
                case  46 :
                    state = 46;
                    return ;
                default:
                    super.leaveChild(nextState);
                    break;
            }
        }

        /**
         * Returns to state 0 and then checks the context for this object's attributes in a fixed
         * order, starting at most one per call. Each finished attribute comes back here through
         * leaveAttribute, so successive calls work through the remaining ones; if none is found
         * the machine simply waits in state 0 for child elements or the end tag.
         */
        private void goto0()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 0;
            int idx;
            // A non-negative index means the attribute is present; consuming it starts that
            // attribute, whose completion in leaveAttribute calls goto0 again.
            idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "output-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            // name is looked up third in this order, after type and output-name.
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "suppress");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "is-non-repository-property");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "store-as-collection");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "subtype");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "filter");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "autogen-dimension-values");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "text-searchable");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "use-for-hash");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "property-accessor");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "multiselect-type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "is-dimension");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "prevent-split-multi");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default-value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "store-as-docset");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "formatter");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "display-name-resource");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "store-as-meta-index");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters the prefix start state and checks for value, default or locale; consuming one
         * starts that attribute, which spawns the PrefixTypeImpl in enterAttribute. With none
         * present, the child is spawned at the prefix end tag instead.
         */
        private void goto37()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 37;
            int idx;
            idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters the translate start state and checks for output, locale, default or input;
         * consuming one starts that attribute, which spawns the TranslateTypeImpl in
         * enterAttribute, otherwise the child is spawned at the end tag.
         */
        private void goto45()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 45;
            int idx;
            idx = context.getAttribute("", "output");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "input");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters the output-to-property start state and checks for order or name; consuming one
         * starts that attribute, which spawns the OutputToPropertyTypeImpl, otherwise the child is
         * spawned at the end tag.
         */
        private void goto25()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 25;
            int idx;
            idx = context.getAttribute("", "order");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters the suffix start state and checks for default, locale or value; consuming one
         * starts that attribute, which spawns the SuffixTypeImpl, otherwise the child is spawned
         * at the end tag.
         */
        private void goto39()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 39;
            int idx;
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
