/*
 * Collects component paths from Dynamo-style page tags during parsing, through three cooperating
 * callbacks. handleStartTag records paths named by the BEAN, PROPERTY or NAME attributes of known
 * tags. It then scans each attribute value for bean: or property: references via
 * findComponentPaths. A <nucleus type="import"> start tag turns on import capture, and
 * handleContent appends content to mImport while it is on. handleEndTag for NUCLEUS hands the
 * gathered text to addComponentPathImport and turns capture off; cleanup clears this state along
 * with the base class's.
 */
package atg.ui.document.model;

import atg.naming.NameResolver;
import atg.sgmlparser.Attribute;
import atg.sgmlparser.AttributeValue;
import atg.sgmlparser.Attributes;
import atg.ui.component.model.ComponentManager;

import java.util.Vector;

public class DynamoDocumentProcessor extends DocumentProcessor {
    
    //-------------------------------------
    // member variables
    //-------------------------------------

    /** Class version string */

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DynamoDocumentProcessor.java#2 $$Change: 768621 $";



    public static final String VALUEOF_TAG = "VALUEOF";

    public static final String SETVALUE_TAG = "SETVALUE";

    public static final String INPUT_TAG = "INPUT";

    public static final String SELECT_TAG = "SELECT";

    public static final String TEXTAREA_TAG = "TEXTAREA";

    public static final String ANCHOR_TAG = "A";

    public static final String DROPLET_TAG = "DROPLET";

    public static final String IMPORTBEAN_TAG = "IMPORTBEAN";

    public static final String BEAN_ATTRIBUTE = "BEAN";

    /**
     * Matched against an upper-cased copy of the value, so bean: in any case is found; the length
     * is used to skip the prefix in the original-case string.
     */
    public static final String BEAN_PREFIX = "BEAN:";

    public static final int BEAN_PREFIX_LEN = BEAN_PREFIX.length();

    public static final String NUCLEUS_TAG = "NUCLEUS";

    public static final String TYPE_ATTRIBUTE = "TYPE";

    public static final String NUCLEUS_TYPE_IMPORT = "IMPORT";

    public static final String NAME_ATTRIBUTE = "NAME";

    public static final String PROPERTY_ATTRIBUTE = "PROPERTY";

    /**
     * Handled like BEAN_PREFIX, but searched in a separate pass.
     */
    public static final String PROPERTY_PREFIX = "PROPERTY:";

    public static final int PROPERTY_PREFIX_LEN = PROPERTY_PREFIX.length();
    
    /**
     * Text gathered between a NUCLEUS import start tag and its end tag; null outside that span,
     * and set to an empty string at the start so handleContent can append to it.
     */
    private String mImport = null;

    /**
     * True only while inside a <nucleus type="import"> element; handleContent and handleEndTag
     * check it.
     */
    private boolean mReadingImport = false;


    
    //-------------------------------------
    // Constructors
    //-------------------------------------

    /**
     * Creates a new DynamoDocumentProcessor.
     *
     * @param pResolver the name resolver used to resolve component names
     */

    public DynamoDocumentProcessor(ComponentManager pComponentManager,
    String pDocRootServicePrefix, NameResolver pResolver) {

        super(pComponentManager, pDocRootServicePrefix, pResolver);
    }



    //-----------------------------------
    // Method: cleanup()
    //-----------------------------------
    /**
     * Provides functionality for cleaning up objects and/or data structures
     * related to a previous document-processing operation.
     */

    protected void cleanup() {
        super.cleanup();
        // Resetting both fields drops any import capture left open by a NUCLEUS tag that never
        // ended.
        mImport = null;
        mReadingImport = false;
    }



    //-----------------------------------
    // Method: findComponentPaths(String)
    //-----------------------------------
    /**
     * Finds all component names when  'beans' are encountered in the
     * format <pre>"bean:Z[bean:A.X]"</pre>, or <pre>"property:Z[property:B.Y]"</pre>
     * For example, if the given parameter is "bean:Z[bean:A.X]", the following
     * component names are extracted.
     * 1. the component path for "Z"
     * 2. "A.X"
     *
     * @param pAttributeValue
     * @return array of strings for component paths; null if none found.
     */

