/*
 * Holds an ordered list of property entries and moves it to and from XML through the JAXB 1.0
 * runtime interfaces it implements. Reading runs through the inner Unmarshaller, a state machine
 * that turns each <property> element into a PropertyTypeImpl child and appends it to _Property.
 * Writing walks that same list in serializeElements. createRawValidator builds a validator from
 * the static schemaFragment grammar. The list is the only instance state and both directions share
 * it, so whatever callers add through getProperty is what gets written back.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.PropertiesType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertiesTypeImpl
    implements PropertiesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for getProperty, created once in the constructor and not reassigned anywhere in
     * this class, so the reference handed out stays valid. The unmarshaller appends
     * PropertyTypeImpl entries to it and serializeElements reads them in index order.
     */
    protected ListImpl _Property;

    /**
     * Both getPrimaryInterfaceClass, through this method, and getPrimaryInterface, directly,
     * report PropertiesType as the bound interface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return PropertiesType.class;
    }

    public PropertiesTypeImpl() {
        _Property = new ListImpl(new ArrayList());
    }

    @Override
    public List getProperty() {
        return _Property;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        // Each call builds a fresh handler; it fills this object's list because its owner()
        // returns this instance.
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Each branch advances idx exactly once per item, so the loop stops when idx reaches the
        // size read before the loop starts. Items added during serialization are therefore not
        // written.
        int idx = 0;
        for (int len = _Property.size(); idx != len; ) {
            // An item that is itself a JAXB Element writes its own tag and is emitted as it is;
            // any other item carries only content and needs a <property> wrapper.
            if (this._Property.get(idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _Property.get(idx ++)));
            } else {
                // Example with two plain items: item 0 produces <property ...>...</property> and
                // idx becomes 1, then item 1 produces a second wrapper and idx becomes 2, ending
                // the loop.
                context.startElement("", "property");
                // idx1 is a copy, so the attribute pass reads the same item as the element pass
                // below, and only the later idx++ moves the loop forward.
                int idx1 = idx;
                context.childAsAttributes(((XMLSerializable) _Property.get(idx1 ++)));
                // All attributes must be written before endAttributes closes the start tag, and
                // child content only after it.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Property.get(idx ++)));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // PropertiesType puts no attributes of its own on the enclosing element. Each item's
        // attributes are written inside its <property> tag by serializeElements, so this method
        // outputs nothing.
        int idx = 0;
        for (int len = _Property.size(); idx != len; idx++);
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        // Likewise outputs nothing, since this type has no attributes whose bodies need writing.
        int idx = 0;
        for (int len = _Property.size(); idx != len; idx++);
    }

    static {
        // Loads the grammar once per class. The final field is declared further down, which Java
        // allows because this block only assigns it.
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    public Class getPrimaryInterface() {
        return PropertiesType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Builds a new declaration over the shared static grammar on every call.
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Grammar schemaFragment;

    // State machine that reads <property> elements into _Property.
    public class Unmarshaller extends ContentHandlerEx
    {

        private void goto1()
            throws UnreportedException
        {
            // The state is set before any consumeAttribute call, so the attribute events that call
            // triggers are matched against state 1.
            state = 1;
            // Only the first attribute found from this fixed list is consumed. It then arrives at
            // enterAttribute in state 1, which spawns the PropertyTypeImpl child that becomes this
            // element's list entry. Every name checked here has a matching state 1 branch there,
            // and the order only decides which attribute starts the child.
            int idx = context.getAttribute("", "type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "output-name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "suppress");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-non-repository-property");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "store-as-collection");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "subtype");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "filter");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "autogen-dimension-values");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "text-searchable");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "use-for-hash");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "property-accessor");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "multiselect-type");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-dimension");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "prevent-split-multi");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "default-value");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "store-as-docset");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "formatter");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "display-name-resource");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "store-as-meta-index");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            } else {
                // Reaching here means none of the listed attributes is present. The state stays 1,
                // and the entry is created instead from the first recognized child element in
                // enterElement.
                return;
            }
        }

        @Override
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // State 0 accepts only a <property> start, and state 3 accepts another <property> to
            // begin the next entry. Both push the element's attributes so goto1 and the child can
            // read them; leaveElement pops them. Names are compared with ==, so a match needs the
            // same string instance as the literal.
            switch (state) {
            case 0:
                if ("" == ___uri && "property" == ___local) {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                break;

            case 1:
                // When the element has no listed attribute, one of these four child elements
                // starts the PropertyTypeImpl entry instead. The child is given state 2 to return
                // to, which leaveChild applies.
                if ("" == ___uri && "output-to-property" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                    return;
                }
                if ("" == ___uri && "suffix" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                    return;
                }
                if ("" == ___uri && "prefix" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                    return;
                }
                if ("" == ___uri && "translate" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts)));
                    return;
                }
                break;

            case 3:
                if ("" == ___uri && "property" == ___local) {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                } else {
                    // Anything other than another <property> after a finished entry ends this
                    // list, so the event and control go back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                }
            }
            // Unmatched events, such as a non-property element in state 0, fall through to the
            // base class.
            super.enterElement(___uri, ___local, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            // After a child returns (state 2), the closing </property> pops the attributes pushed
            // in enterElement and moves to state 3. Example for two entries: the first runs
            // 0→1→2→3 and the second 3→1→2→3.
            switch (state) {
            case 2:
                if ("" == ___uri && "property" == ___local) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3:
                // In state 3 the closing tag belongs to an enclosing element, so the parent
                // handles it.
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            }
            super.leaveElement(___uri, ___local);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // In state 1, each of these attribute names creates a new PropertyTypeImpl list entry
            // from this attribute event. When the child finishes, it returns through
            // leaveChild(2).
            switch (state) {
            case 1:
                if ("" == ___uri && "store-as-docset" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "is-dimension" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "property-accessor" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "prevent-split-multi" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "use-for-hash" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "is-non-repository-property" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "formatter" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "display-name-resource" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "output-name" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "multiselect-type" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "name" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "suppress" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "filter" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "locale" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "store-as-meta-index" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "text-searchable" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "store-as-collection" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "default-value" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "subtype" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "type" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                if ("" == ___uri && "autogen-dimension-values" == ___local) {
                    _Property.add(((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local)));
                    return;
                }
                break;

            case 3:
                // An attribute seen in state 3 lies outside this list, so it goes to the parent.
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 3:
                // Only state 3 forwards to the parent here; every other state defers to the base
                // class.
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Text is ignored in states 0 to 2, and in state 3 it belongs to the parent. A
                // RuntimeException raised along the way is routed to handleUnexpectedTextException
                // instead of escaping.
                switch (state) {
                case 3:
                    revertToParentFromText(value);
                    break;
                }
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        @Override
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Children are only ever spawned with return state 2, so that is the one case handled.
            // It resumes this machine waiting for </property>.
            switch (nextState) {
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        protected UnmarshallableObject owner()
        {
            // Ties this handler to the enclosing instance whose _Property list it fills.
            return PropertiesTypeImpl.this;
        }

        public Unmarshaller( UnmarshallingContext context)
        {
            super(context, "----");
        }
    }

}
