/*
 * Binds the properties element: the element shell is handled here, while its attributes and
 * property children come from PropertiesTypeImpl. Serialization opens properties, lets the
 * superclass write attributes and then children, and closes the element. The nested Unmarshaller
 * recognises the properties start tag, hands a property child to a PropertiesTypeImpl
 * unmarshaller, and after the end tag returns control to the parent handler. The context's
 * attribute stack is pushed on entry and popped on exit, so those two calls must stay paired.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.Properties;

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

public class PropertiesImpl extends PropertiesTypeImpl
    implements Properties, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final Grammar schemaFragment;

    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "properties";
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return Properties.class;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Superclass attributes must be written before endAttributes and children after it, because
     * the serializer closes the start tag at endAttributes.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "properties");
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Left empty because serializeElements already writes this element's attributes inside its own
     * start tag; a caller that asks for attributes separately gets nothing extra.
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
        return Properties.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    static
    {
        schemaFragment = SchemaDeserializer.deserialize("");
    }

    /**
     * States: 0 expects the properties start tag, 1 expects a property child, 2 is reached when
     * the child handler returns, and 3 means properties has closed, so each further event is
     * returned to the parent.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }

        protected UnmarshallableObject owner()
        {
            return PropertiesImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                if("" == ___uri && "properties" == ___local)
                {
                    // Pushing the element's attributes lets the superclass unmarshaller read them
                    // through the context; the matching popAttributes runs when properties closes.
                    context.pushAttributes(__atts);
                    state = 1;
                    return;
                }
                break;

            case 1:
                if("" == ___uri && "property" == ___local)
                {
                    // The superclass unmarshaller takes over from this property start tag and,
                    // when it is done, reports back through leaveChild with 2 as the state to
                    // resume in.
                    spawnSuperClassFromEnterElement(new PropertiesTypeImpl.Unmarshaller(context), 2, ___uri, ___local, __atts);
                    return;
                }
                break;

            case 3:
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 2:
                // The closing properties tag is accepted only in state 2, after the child handler
                // has returned; any other end tag in this state falls to the base class.
                if("" != ___uri || "properties" != ___local)
                    break;
                context.popAttributes();
                state = 3;
                return;

            case 3:
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            }
            super.leaveElement(___uri, ___local);
            return;
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch(state)
            {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text is passed on only in state 3, where it belongs to the parent; in every other state
         * it is dropped.
         */
        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch(state)
                {
                case 3:
                    revertToParentFromText(value);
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
         * Resumes in state 2 when the spawned superclass unmarshaller finishes; any other resume
         * state is passed to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch(nextState)
            {
            case 2:
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }
    }

}
