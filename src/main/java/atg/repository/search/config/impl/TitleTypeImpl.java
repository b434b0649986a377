/*
 * Holds the two attributes of a title element, property-name and is-non-repository-property, and
 * reads and writes them. Serialization writes each attribute only when it has a value, and there
 * is no child content. Unmarshalling cycles through states: 0 waits for an attribute, 1 and 3 take
 * its text into the matching field, and 2 and 4 wait for that attribute's end. _leaveAttribute_0
 * then returns to 0 and consumes the next pending attribute. Any element or text seen in state 0
 * goes back to the parent.
 */
package atg.repository.search.config.impl;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of TitleType: attributes only, no content.
 */
public class TitleTypeImpl
    implements TitleType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means absent: serializeAttributes omits property-name while this is null.
     */
    protected String _PropertyName;
    /**
     * Tells an unset flag apart from an explicit false. It is set by setIsNonRepositoryProperty
     * and by a successful parse, and checked by serializeAttributes.
     */
    protected boolean has_IsNonRepositoryProperty;
    protected boolean _IsNonRepositoryProperty;
    private static final Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return TitleType.class;
    }

    public String getPropertyName()
    {
        return _PropertyName;
    }

    public void setPropertyName(String value)
    {
        _PropertyName = value;
    }

    public boolean isIsNonRepositoryProperty()
    {
        return _IsNonRepositoryProperty;
    }

    /**
     * Also marks the flag as present, so even setIsNonRepositoryProperty(false) makes
     * serialization write is-non-repository-property="false".
     */
    public void setIsNonRepositoryProperty(boolean value)
    {
        _IsNonRepositoryProperty = value;
        has_IsNonRepositoryProperty = true;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Each attribute is written only when present. If the conversion inside text() fails, the
     * exception goes to Util.handlePrintConversionException and endAttribute still runs, so start
     * and end stay paired.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if(_PropertyName != null)
        {
            context.startAttribute("", "property-name");
            try
            {
                context.text(_PropertyName);
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if(has_IsNonRepositoryProperty)
        {
            context.startAttribute("", "is-non-repository-property");
            try
            {
                context.text(DatatypeConverter.printBoolean(_IsNonRepositoryProperty));
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return TitleType.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    static
    {
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-----");
        }

        protected UnmarshallableObject owner()
        {
            return TitleTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                super.enterElement(___uri, ___local, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                super.leaveElement(___uri, ___local);
                break;
            }
        }

        /**
         * The two state pairs keep the attributes apart: property-name moves to state 1 and
         * is-non-repository-property to state 3, so text() knows which field to fill. Any other
         * attribute in state 0 goes back to the parent.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                if("" == ___uri && "property-name" == ___local)
                {
                    state = 1;
                    return;
                }
                if("" == ___uri && "is-non-repository-property" == ___local)
                {
                    state = 3;
                    return;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
                super.enterAttribute(___uri, ___local);
                break;
            }
        }

        /**
         * A closing attribute is accepted only in the state reached after its own text: 2 for
         * property-name and 4 for is-non-repository-property. A mismatch falls through to
         * ContentHandlerEx.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            case 2:
                if("" == ___uri && "property-name" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            case 4:
                if("" == ___uri && "is-non-repository-property" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch(state)
                {
                case 0:
                    revertToParentFromText(value);
                    return;

                case 1:
                    try
                    {
                        // The value is stored as given, with no whitespace processing.
                        _PropertyName = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    return;
                case 3:
                    try
                    {
                        // Whitespace is collapsed first, so " true " parses as true.
                        _IsNonRepositoryProperty = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        has_IsNonRepositoryProperty = true;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    // The state moves to 4 even if conversion failed, with the has flag left
                    // unchanged, so the matching leaveAttribute is still accepted.
                    state = 4;
                    return;

                // Text in states 2 and 4, after the value has been read, is ignored.
                default:
                    return;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
            return;
        }

        /**
         * After an attribute ends, this goes back to state 0 and consumes the next pending title
         * attribute, trying property-name first, so both are read in turn. When neither is found,
         * state 0 sends the next event to the parent. Example: with both attributes on the tag,
         * property-name runs through states 0, 1, 2; this method then consumes
         * is-non-repository-property, which runs through 0, 3, 4 and calls this method again.
         */
        private void _leaveAttribute_0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "property-name");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "is-non-repository-property");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }
    }

}
