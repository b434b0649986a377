/*
 * Maps a list of property entries to and from XML and validates it against a schema. The inner
 * Unmarshaller reads the XML as a state machine driven by enter/leave callbacks: a property start
 * tag pushes its attributes, the first attribute or child element found hands off to a spawned
 * PropertyTypeImpl, and that child is appended to _Property. serializeElements walks the same list
 * back out, wrapping each non-Element item in a property tag. The schema fragment is loaded once,
 * when the class initializes, and each validator is built from it.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.MonitorType;

import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

/**
 * Implements the MonitorType interface together with the binding runtime's hooks for
 * unmarshalling, serialization and validation, so one instance serves all three paths.
 */
public class MonitorTypeImpl implements MonitorType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Ordered store shared by the unmarshaller, which appends to it, and serializeElements, which
     * reads it; a new instance starts with an empty list.
     */
    protected ListImpl _Property;
    /**
     * Shared by every instance and assigned only in the static initializer, so createRawValidator
     * never sees it unset.
     */
    private static final com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Static source of the interface class literal, read by getPrimaryInterfaceClass.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return atg.repository.search.config.MonitorType.class;
    }

    /**
     * Returns the backing list itself, not a copy, so anything a caller adds is written out by
     * serializeElements.
     */
    public java.util.List getProperty() {
        return _Property;
    }

    /**
     * A fresh Unmarshaller per call; being an inner class, it writes into this instance's list.
     */
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Each list item yields exactly one top-level piece of output, in list order.
     */
    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _Property.size();
        // The loop ends on equality, so each branch must advance idx by exactly one; for a list of
        // two plain items the body runs with idx 0 and then 1, and stops at 2.
        while (idx!= len) {
            // Items that are Elements carry their own start and end tags, so they are written
            // directly without a property wrapper.
            if ((_Property.get(idx)) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) (_Property.get(idx ++))));
            } else {
                // Other items have no tag of their own, so they are wrapped in a property element
                // in the empty namespace.
                context.startElement("", "property");
                // A copy of the index lets the same item be read twice, first for its attributes
                // and then for its content, while idx itself moves forward only once.
                int idx_0 = idx;
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) (_Property.get(idx_0 ++))));
                // Attributes must be closed before any child content, so the order of the
                // attribute and element calls here cannot be swapped.
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) (_Property.get(idx ++))));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _Property.size();
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _Property.size();
    }

    /**
     * Returns the same class literal that getPrimaryInterfaceClass returns.
     */
    public java.lang.Class getPrimaryInterface() {
        return MonitorType.class;
    }

    /**
     * Builds a new validator declaration on each call, all sharing the one static schemaFragment.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public MonitorTypeImpl() {
        super();
        // Starting with an empty list means getProperty returns a list rather than null on a new
        // object, and serializing it writes nothing.
        _Property = new ListImpl(new java.util.ArrayList());
    }

    static {
        schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
    }

    /**
     * Non-static, so owner() and every append to _Property target the enclosing MonitorTypeImpl.
     * State 0 waits for the first property tag, state 1 waits for whatever starts its child, state
     * 2 waits for the property end tag, and state 3 sits between properties.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {

        /**
         * Gives the runtime the object being filled, which is the enclosing instance.
         */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return MonitorTypeImpl.this;
        }

        /**
         * Start tags move the machine forward: a property tag opens an entry, and in state 1
         * certain tags hand off to a child.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                // State 0 has no exit to the parent, so any event other than a property start tag
                // falls through to the base class.
                case  0 :
                    if (("" == ___uri)&&(("property" == ___local))) {
                        // The attributes are pushed so that goto1 and the spawned child can read
                        // and consume them; leaveElement in state 2 pops them.
                        context.pushAttributes(__atts);
                        this.goto1();
                        return ;
                    }
                    break;
                case  1 :
                    // A property with a child element in place of a leading attribute still spawns
                    // a PropertyTypeImpl, which receives this start tag and returns control with
                    // state 2.
                    if (("" == ___uri)&&(("output-to-property" == ___local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("" == ___uri)&&(("suffix" == ___local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("" == ___uri)&&(("prefix" == ___local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if (("" == ___uri)&&(("translate" == ___local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
                // After a complete property, another property tag starts the next entry, which
                // gives a repeating list.
                case  3 :
                    if (("" == ___uri)&&(("property" == ___local))) {
                        context.pushAttributes(__atts);
                        this.goto1();
                        return ;
                    }
                    // Any other start tag in state 3 means the list is over, so the event is given
                    // back to the parent handler to process.
                    this.revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            // Covers tags not expected in the current state, including every start tag seen in
            // state 2.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * End tags close entries: state 2 accepts only the property end tag, and state 3 passes
         * the end tag up to the parent.
         */
        public void leaveElement(java.lang.String __uri, java.lang.String __local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  2 :
                    if (("" == __uri)&&(("property" == __local))) {
                        // Balances the pushAttributes done when this property began, before moving
                        // on to accept the next property.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // The end tag belongs to the enclosing element, so control is handed back up
                    // with the event.
                    this.revertToParentFromLeaveElement(__uri, __local);
                    return ;
            }
            super.leaveElement(__uri, __local);
        }

        /**
         * In state 1, each listed attribute name spawns the property child, which takes the
         * attribute and reports back with next state 2.
         */
        public void enterAttribute(java.lang.String __uri, java.lang.String __local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                // This is reached when goto1 consumes an attribute; the name list matches the one
                // goto1 checks, so whichever attribute goto1 finds is accepted here.
                case  1 :
                    if (("" == __uri)&&(("multiselect-type" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("store-as-docset" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("is-dimension" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("property-accessor" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("prevent-split-multi" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("use-for-hash" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("is-non-repository-property" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("formatter" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("display-name-resource" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("output-name" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("name" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("suppress" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("filter" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("locale" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("store-as-meta-index" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("text-searchable" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("store-as-collection" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("default-value" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("subtype" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("type" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    if (("" == __uri)&&(("autogen-dimension-values" == __local))) {
                        _Property.add(((PropertyTypeImpl) this.spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, __uri, __local)));
                        return ;
                    }
                    break;
                // An attribute seen after a complete property belongs to the parent, so it is
                // handed back.
                case  3 :
                    this.revertToParentFromEnterAttribute(__uri, __local);
                    return ;
            }
            super.enterAttribute(__uri, __local);
        }

        /**
         * Only state 3 hands this event up; in every other state it goes to the base class.
         */
        public void leaveAttribute(java.lang.String __uri, java.lang.String __local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  3 :
                    this.revertToParentFromLeaveAttribute(__uri, __local);
                    return ;
            }
            super.leaveAttribute(__uri, __local);
        }

        /**
         * Text is handled only in state 3, where it is handed to the parent. In other states the
         * switch does not match, and the text is dropped without reaching the base class.
         */
        public void text(java.lang.String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            try {
                switch (state) {
                    case  3 :
                        this.revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime error raised while handing off the text is passed to the base class's
                // handler along with the text that caused it.
                this.handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child finishes; the next state of 2 passed at spawn time returns
         * here, so the machine then waits for the property end tag.
         */
        public void leaveChild(int nextState)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            // Any other next state is left to the base class.
            super.leaveChild(nextState);
        }

        // Consumes the first property attribute found, which spawns the PropertyTypeImpl child.
        private void goto1()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            // The state is set before any attribute is consumed, because consuming one drives
            // enterAttribute, which acts only in state 1.
            state = 1;
            // Names are tried in a fixed order, and only the first one present is consumed. For a
            // tag with both name and type, type is taken, and the child reads the rest from the
            // pushed attributes. If none is present, the state stays 1 and a child start tag is
            // expected instead.
            int attIdx = context.getAttribute("", "type");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "output-name");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "suppress");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "is-non-repository-property");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "store-as-collection");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "subtype");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "filter");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "autogen-dimension-values");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "text-searchable");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "use-for-hash");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "property-accessor");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "multiselect-type");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "is-dimension");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "prevent-split-multi");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "default-value");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "locale");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "store-as-docset");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "formatter");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "display-name-resource");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
            attIdx = context.getAttribute("", "store-as-meta-index");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
        }

        /**
         * Passes the context to the base class, which keeps it as the context field that the
         * handlers above use.
         */
        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "----");
        }

    }

}
