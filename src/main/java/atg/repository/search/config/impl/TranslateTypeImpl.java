/*
 * Holds the four optional attributes of a translate element (input, output, locale and a boolean
 * default) and moves them to and from XML. Serializing writes each attribute that is set and no
 * child content. Unmarshalling runs the inner state machine, which records each recognised
 * attribute's text in the outer object's fields and hands anything else back to the parent
 * handler. A has-flag records whether default was ever set, because a primitive false cannot
 * otherwise be told apart from an absent attribute.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.TranslateType;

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
 * Implementation of TranslateType: attributes only, no content.
 */
public class TranslateTypeImpl
    implements TranslateType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means the attribute is absent, so serializeAttributes omits it; the same holds for
     * output and locale.
     */
    protected String _Input;
    protected String _Output;
    protected String _Locale;
    /**
     * Becomes true only through setDefault or a successful parse of the default attribute, and
     * never goes back to false; serializeAttributes uses it to decide whether to write default.
     */
    protected boolean has_Default;
    protected boolean _Default;
    /**
     * Built once in the static initializer; every createRawValidator call wraps this same grammar.
     */
    private static final Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return TranslateType.class;
    }

    public String getInput()
    {
        return _Input;
    }

    public void setInput(String value)
    {
        _Input = value;
    }

    public String getOutput()
    {
        return _Output;
    }

    public void setOutput(String value)
    {
        _Output = value;
    }

    public String getLocale()
    {
        return _Locale;
    }

    public void setLocale(String value)
    {
        _Locale = value;
    }

    public boolean isDefault()
    {
        return _Default;
    }

    public void setDefault(boolean value)
    {
        _Default = value;
        // Marks default as present even when the value is false, so setDefault(false) still writes
        // default="false" on output.
        has_Default = true;
    }

    /**
     * Each call gives a new handler bound to this object, so attributes it reads land in this
     * instance's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Empty because the type has attributes only and no child elements.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes are written in a fixed order (input, output, locale, default), and each is
        // skipped when unset.
        if(_Input != null)
        {
            context.startAttribute("", "input");
            try
            {
                context.text(_Input);
            }
            catch(Exception e)
            {
                // A conversion failure is reported through Util, and endAttribute below still
                // runs, so the attribute is always closed.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if(_Output != null)
        {
            context.startAttribute("", "output");
            try
            {
                context.text(_Output);
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if(_Locale != null)
        {
            context.startAttribute("", "locale");
            try
            {
                context.text(_Locale);
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Tests the has-flag rather than the value, so an explicit false is still written.
        if(has_Default)
        {
            context.startAttribute("", "default");
            try
            {
                // Turns the boolean into its lexical form with the standard JAXB converter.
                context.text(DatatypeConverter.printBoolean(_Default));
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No attribute has a body beyond the text written in serializeAttributes, so there is nothing
     * more to write.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return TranslateType.class;
    }

    /**
     * Builds a fresh declaration on each call, but all of them share the one static grammar.
     */
    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    static
    {
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    /**
     * A state machine. State 0 is idle; entering input, output, locale or default moves to 1, 3, 5
     * or 7; their text stores the value and moves to 2, 4, 6 or 8; leaving the matching attribute
     * returns to 0.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "---------");
        }

        protected UnmarshallableObject owner()
        {
            // Lets the base handler reach the TranslateTypeImpl whose fields are being filled.
            return TranslateTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            // In the idle state an element start belongs to the parent's content, since this type
            // has none, so control returns to the parent handler.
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
            // In the idle state an end tag is the parent's close of this element, so it is handed
            // back the same way.
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                super.leaveElement(___uri, ___local);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            // Only an attribute with an empty namespace and one of the four local names is
            // claimed; for example, locale moves to state 5.
            case 0:
                if("" == ___uri && "input" == ___local)
                {
                    state = 1;
                    return;
                }
                if("" == ___uri && "output" == ___local)
                {
                    state = 3;
                    return;
                }
                if("" == ___uri && "locale" == ___local)
                {
                    state = 5;
                    return;
                }
                if("" == ___uri && "default" == ___local)
                {
                    state = 7;
                    return;
                }
                // Any other attribute is not this type's, so it goes back to the parent handler.
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
                super.enterAttribute(___uri, ___local);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            // An even state means a value was read; the leave is accepted only for the same
            // attribute name, and any other name falls through to the base class.
            case 2:
                if("" == ___uri && "input" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            case 4:
                if("" == ___uri && "output" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            case 6:
                if("" == ___uri && "locale" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            case 8:
                if("" == ___uri && "default" == ___local)
                {
                    _leaveAttribute_0();
                    return;
                }
                break;
            }
            // Reached for a non-matching leave, or for a leave in an odd state where no text
            // arrived.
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

                // Plain string attributes are stored as given, without whitespace processing.
                case 1:
                    try
                    {
                        _Input = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    // The state advances even if storing failed, so the matching leaveAttribute is
                    // still accepted.
                    state = 2;
                    return;
                case 3:
                    try
                    {
                        _Output = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 4;
                    return;
                case 5:
                    try
                    {
                        _Locale = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 6;
                    return;
                case 7:
                    try
                    {
                        // Whitespace is collapsed before parsing, so " true " is read as "true"
                        // and sets true.
                        _Default = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        // Set only after the parse returns, so a value that fails to parse leaves
                        // default marked absent.
                        has_Default = true;
                    }
                    catch(Exception e)
                    {
                        // After a failed parse the exception is reported and state still moves to
                        // 8.
                        handleParseConversionException(e);
                    }
                    state = 8;
                    return;

                // Text arriving in an even state, after a value was already taken, is ignored.
                default:
                    return;
                }
            }
            catch(RuntimeException e)
            {
                // A runtime failure from any branch, including the revert in state 0, is passed to
                // the base handler with the text.
                handleUnexpectedTextException(value, e);
            }
            return;
        }

        private void _leaveAttribute_0()
            throws UnreportedException
        {
            // Resetting to idle first means the next attribute is taken up from state 0.
            state = 0;
            int idx;
            // Looks in fixed order for an attribute of this type still held by the context and
            // consumes only the first one found; if none remain, the handler simply stays idle.
            idx = context.getAttribute("", "input");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "output");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "locale");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "default");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }
    }

}
