package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorLibrary;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class digests validator xml and generates a ValidatorLibrary bean tree.
 *
 *
 */
public class ValidatorDigester 
implements CimDigester 
{
    /** ID String 
        @beaninfo
        description: Class Version, ID, etc. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/ValidatorDigester.java#3 $$Change: 788278 $"; //$NON-NLS-1$

    // instance vars
    ValidatorLibrary mValidatorLibrary;
    
    /**
     * Returns the ValidatorLibrary which is built when parseXml runs.
     * @return ValidatorLibrary
     */
    public ValidatorLibrary getValidatorLibrary() {
        // Null until parseXml completes. A failed parse leaves it unchanged, and it is also null
        // when the root element is not "validators".
        return (mValidatorLibrary);
    }

    /**
     * Digest the Validator xml file and load the ValidatorLibrary bean tree.
     * @param pFile Xml to be read into Validator objects.
     * @throws IOException If the xml file cannot be processed.
     */
    public void parseXml(File pFile) 
    throws IOException {
        try {
            SessionContext.getLogger().logDebug(
                    Util.getMsgResource("ValidatorDigester.parse", pFile.getAbsolutePath()), this);//$NON-NLS-1$

            Digester digester = new Digester();
            
            // Turn on validation.
            digester.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
            // Both the SAX feature and the Digester flag are set, so the parse validates against
            // the grammar located by the entity resolver.
            digester.setValidating(true);

            // Set entity resolver so this parser will use schema local to the xml file.
            digester.setEntityResolver(new XMLFileEntityResolver());

            String vals = "validators"; //$NON-NLS-1$
            // The first object pushed, which parse() returns as the root.
            digester.addObjectCreate(vals, ValidatorLibrary.class);
            
            String valsValidator = vals + "/" + "validator";  //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(valsValidator, Validator.class);
            digester.addSetProperties(valsValidator, "id", "id"); //$NON-NLS-1$//$NON-NLS-2$
            // The "class" attribute is stored as className.
            digester.addSetProperties(valsValidator,"class","className"); //$NON-NLS-1$//$NON-NLS-2$
            
            String valsValidatorProp = valsValidator + "/" + "property";  //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(valsValidatorProp, Property.class);
            digester.addSetProperties(valsValidatorProp,"name","name"); //$NON-NLS-1$//$NON-NLS-2$
            String valsValidatorPropVal = valsValidatorProp + "/" + "value";  //$NON-NLS-1$//$NON-NLS-2$
            // "value" creates no object, so the call targets the enclosing Property. Its body text
            // is the only argument.
            digester.addCallMethod(valsValidatorPropVal,"setStringValue",1); //$NON-NLS-1$
            digester.addCallParam(valsValidatorPropVal,0);
            // Registered after the Property's create rule, so it fires before that object is
            // popped and passes the finished Property to Validator.addProperty.
            digester.addSetNext(valsValidatorProp,"addProperty"); //$NON-NLS-1$
            
            digester.addSetNext(valsValidator,"addValidator"); //$NON-NLS-1$

            this.mValidatorLibrary = (ValidatorLibrary)digester.parse(pFile);
        }
        catch (SAXException e) {
            // Only SAX and parser-configuration errors are wrapped here; an IOException from parse
            // propagates as declared.
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "ValidatorDigester.problem.parsing.xml", pFile.getAbsolutePath()), e);//$NON-NLS-1$
        } catch (ParserConfigurationException e) {
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "ValidatorDigester.problem.parsing.xml", pFile.getAbsolutePath()), e);//$NON-NLS-1$
        }
    }
}