    protected String[] findComponentPaths(String pAttributeValue) {

        String value = null;

        // Prefix tests use the upper-cased copy, but substrings come from pAttributeValue, so
        // component names keep their original case.
        String upper = pAttributeValue.toUpperCase();

        if (upper.startsWith(BEAN_PREFIX))
            value = pAttributeValue.substring(BEAN_PREFIX_LEN);

        else

        if (upper.startsWith(PROPERTY_PREFIX))
            value = pAttributeValue.substring(PROPERTY_PREFIX_LEN);

        else
            return null;

        String preIndices;

        String postIndices;

        int indices;

        // Text before the first '[' is the main component, and the bracketed remainder may hold
        // indexed references. upper is recomputed from postIndices only here, and the check below
        // reads it only when postIndices is non-null.
        if ((indices = value.indexOf('[')) == -1) {
            preIndices = value;
            postIndices = null;
        }
        else {
            preIndices = value.substring(0, indices);
            postIndices = value.substring(indices);
            upper = postIndices.toUpperCase();
        }

        // Anything after the first space is dropped, so "bean:Foo.bar extra" yields Foo.bar.
        int space = preIndices.indexOf(' ');

        if (space != -1)
            preIndices = preIndices.substring(0, space);

        String firstPath = getComponentPath(preIndices);

        // With no brackets, or brackets containing neither prefix, the result holds only the
        // resolved main path.
        if ((postIndices == null) || ((upper.indexOf(BEAN_PREFIX) == -1) &&
        (upper.indexOf(PROPERTY_PREFIX) == -1))) {
            String[] paths = { firstPath };
            return paths;
        }

        // Example: "bean:/a/Z[bean:A.X]" gives preIndices "/a/Z" and postIndices "[bean:A.X]". The
        // BEAN: loop finds the prefix at 1 and ']' at 9 and adds substring(6, 9) = "A.X", giving {
        // getComponentPath("/a/Z"), "A.X" }.
        Vector paths = new Vector();
        paths.addElement(firstPath);

        int start;
        int i = 0;
        while ((start = upper.indexOf(BEAN_PREFIX, i)) != -1) {

            int end = postIndices.indexOf(']', start);

            if (end == -1)
                end = postIndices.length() - 1;

            // Indexed names are added as written, not passed through getComponentPath like the
            // first path.
            String path = postIndices.substring(start + BEAN_PREFIX_LEN, end);

            paths.addElement(path);

            // Scanning resumes after the closing bracket, so several bracketed references are each
            // collected.
            i = end + 1;
        }

        // The PROPERTY: pass restarts from 0, so all bean: entries precede all property: entries
        // in the result, whatever their order in the text.
        i = 0;
        while ((start = upper.indexOf(PROPERTY_PREFIX, i)) != -1) {

            int end = postIndices.indexOf(']', start);

            if (end == -1)
                end = postIndices.length() - 1;

            String path = postIndices.substring(start + PROPERTY_PREFIX_LEN,
            end);

            paths.addElement(path);

            i = end + 1;
        }

        String[] ret = new String[paths.size()];
        paths.copyInto(ret);
        return ret;
    }



    //-----------------------------------------
    // Method: handleStartTag(String, int,
    //         int, int, int, Attributes)
    //-----------------------------------------
    /**
     *
     * Check to see if we need to add a path for one of the following tags:
     *
     *
     * <valueof>, <setvalue>, <input>, <select>, <textarea>, <a>
     *     <droplet>
     *     <importbean>
     *     <nucleus type="import">
     *
     * Attribute values using the "bean:" or "property:" prefixes are
     * scanned for component paths as well.
     * 
     */
    
