/*
 * Collects the component paths referenced by DSP JSP tags while a document is parsed.
 * handleStartTag matches the upper-cased tag name against the DSP tag constants and reads the
 * attribute that names a component for that tag. It hands that value to the base class's
 * path-recording methods. Recognized tags are handled here and do not reach the base handler;
 * every other tag is passed to DocumentProcessor.handleStartTag. Only start tags are examined, so
 * end tags and content keep the inherited behavior.
 */
package atg.ui.document.model;

import atg.naming.NameResolver;
import atg.sgmlparser.Attributes;
import atg.ui.component.model.ComponentManager;

public class DspJspDocumentProcessor extends DocumentProcessor
{
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DspJspDocumentProcessor.java#2" +
                                         " $$Change: 768621 $";

    /**
     * Tag names are kept upper-case with the DSP: prefix because handleStartTag compares them with
     * the upper-cased tag name, so <dsp:valueof> and <DSP:VALUEOF> both match.
     */
    public static final String DSP_ANCHOR_TAG = "DSP:A";
    public static final String DSP_DROPLET_TAG = "DSP:DROPLET";
    public static final String DSP_FORM_TAG = "DSP:FORM";
    public static final String DSP_GO_TAG = "DSP:GO";
    public static final String DSP_GETVALUEOF_TAG = "DSP:GETVALUEOF";
    public static final String DSP_IMPORTBEAN_TAG = "DSP:IMPORTBEAN";
    public static final String DSP_INPUT_TAG = "DSP:INPUT";
    public static final String DSP_OPTION_TAG = "DSP:OPTION";
    public static final String DSP_OPARAM_TAG = "DSP:OPARAM";
    public static final String DSP_PARAM_TAG = "DSP:PARAM";
    public static final String DSP_POSTFIELD_TAG = "DSP:POSTFIELD";
    public static final String DSP_SELECT_TAG = "DSP:SELECT";
    public static final String DSP_SETVALUE_TAG = "DSP:SETVALUE";
    public static final String DSP_TEXTAREA_TAG = "DSP:TEXTAREA";
    public static final String DSP_VALUEOF_TAG = "DSP:VALUEOF";

    /**
     * Attribute names read from a tag's Attributes; each branch of handleStartTag reads only the
     * ones its tag uses.
     */
    public static final String BEAN_ATTRIBUTE = "BEAN";
    public static final String BEANNAME_ATTRIBUTE = "BEANNAME";
    public static final String BEANVALUE_ATTRIBUTE = "BEANVALUE";
    public static final String NAME_ATTRIBUTE = "NAME";
    public static final String SYNCHRONIZED_ATTRIBUTE = "SYNCHRONIZED";

        
    //-------------------------------------
    // Constructors
    //-------------------------------------
    
    /**
     * Creates a new DspJspDocumentProcessor.
     *
     * @param pResolver the name resolver used to resolve component names
     */
    public DspJspDocumentProcessor (ComponentManager pComponentManager, 
                                    String pDocRootServicePrefix, 
                                    NameResolver pResolver) {
        super(pComponentManager,pDocRootServicePrefix,pResolver);
    }

    //-------------------------------------
    // methods
    //-------------------------------------

    public boolean handleStartTag( String pTagName, int pStartOffset, int pEndOffset, 
          int pStartLine, int pEndLine, Attributes pAttrs )
     {
        // Upper-casing makes tag matching case-insensitive; the original pTagName, not this copy,
        // is what gets passed to the base handler.
        String tagName = pTagName.toUpperCase();

        // check to see if it's a tag we need to process
        if (tagName.equals(DSP_GETVALUEOF_TAG) ||
            tagName.equals(DSP_PARAM_TAG) ||
            tagName.equals(DSP_SELECT_TAG) ||
            tagName.equals(DSP_TEXTAREA_TAG) ||
            tagName.equals(DSP_VALUEOF_TAG)) {
            // These tags name a component only through BEAN; when the attribute is absent nothing
            // is recorded.
            String bean = pAttrs.getAttributeStringValue(BEAN_ATTRIBUTE);
            if( null != bean ) {
                addComponentPath( getComponentPath( bean ) );
            }
        }
        else if (tagName.equals(DSP_ANCHOR_TAG) ||
                 tagName.equals(DSP_INPUT_TAG) ||
                 tagName.equals(DSP_POSTFIELD_TAG) ||
                 tagName.equals(DSP_SETVALUE_TAG)) {
            // BEAN and BEANVALUE are checked independently, so a tag carrying both records two
            // paths.
            String bean = pAttrs.getAttributeStringValue(BEAN_ATTRIBUTE);
            if( null != bean ) {
                addComponentPath( getComponentPath( bean ) );
            }

            String beanValue = pAttrs.getAttributeStringValue(BEANVALUE_ATTRIBUTE);
            if( null != beanValue ) {
                addComponentPath( getComponentPath( beanValue ) );
            }
        }
        else if( tagName.equals(DSP_OPTION_TAG) ) {
            String beanValue = pAttrs.getAttributeStringValue(BEANVALUE_ATTRIBUTE);
            if( null != beanValue ) {
                addComponentPath( getComponentPath( beanValue ) );
            }
        }
        else if( tagName.equals( DSP_OPARAM_TAG ) ) {
            // For DSP:OPARAM the component comes from BEANNAME rather than BEAN.
            String beanName = pAttrs.getAttributeStringValue (BEANNAME_ATTRIBUTE);
            if( null != beanName ) {
                addComponentPath( getComponentPath( beanName ) );
            }
        }
        else if (tagName.equals(DSP_FORM_TAG) || 
                 tagName.equals(DSP_GO_TAG)) {
            // The SYNCHRONIZED attribute of a form or go tag is treated as a component reference
            // and resolved like a bean name.
            String value = pAttrs.getAttributeStringValue(SYNCHRONIZED_ATTRIBUTE);
            if( null != value ) {
                addComponentPath( getComponentPath( value ) );
            }
        }
        else if( tagName.equals( DSP_DROPLET_TAG ) ) {
            // A droplet's NAME is recorded as written, without going through getComponentPath as
            // the other tags do.
            String name = pAttrs.getAttributeStringValue (NAME_ATTRIBUTE);
            if( null != name ) {
                addComponentPath( name );
            }
        }
        else if( tagName.equals( DSP_IMPORTBEAN_TAG ) ) {
            String bean = pAttrs.getAttributeStringValue( BEAN_ATTRIBUTE );
            if( null != bean ) {
                // Imported beans go through addComponentPathImport instead of addComponentPath.
                addComponentPathImport( bean );
            }
        }
        else {
            // Only unrecognized tags reach the base handler, and its return value is discarded.
            super.handleStartTag(pTagName, pStartOffset, pEndOffset, 
                                 pStartLine, pEndLine, pAttrs);
        }

        // The result is false for every tag, whichever branch ran.
        return false;
    }
}
