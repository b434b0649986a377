/*
 * Binds an element that has an optional groups attribute and up to three optional children
 * (meta-properties, text-properties and properties), mapping the XML to fields and back. Writing
 * goes through serializeAttributes for groups and through serializeElements, which passes each
 * child to serializeChild in a fixed order. Reading goes through the inner Unmarshaller, a state
 * machine that the unmarshalling context drives with SAX-style events. It stores the groups text
 * itself and hands each child element's content to a new handler for that child's Impl class. It
 * resumes when leaveChild reports the child's return state, and the getters and setters work on
 * the same fields both paths use.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.MetaPropertiesType;
import atg.repository.search.config.PropertiesType;
import atg.repository.search.config.SecuredType;
import atg.repository.search.config.TextPropertiesType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of SecuredType: a groups attribute and optional meta-properties,
 * text-properties and properties children.
 */
public class SecuredTypeImpl
    implements SecuredType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _Groups;
    protected MetaPropertiesType _MetaProperties;
    protected TextPropertiesType _TextProperties;
    protected PropertiesType _Properties;
    /**
     * Built once by the static initializer and shared by every validator that createRawValidator
     * returns.
     */
    private static final Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return SecuredType.class;
    }

    public String getGroups() {
        return _Groups;
    }

    public void setGroups(String value) {
        _Groups = value;
    }

    public MetaPropertiesType getMetaProperties() {
        return _MetaProperties;
    }

    public void setMetaProperties(MetaPropertiesType value) {
        _MetaProperties = value;
    }

    public TextPropertiesType getTextProperties() {
        return _TextProperties;
    }

    public void setTextProperties(TextPropertiesType value) {
        _TextProperties = value;
    }

    public PropertiesType getProperties() {
        return _Properties;
    }

    public void setProperties(PropertiesType value) {
        _Properties = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    private void serializeChild(XMLSerializer context, Object pChild, String pTag)
        throws SAXException
    {
        // An unset child is left out entirely, so a null field produces no tag at all.
        if (pChild == null)
            return;
        // An Element child writes its own start and end tags, as SuffixImpl.serializeElements
        // does, so only its elements are requested here; wrapping it in pTag as well would give
        // two tags.
        if (pChild instanceof Element) {
            context.childAsElements((XMLSerializable) pChild);
        } else {
            // A plain type gets its tag from pTag, and all of its attributes must be written
            // before endAttributes with its content after; for example, a MetaPropertiesType
            // becomes a meta-properties element holding its own attributes and children.
            context.startElement("", pTag);
            context.childAsAttributes((XMLSerializable) pChild);
            context.endAttributes();
            context.childAsElements((XMLSerializable) pChild);
            context.endElement();
        }
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Children are always written in this order, whatever order they were read in.
        serializeChild(context, _MetaProperties, "meta-properties");
        serializeChild(context, _TextProperties, "text-properties");
        serializeChild(context, _Properties, "properties");
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // There is no separate presence flag for groups, so null means the attribute is absent and
        // nothing is written.
        if (_Groups != null) {
            context.startAttribute("", "groups");
            try {
                context.text(_Groups);
            } catch (Exception e) {
                // A conversion failure is reported through Util, and endAttribute still follows so
                // that every startAttribute stays paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return SecuredType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Each call wraps the shared schemaFragment in a new declaration.
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    /**
     * States: 0 between parts; 1/2 inside the groups attribute; 10/20/30 just inside a
     * meta-properties/text-properties/properties child, 11/21/31 after its content.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------------------------------");
        }

        /**
         * Fields assigned by this handler land on the enclosing object, the one whose
         * getUnmarshaller created it.
         */
        protected UnmarshallableObject owner() {
            return SecuredTypeImpl.this;
        }

        /**
         * Picks the child from pState (10 for meta-properties, 20 for text-properties, anything
         * else for properties) and stores the new object in the matching field, so a repeated
         * child replaces the earlier one. The return states 11, 21 and 31 are the values
         * leaveChild later receives. pEnter tells whether the child's content begins with an
         * element start or with the child's own end tag.
         */
        private void spawn(int pState, String ___uri, String ___local, Attributes __atts, boolean pEnter)
            throws UnreportedException
        {
            Object child;
            if (pState == 10) {
                child = pEnter ? spawnChildFromEnterElement(MetaPropertiesTypeImpl.class, 11, ___uri, ___local, __atts)
                               : spawnChildFromLeaveElement(MetaPropertiesTypeImpl.class, 11, ___uri, ___local);
                _MetaProperties = (MetaPropertiesTypeImpl) child;
            } else if (pState == 20) {
                child = pEnter ? spawnChildFromEnterElement(TextPropertiesTypeImpl.class, 21, ___uri, ___local, __atts)
                               : spawnChildFromLeaveElement(TextPropertiesTypeImpl.class, 21, ___uri, ___local);
                _TextProperties = (TextPropertiesTypeImpl) child;
            } else {
                child = pEnter ? spawnChildFromEnterElement(PropertiesTypeImpl.class, 31, ___uri, ___local, __atts)
                               : spawnChildFromLeaveElement(PropertiesTypeImpl.class, 31, ___uri, ___local);
                _Properties = (PropertiesTypeImpl) child;
            }
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // In state 0 the three child tags are accepted in any order. Their attributes are
            // pushed so that the child's handler can read them, and the new state records which
            // child is open.
            switch (state) {
            case 0:
                if (("" == ___uri)&&("meta-properties" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 10;
                    return;
                }
                if (("" == ___uri)&&("text-properties" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 20;
                    return;
                }
                if (("" == ___uri)&&("properties" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 30;
                    return;
                }
                // Any other tag ends this object's content, so the event is given back to the
                // parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            case 10:
            case 20:
            case 30:
                // The first element inside an open child starts that child's handler, which keeps
                // the events until it returns.
                spawn(state, ___uri, ___local, __atts, true);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            case 10:
            case 20:
            case 30:
                // an empty child: its content object is still created
                spawn(state, ___uri, ___local, null, false);
                return;
            case 11:
                // Only the end tag of the child that was opened closes it. Popping here balances
                // the push made on entry, and state 0 lets the next part follow.
                if (("" == ___uri)&&("meta-properties" == ___local)) {
                    context.popAttributes();
                    state = 0;
                    return;
                }
                break;
            case 21:
                if (("" == ___uri)&&("text-properties" == ___local)) {
                    context.popAttributes();
                    state = 0;
                    return;
                }
                break;
            case 31:
                if (("" == ___uri)&&("properties" == ___local)) {
                    context.popAttributes();
                    state = 0;
                    return;
                }
                break;
            }
            // Events that match no case are passed to ContentHandlerEx.
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 0:
                // groups is this type's only attribute; any other attribute is handed back to the
                // parent.
                if (("" == ___uri)&&("groups" == ___local)) {
                    state = 1;
                    return;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            case 2:
                // State 2 is reached only after the groups text was stored, so the attribute's end
                // returns cleanly to state 0.
                if (("" == ___uri)&&("groups" == ___local)) {
                    state = 0;
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                case 0:
                    // Text between parts is not this type's content, so it goes to the parent.
                    revertToParentFromText(value);
                    return;
                case 1:
                    // The text is stored as received. Any further text while in state 2 reaches
                    // the default case and is dropped.
                    _Groups = value;
                    state = 2;
                    return;
                default:
                    return;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through
                // handleUnexpectedTextException rather than propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only the return states that spawn hands out are accepted here. Each one marks the
            // child's content as finished, so the child's end tag is expected next.
            switch (nextState) {
            case 11:
            case 21:
            case 31:
                state = nextState;
                return;
            }
            super.leaveChild(nextState);
        }
    }

}