    public boolean handleStartTag( String pTagName, int pStartOffset,
    int pEndOffset, int pStartLine, int pEndLine, Attributes pAttrs) {

        String tagName = pTagName.toUpperCase();

        String bean;

        if (tagName.equals(VALUEOF_TAG) || tagName.equals(SETVALUE_TAG) ||
        tagName.equals(INPUT_TAG) || tagName.equals(SELECT_TAG) ||
        tagName.equals(TEXTAREA_TAG) || tagName.equals(ANCHOR_TAG)) {
            // BEAN takes precedence and PROPERTY is read only when BEAN is absent, so at most one
            // path is added here.
            if ((bean = pAttrs.getAttributeStringValue(BEAN_ATTRIBUTE)) == null)
                bean = pAttrs.getAttributeStringValue(PROPERTY_ATTRIBUTE);
            if (bean != null)
                addComponentPath(getComponentPath(bean));
        }

        else

        if (tagName.equals(DROPLET_TAG)) {
            // The droplet name, BEAN or else NAME, is recorded as written, without
            // getComponentPath.
            if ((bean = pAttrs.getAttributeStringValue(BEAN_ATTRIBUTE)) == null)
                bean = pAttrs.getAttributeStringValue(NAME_ATTRIBUTE);
            if (bean != null)
                addComponentPath(bean);
        }

        else

        if (tagName.equals(IMPORTBEAN_TAG)) {
            if ((bean = pAttrs.getAttributeStringValue(BEAN_ATTRIBUTE)) !=
            null)
                addComponentPathImport(bean);
        }

        else

        if (tagName.equals(NUCLEUS_TAG)) {
            String type = pAttrs.getAttributeStringValue(TYPE_ATTRIBUTE);
            // The TYPE check ignores case; starting mImport at an empty string lets handleContent
            // append with +=.
            if (type != null && type.equalsIgnoreCase(NUCLEUS_TYPE_IMPORT)) {
                mReadingImport = true;
                mImport = "";
            }
        }

        else {
            // Tags not listed above go to the base handler; the attribute scan below still runs
            // for them as well as for every listed tag.
            super.handleStartTag(pTagName, pStartOffset, pEndOffset,
            pStartLine, pEndLine, pAttrs);
        }

        int numAttributes = pAttrs.numAttributes();

        // Every attribute value is checked for bean:/property: references, so a reference in any
        // attribute, not just BEAN, is recorded. An attribute whose value or value string is null
        // ends the scan for this tag.
        for (int i = 0; i < numAttributes; i++) {

            Attribute attr = pAttrs.getAttribute(i);

            AttributeValue attrValue = attr.getValue();

            if (attrValue == null)
                break;

            String value = attrValue.getValue();

            if (value == null)
                break;

            String[] beans = findComponentPaths(value);

            if (beans != null) {
                for (int j = 0; j < beans.length; j++)
                    addComponentPath(beans[j]);
            }
        }

        return false;

    } // end of handleStartTag()



    //-----------------------------------------
    // Method: handleEndTag()
    //-----------------------------------------

    public void handleEndTag(String pTagName, int pStartOffset, int pEndOffset,
    int pStartLine, int pEndLine) {

        // The base handler runs first. Then, during an import capture, the NUCLEUS end tag
        // (matched case-insensitively) passes the collected text to addComponentPathImport and
        // ends the capture; end tags with other names leave it running.
        super.handleEndTag(pTagName, pStartOffset, pEndOffset, pStartLine,
        pEndLine);

        if ((mReadingImport) && (pTagName.equalsIgnoreCase(NUCLEUS_TAG))) {
            addComponentPathImport(mImport);
            mReadingImport = false;
            mImport = null;
        }
    }



    //-----------------------------------------
    // Method: handleContent()
    //-----------------------------------------

    public void handleContent(String pContent, int pStartOffset, int pEndOffset,
    int pStartLine, int pEndLine) {

        super.handleContent(pContent, pStartOffset, pEndOffset, pStartLine,
        pEndLine);

        // Content strings delivered during a capture are concatenated in the order they arrive.
        if (mReadingImport)
            mImport += pContent;
    }

} // end of class
