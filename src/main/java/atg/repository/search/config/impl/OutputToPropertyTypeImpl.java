/*
 * Holds the `name` and `order` values of an output-to-property entry as plain strings and converts
 * them to and from XML attributes for the JAXB runtime, without writing any element of its own.
 * serializeAttributes writes `order` and then `name`, each only when it is non-null. The nested
 * Unmarshaller reads the two attributes: state 0 is idle, and enterAttribute chooses state 1 for
 * `order` or 3 for `name`. text then stores the value and moves to state 2 or 4, and
 * leaveAttribute returns to 0 through goto0. Events it does not expect in state 0 go back to the
 * parent handler, which lets OutputToPropertyImpl use this handler for its attributes.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.OutputToPropertyType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OutputToPropertyTypeImpl
    implements OutputToPropertyType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return atg.repository.search.config.OutputToPropertyType.class;
    }

    /**
     * Null until set or parsed, since the field has no initializer.
     */
    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    public String getOrder()
    {
        return _Order;
    }

    public void setOrder(String value)
    {
        // Stored as given; no conversion or check is made on the value.
        _Order = value;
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

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Null fields are left out entirely rather than written as empty attributes. For example,
        // with only _Name set to "price", the output is just name="price".
        if (_Order != null)
        {
            context.startAttribute("", "order");
            try
            {
                context.text(_Order);
            }
            catch (Exception e)
            {
                // A conversion failure is reported through Util, and endAttribute still runs so
                // every startAttribute stays paired with its end.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name != null)
        {
            context.startAttribute("", "name");
            try
            {
                context.text(_Name);
            }
            catch (Exception e)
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
        return atg.repository.search.config.OutputToPropertyType.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Written directly by the nested Unmarshaller's text method; null means the attribute was
     * absent.
     */
    protected String _Name;
    protected String _Order;
    private static final Grammar schemaFragment;

    static 
    {
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    /**
     * States: 0 idle, 1 inside order awaiting its text, 2 order value read, 3 inside name awaiting
     * its text, 4 name value read.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state)
            {
            case 0: // '\0'
                // Elements never belong to this type, so in state 0 they are returned to the
                // parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                super.enterElement(___uri, ___local, __atts);
                return;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0: // '\0'
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                super.leaveElement(___uri, ___local);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 0: // '\0'
                // The state chosen here decides which field the next text call fills: 1 routes it
                // to _Order and 3 to _Name.
                if ("" == ___uri && "order" == ___local)
                {
                    state = 1;
                    return;
                }
                if ("" == ___uri && "name" == ___local)
                {
                    state = 3;
                    return;
                }
                // An unknown attribute in state 0 is handed back to the parent instead of being
                // rejected here.
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
                super.enterAttribute(___uri, ___local);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 2: // '\002'
                // Only the end of the attribute whose value was just read returns to idle; a
                // mismatched end falls through to the base class.
                if ("" == ___uri && "order" == ___local)
                {
                    goto0();
                    return;
                }
                break;

            case 4: // '\004'
                if ("" == ___uri && "name" == ___local)
                {
                    goto0();
                    return;
                }
                break;

            case 0: // '\0'
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            default:
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch (state)
                {
                case 3: // '\003'
                    try
                    {
                        // For example, name="price" gives text("price") in state 3, sets _Name to
                        // "price" and moves to 4; leaveAttribute("", "name") then calls goto0.
                        _Name = value;
                    }
                    catch (Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    // The state advances even when the conversion handler catches an exception, so
                    // the matching leaveAttribute is still recognized.
                    state = 4;
                    break;

                case 1: // '\001'
                    try
                    {
                        _Order = value;
                    }
                    catch (Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    break;

                case 0: // '\0'
                    // Text seen while idle belongs to the enclosing handler.
                    revertToParentFromText(value);
                    break;

                default:
                    break;
                }
                return;
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        protected UnmarshallableObject owner()
        {
            return OutputToPropertyTypeImpl.this;
        }

        // Consumes the first pending known attribute, if any.
        private void goto0()
            throws UnreportedException
        {
            // Resetting to 0 first means that, when neither attribute is still pending, the next
            // unexpected event is reverted to the parent. Order is checked before name, and at
            // most one is consumed per call.
            state = 0;
            int idx;
            if ((idx = context.getAttribute("", "order")) >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "name")) >= 0)
            {
                context.consumeAttribute(idx);
                return;
            } else
            {
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-----");
        }
    }

}
