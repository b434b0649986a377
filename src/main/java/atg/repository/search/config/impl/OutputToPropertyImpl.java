/*
 * Maps the `output-to-property` XML element, which has no namespace, to and from objects for the
 * JAXB runtime. It adds the element's start and end tags around the attribute handling inherited
 * from OutputToPropertyTypeImpl. The nested Unmarshaller is a state machine: it accepts the start
 * tag, then hands any `order` or `name` attribute, and the end tag itself, to a parent-type
 * handler that resumes it in state 2. After the end tag is popped it reaches state 3, where all
 * further events go back to the enclosing handler. serializeElements writes the start tag, the
 * inherited attributes, `endAttributes`, the inherited content and the end tag, in that order.
 */
package atg.repository.search.config.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.RIElement;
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

public class OutputToPropertyImpl extends atg.repository.search.config.impl.OutputToPropertyTypeImpl implements atg.repository.search.config.OutputToProperty, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The namespace URI and local name returned here are the same pair the Unmarshaller matches
     * and serializeElements writes.
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "output-to-property";
    }

    /**
     * Used by getPrimaryInterfaceClass; getPrimaryInterface returns the same class directly.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return atg.repository.search.config.OutputToProperty.class;
    }

    /**
     * States: 0 before the start tag, 1 after it with its attributes pushed, 2 once the
     * parent-type handler has returned through leaveChild, 3 after the end tag.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state)
            {
            case 0: // '\0'
                // Only the matching start tag in state 0 is taken here; anything else falls
                // through to the base class. Attributes are pushed before goto1 because goto1
                // looks them up and consumes them through the context.
                if ("" == ___uri && "output-to-property" == ___local)
                {
                    context.pushAttributes(__atts);
                    goto1();
                    return;
                }
                break;

            case 3: // '\003'
                // In state 3 this element is finished, so the event belongs to the enclosing
                // handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;

            default:
                break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 1: // '\001'
                if ("" == ___uri && "output-to-property" == ___local)
                {
                    // Even with no attributes handled, the end tag first goes to a parent-type
                    // handler, with 2 as the state to resume in; the same end tag is then closed
                    // in state 2.
                    spawnSuperClassFromLeaveElement(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) OutputToPropertyImpl.this).new Unmarshaller(context), 2, ___uri, ___local);
                    return;
                }
                break;

            case 2: // '\002'
                if ("" == ___uri && "output-to-property" == ___local)
                {
                    // Balances the pushAttributes made when the start tag was accepted in state 0.
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local);
                return;

            default:
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 1: // '\001'
                // Either known attribute hands parsing to a parent-type handler, which stores the
                // value in the inherited field and resumes this handler in state 2.
                if ("" == ___uri && "order" == ___local)
                {
                    spawnSuperClassFromEnterAttribute(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) OutputToPropertyImpl.this).new Unmarshaller(context), 2, ___uri, ___local);
                    return;
                }
                if ("" == ___uri && "name" == ___local)
                {
                    spawnSuperClassFromEnterAttribute(((atg.repository.search.config.impl.OutputToPropertyTypeImpl) OutputToPropertyImpl.this).new Unmarshaller(context), 2, ___uri, ___local);
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local);
                return;

            default:
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state)
            {
            case 3: // '\003'
                // A finished element passes attribute ends to the enclosing handler.
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            default:
                super.leaveAttribute(___uri, ___local);
                break;
            }
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                // Text is acted on only in state 3, where it is reverted to the parent; in other
                // states it is ignored.
                switch (state)
                {
                case 3: // '\003'
                    revertToParentFromText(value);
                    break;

                default:
                    break;
                }
                return;
            }
            catch (RuntimeException e)
            {
                // A RuntimeException thrown while reverting is reported through
                // handleUnexpectedTextException rather than propagated.
                handleUnexpectedTextException(value, e);
            }
        }

        protected UnmarshallableObject owner()
        {
            return OutputToPropertyImpl.this;
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // 2 is the only resume state this handler knows; any other value goes to the base
            // class.
            switch (nextState)
            {
            case 2: // '\002'
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        // Consumes the first pending known attribute, if any.
        private void goto1()
            throws UnreportedException
        {
            // The state is set to 1 before the lookup, so the next event is read in state 1
            // whether or not an attribute is found. Order is checked before name and at most one
            // is consumed per call; with both pending, only order is taken here, and the
            // parent-type handler's goto0 later finds name.
            state = 1;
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
            super(context, "----");
        }
    }


    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        // A fresh handler is bound to this object on each call, so parsed values land in this
        // instance's fields.
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "output-to-property");
        // The superclass attributes are written explicitly because this class's own
        // serializeAttributes is empty; they must come between startElement and endAttributes.
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Empty because this element's attributes are already written inside serializeElements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return atg.repository.search.config.OutputToProperty.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        // Each call builds a new declaration over the single static grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Grammar schemaFragment;

    static 
    {
        // Runs once at class initialization.
        schemaFragment = SchemaDeserializer.deserialize("");
    }

}
