/*
 * Maps the monitor XML element to and from Java objects, building on MonitorTypeImpl, which holds
 * the element's content. serializeElements writes the surrounding tag around the base type's
 * attributes and child elements. The inner Unmarshaller rebuilds the element from SAX-style events
 * as a small state machine over the inherited state field. In state 0 it waits for the monitor
 * start tag, and in state 1 it hands the first content event to a MonitorTypeImpl.Unmarshaller. In
 * state 2, reached through leaveChild, it waits for the end tag, and in state 3 it passes every
 * later event back to the parent handler.
 */
package atg.repository.search.config.impl;

import atg.repository.search.config.Monitor;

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

public class MonitorImpl
    extends MonitorTypeImpl
    implements Monitor, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Together with ____jaxb_ri____getLocalName, this gives the qualified name that
     * serializeElements writes and the Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "monitor";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return atg.repository.search.config.Monitor.class;
    }

    /**
     * Each call builds a new handler bound to this instance with its own state field, so one
     * handler serves one parse of one element.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new MonitorImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The order is fixed: base attributes must come after startElement and before endAttributes,
     * and child content only after endAttributes.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "monitor");
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Left empty because this element writes its own tag and the base attributes inside
     * serializeElements, so a caller asking only for this object's attributes gets nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (atg.repository.search.config.Monitor.class);
    }

    /**
     * Built once when the class loads and shared by every declaration that createRawValidator
     * returns; an exception here surfaces as a class initialisation error.
     */
    private static final Grammar schemaFragment = SchemaDeserializer.deserialize("");
    
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected UnmarshallableObject owner() {
            return atg.repository.search.config.impl.MonitorImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            INNERLOOP:
            do {
                // In state 0 only the monitor start tag is accepted, and its attributes stay
                // pushed on the context until leaveElement pops them in state 2.
                switch (state) {
                    case  0 :
                        if (("" == ___uri)&&("monitor" == ___local)) {
                            context.pushAttributes(__atts);
                            state = 1;
                            // Only the first attribute found is consumed here
                            int idx;
                            // No attribute is looked up for monitor, so the start tag is accepted
                            // as soon as its attributes are pushed.
                            return ;
                        }
                        break;
                    case  1 :
                        // Any start tag in state 1 goes to a new MonitorTypeImpl.Unmarshaller,
                        // which handles the content and then reports 2 through leaveChild.
                        spawnSuperClassFromEnterElement(new MonitorTypeImpl.Unmarshaller(context), 2, ___uri, ___local, __atts);
                        return ;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, __atts);
                        return ;
                }
            } while (false);
            // Events that no case claims, such as another start tag in state 0 or any start tag in
            // state 2, go to the ContentHandlerEx base.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            INNERLOOP:
            do {
                switch (state) {
                    // An end tag in state 1 means the element had no content, but the base type's
                    // unmarshaller is still spawned so that it also sees the empty body.
                    case  1 :
                        if (("" == ___uri)&&("monitor" == ___local)) {
                            spawnSuperClassFromLeaveElement(new MonitorTypeImpl.Unmarshaller(context), 2, ___uri, ___local);
                            return ;
                        }
                        break;
                    case  2 :
                        if (("" == ___uri)&&("monitor" == ___local)) {
                            // This pop pairs with the push in state 0; without it, this element's
                            // attributes would stay on the context's stack after the element ends.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local);
                        return ;
                }
            } while (false);
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            INNERLOOP:
            do {
                switch (state) {
                    case  1 :
                        spawnSuperClassFromEnterAttribute(new MonitorTypeImpl.Unmarshaller(context), 2, ___uri, ___local);
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local);
                        return ;
                }
            } while (false);
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            INNERLOOP:
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local);
                        return ;
                }
            } while (false);
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            BLOCK:
            {
                try {
                    INNERLOOP:
                    do {
                        // In states 0 and 2, break BLOCK drops the text without reaching the base
                        // class, and a RuntimeException raised while delegating goes to
                        // handleUnexpectedTextException.
                        switch (state) {
                            case  1 :
                                spawnSuperClassFromText(new MonitorTypeImpl.Unmarshaller(context), 2, value);
                                break INNERLOOP;
                            case  3 :
                                revertToParentFromText(value);
                                break INNERLOOP;
                        }
                        break BLOCK;
                    } while (false);
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            INNERLOOP:
            do {
                // Only 2 is handled here, the return state passed when the type unmarshaller was
                // spawned; any other value belongs to the base class.
                switch (nextState) {
                    case  2 :
                        state = 2;
                        return ;
                }
                super.leaveChild(nextState);
                return ;
            } while (false);
        }

    }

}
