/*
 * Holds the list of property entries of a text-properties block, reads them from XML and writes
 * them back. Unmarshalling is a state machine. State 0 expects a property start tag. State 1 waits
 * for the tag's first known attribute or child element and spawns a PropertyTypeImpl, which is
 * added to the list and reads the entry. State 2 waits for the property end tag. State 3 either
 * begins another property or returns control to the parent. Serialization walks the same list,
 * wrapping each entry that is not itself an Element in a property tag.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.TextPropertiesType;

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

public class TextPropertiesTypeImpl implements TextPropertiesType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backs getProperty. The unmarshaller fills it in document order with one PropertyTypeImpl per
     * property element, and serializeElements reads it.
     */
    protected ListImpl _Property;
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return TextPropertiesType.class;
    }

    /**
     * Starts empty, so an object that is never unmarshalled serializes to no content.
     */
    public TextPropertiesTypeImpl() {
        _Property = new ListImpl(new ArrayList());
    }

    /**
     * Returns the field itself, so items a caller adds here are serialized as they are. Each item
     * must implement XMLSerializable, or the casts in serializeElements throw ClassCastException.
     */
    public List getProperty() {
        return _Property;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Walks the list by index until idx reaches its size, so an empty list writes nothing. An item
     * that is an Element writes its own tag. Any other item is wrapped in a property tag, with its
     * attributes written before endAttributes and its child elements after. Example: for [p, e],
     * where p is not an Element and e is, the output is a property tag carrying p's attributes and
     * elements, followed by e's own element.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Property.size();
        do {
            if (idx == len)
                break;
            if ((_Property.get(idx)) instanceof Element) {
                context.childAsElements((XMLSerializable)_Property.get(idx++));
                continue;
            }
            context.startElement("", "property");
            // idx_1 reads the same item for its attributes without moving idx. idx moves past the
            // item only once, in the childAsElements call below.
            int idx_1 = idx;
            context.childAsAttributes((XMLSerializable)_Property.get(idx_1++));
            context.endAttributes();
            context.childAsElements((XMLSerializable)_Property.get(idx++));
            context.endElement();
        } while (true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Property.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        _Property.size();
    }

    public Class getPrimaryInterface() {
        return (TextPropertiesType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Grammar schemaFragment;

    static {
        schemaFragment = SchemaDeserializer.deserialize("");
    }



    public class Unmarshaller extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return (TextPropertiesTypeImpl.this);
        }

        /**
         * A property tag is accepted in state 0 for the first entry and in state 3 for each
         * following one. Its attributes are pushed so goto1 can look them up. In state 3 any other
         * tag ends the list and goes back to the parent. In state 1 the child elements
         * output-to-property, suffix, prefix and translate each start a PropertyTypeImpl that
         * resumes this handler in state 2.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
            case  3:
                if (("" == ___uri)&&("property" == ___local)) {
                    context.pushAttributes(__atts);
                    goto1();
                    return ;
                }
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return ;
            case  2:
                break;
            case  1:
                if (("" == ___uri)&&("output-to-property" == ___local)) {
                    // spawnChildFromEnterElement is given the PropertyTypeImpl class along with
                    // this start tag, and the object it returns is added to the list right away.
                    // The entry is therefore in the list before its content has been read.
                    _Property.add((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts));
                    return ;
                } else {
                    if (("" == ___uri)&&("suffix" == ___local)) {
                        _Property.add((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts));
                        return ;
                    } else {
                        if (("" == ___uri)&&("prefix" == ___local)) {
                            _Property.add((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts));
                            return ;
                        } else {
                            if (("" == ___uri)&&("translate" == ___local)) {
                                _Property.add((PropertyTypeImpl) spawnChildFromEnterElement(PropertyTypeImpl.class, 2, ___uri, ___local, __atts));
                                return ;
                            }
                        }
                    }
                }
                break;
            case  0:
                if (("" == ___uri)&&("property" == ___local)) {
                    context.pushAttributes(__atts);
                    goto1();
                    return ;
                }
                break;
            }
            // Reached for tags no state accepts, including every start tag in state 2, where only
            // the property end tag is expected.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * In state 2 the property end tag pops the attributes pushed for it and moves to state 3.
         * The next end tag, seen in state 3, is passed back to the parent.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case  3:
                revertToParentFromLeaveElement(___uri, ___local);
                return ;
            case  2:
                if (("" == ___uri)&&("property" == ___local)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 1 an attribute of the property tag, such as the one goto1 consumes, starts the
         * PropertyTypeImpl child in place of a child element. The two name lists below hold
         * together the same 21 names goto1 checks, so the two must be kept in step; otherwise a
         * consumed attribute would not be matched here.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case  3:
                revertToParentFromEnterAttribute(___uri, ___local);
                return ;
            case  1:
                if (("" == ___uri)&&(("store-as-docset" == ___local)||("is-dimension" == ___local)||("property-accessor" == ___local)||("prevent-split-multi" == ___local)||("use-for-hash" == ___local)||("is-non-repository-property" == ___local)||("formatter" == ___local)||("display-name-resource" == ___local)||("output-name" == ___local)||("multiselect-type" == ___local)||("name" == ___local))) {
                    _Property.add((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local));
                    return ;
                } else {
                    if (("" == ___uri)&&(("suppress" == ___local)||("filter" == ___local)||("locale" == ___local)||("store-as-meta-index" == ___local)||("text-searchable" == ___local)||("store-as-collection" == ___local)||("default-value" == ___local)||("subtype" == ___local)||("type" == ___local)||("autogen-dimension-values" == ___local))) {
                        _Property.add((PropertyTypeImpl) spawnChildFromEnterAttribute(PropertyTypeImpl.class, 2, ___uri, ___local));
                        return ;
                    }
                }
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case  3:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return ;
            default:
                super.leaveAttribute(___uri, ___local);
                break;
            }
        }

        /**
         * Text is ignored in every state except 3, where it belongs to the parent, so character
         * data inside a property element is dropped. The catch routes runtime failures to
         * handleUnexpectedTextException.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                case  3:
                    revertToParentFromText(value);
                    return ;
                default:
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Every spawned PropertyTypeImpl is given return state 2, so that is the one state set
         * here. Other values go to ContentHandlerEx.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
            case  2:
                state = 2;
                return ;
            default:
                super.leaveChild(nextState);
                break;
            }
        }

        // Enters state 1 and consumes the first known property attribute present, if any.
        private void goto1()
            throws UnreportedException
        {
            // State 1 is set before anything is consumed, so when the consumed attribute is
            // delivered, enterAttribute sees state 1 and starts the child. The order of the checks
            // decides which attribute starts the child when several are present: with both type
            // and name on the tag, type is consumed first.
            state = 1;
            int __index;
            if ((__index = context.getAttribute("", "type"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "output-name"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "name"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "suppress"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "is-non-repository-property"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "store-as-collection"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "subtype"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "filter"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "autogen-dimension-values"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "text-searchable"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "use-for-hash"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "property-accessor"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "multiselect-type"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "is-dimension"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "prevent-split-multi"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "default-value"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "locale"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "store-as-docset"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "formatter"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "display-name-resource"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
            if ((__index = context.getAttribute("", "store-as-meta-index"))>= 0) {
                context.consumeAttribute(__index);
                return ;
            }
        }

    }

}
