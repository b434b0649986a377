/*
 * Models a JSP page written with the dsp and dspel tag libraries as an editable SGML document.
 * Parsing goes through a DspJspTreeBuilder, which records the tag prefixes declared by taglib
 * directives. update then copies those prefixes into the document, registers element creators
 * again under the new prefixes and reparses everything. Each creator maps a prefixed tag name to
 * one of the nested element classes. Each element keeps the prefix it was created under, so an
 * editor can read it back through getTagPrefix. documentFactory reads a page through a
 * DocumentClient and builds the document from that text.
 */
package atg.ui.document.sgmleditor;

import atg.sgmlparser.EnclosingTagSGMLTree;
import atg.sgmlparser.ParseError;
import atg.sgmlparser.SGMLTreeBuilder;
import atg.sgmlparser.TagSGMLTree;
import atg.ui.common.model.DynamoValue;
import atg.ui.document.model.DocumentClient;

import java.io.FileNotFoundException;
import java.io.Reader;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

public class DspJspDocument extends DynamoPageDocument
{

    public static String CLASS_VERSION =
			"$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/DspJspDocument.java#2 $$Change: 768621 $";

    /**
     * Attribute names read from tags: ValueElement checks sValueAttr, and ParamElement picks one
     * of value, param or bean as its value key.
     */
    public static final String sNameAttr = "name";
    public static final String sValueAttr = "value";
    public static final String sBeanAttr = "bean";
    public static final String sParamAttr = "param";
    
    /**
     * The stored prefix includes the trailing colon, so tag names are built by plain
     * concatenation, for example "dsp:" + "page". update replaces it when the parsed page declares
     * a different one.
     */
    private String mTagPrefix = "dsp:"; // default value
    public String getTagPrefix() {return mTagPrefix;}
    /**
     * Same as mTagPrefix, for the EL tag library; it is passed with mTagPrefix into every new
     * DspJspTreeBuilder.
     */
    private String mElTagPrefix = "dspel:"; // default value
    
    //------------------------------------------------S---( DspJspDocument )---
    public DspJspDocument(
        DocumentContent c, 
		DocumentClient dc,
        String rootName) throws ParseError
    {
        // The superclass is built first. update then compares the prefixes the builder found
        // against the defaults and reparses when a taglib directive declared others.
        super(c, dc, rootName);
        update();
    }

    //-------------------------------------------------------------------------
    // Given a path, return a DspJspDocument, or null if it cannot be read
    //-------------------------------------------------------------------------------------( documentFactory ) ---
    static public final DspJspDocument documentFactory(DocumentClient docClient, String path) {

        try {
            // The whole page text is copied into an in-memory PlainDocument before the SGML
            // document is built on it.
            Reader r = docClient.getDocumentReader(path);
            PlainDocument pd = new PlainDocument();
            read(r, pd);
            r.close();

            DocumentContent dc = new DocumentContent(pd);
            return new DspJspDocument(dc, docClient, path);
        } catch (FileNotFoundException exc) {
            // A missing file and any other failure, including a ParseError from the constructor,
            // both give null rather than an exception, so callers must check for null.
            return null;
	    } catch (Exception e) {
            return null;
        }
    }
    
    //--------------------------------------------S---( initialize )---
    protected void initialize()
    {
        // The map is cleared first so creators keyed under an old prefix do not stay registered
        // after update changes the prefix.
        clearElementCreatorMap();
        registerDspCreators();
        registerDspElCreators();
    }

    //-------------------------------( createSGMLTreeBuilder )---
    protected SGMLTreeBuilder createSGMLTreeBuilder(int initialOffset)
    {
        // The builder starts with the document's current prefixes. getTagClass strips them from
        // tag names, and getJSPClass may replace them when it meets a taglib directive.
        return new DspJspTreeBuilder(initialOffset, mTagPrefix, mElTagPrefix);
    }
    
    //-------------------------------------------S---( reparseInvalidElements )---
    void reparseInvalidElements()
    {
        // After the reparse, update picks up any prefix change the builder recorded. The nested
        // update rebuilds again only if the builder reports a prefix different from the ones just
        // stored.
        super.reparseInvalidElements();
        update();
    }


    //-----------------------------( registerDspCreators )---
    private void registerDspCreators()
    {
        // Falls back to the default when the field is still null, since Java assigns field
        // initializers only after the superclass constructor returns. Lower-casing makes the map
        // keys lower case, for example "DSP:" gives keys such as "dsp:a".
        final String prefix = (mTagPrefix == null ? "dsp:" : mTagPrefix).toLowerCase();
        
        // Creators whose element class encloses content cast the tree to EnclosingTagSGMLTree.
        // Those for param, input, select and importbean take any TagSGMLTree.
        registerElementCreator(prefix+"a",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new AnchorElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"droplet",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ComponentDropletElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"oparam", 
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new OutputParamElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        // Passing the prefix into each element lets getTagPrefix report the library the tag came
        // from, for example "dsp:" versus "dspel:".
        registerElementCreator(prefix+"param",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ParamElement(parent, attrs, tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"valueof", 
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ValueElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"form",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new FormElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"input",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new InputElement(parent, attrs, tree, prefix));
                 }
            }
        );
        // A select tag is modelled with the same InputElement class as input.
        registerElementCreator(prefix+"select",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new InputElement(parent, attrs, tree, prefix));
	            }
            }
        );
        registerElementCreator(prefix+"importbean",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new BeanDeclElement(parent, attrs, tree, prefix));
                 }
            }
        );
   
        // The include tag builds a DocumentDropletElement. The tree builder gives include tags a
        // DropletSGMLTree, which this creator casts to EnclosingTagSGMLTree.
        registerElementCreator(prefix+"include",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new DocumentDropletElement(parent,attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
    }

    //-----------------------------( registerDspElCreators )---
    private void registerDspElCreators()
    {
        // Mirrors registerDspCreators for the EL library, with "dspel:" as the fallback. Both sets
        // stay registered at once, so a page can mix dsp:a and dspel:a.
        final String prefix = (mElTagPrefix == null ? "dspel:" : mElTagPrefix).toLowerCase();
        
        registerElementCreator(prefix+"a",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new AnchorElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"droplet",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ComponentDropletElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"oparam", 
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new OutputParamElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"param",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ParamElement(parent, attrs, tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"valueof", 
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new ValueElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"form",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new FormElement(parent, attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"input",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new InputElement(parent, attrs, tree, prefix));
                 }
            }
        );
        registerElementCreator(prefix+"select",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new InputElement(parent, attrs, tree, prefix));
	            }
            }
        );
        registerElementCreator(prefix+"importbean",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new BeanDeclElement(parent, attrs, tree, prefix));
                 }
            }
        );
   
        registerElementCreator(prefix+"include",
            new ElementCreator() {
                 public SGMLElement createElement(TagSGMLTree tree, AttributeSet attrs, SGMLElement parent) {
                     return(new DocumentDropletElement(parent,attrs, (EnclosingTagSGMLTree)tree, prefix));
                 }
            }
        );
    }
    
    //----------------------------------------------S---( update )---
    // Picks up tag prefixes found by the tree builder and, if they changed,
    // rebuilds the element creators and reparses the document.
    private void update()
    {
        // The cast holds because createSGMLTreeBuilder only makes DspJspTreeBuilder instances.
        DspJspTreeBuilder treeBuilder = (DspJspTreeBuilder)getTreeBuilder();

        // With no builder yet, the defaults stay and nothing is reparsed.
        if (treeBuilder == null)
            return;
        
        boolean rebuildMap = false;
        String prefix;

        prefix = treeBuilder.getTagPrefix();
        // A null prefix from the builder means no matching taglib directive was seen, so the
        // current prefix is kept. Example: a directive with prefix "d" gives "d:", which differs
        // from "dsp:" and triggers a rebuild.
        if (prefix != null && !prefix.equals(mTagPrefix)) { 
            mTagPrefix = prefix;
            rebuildMap = true;
        } 
        prefix = treeBuilder.getElTagPrefix();
        if (prefix != null && !prefix.equals(mElTagPrefix)) { 
            mElTagPrefix = prefix;
            rebuildMap = true;
        } 

        // Order matters: creators are registered under the new prefixes before the whole text is
        // invalidated, so the reparse builds elements with the new tag names.
        if (rebuildMap) {
            initialize();
            invalidateRange(0, getLength());
            reparseInvalidElements();
        }
    }

 
    //-------------------------------S---( getTagInsertPosition )---
    public int getTagInsertPosition()
    {
        // Tag names are compared exactly, so the prefix case must match the text. With the
        // defaults, these are "dsp:page" and "dspel:page".
        String pageTagName =  mTagPrefix+"page";
        String elPageTagName =  mElTagPrefix+"page";
        SGMLElement root = getRootSGMLElement();
        // Only direct children of the root are searched, so a page tag nested inside another
        // element is not found.
        for (int i=0; i < root.getElementCount(); i++) {
            SGMLElement elem = (SGMLElement)root.getElement(i);
            if (elem.getName().equals(pageTagName) || elem.getName().equals(elPageTagName)) 
                return elem.getEndOffset();
        }
        // With no page tag at top level, new tags go at the start of the document.
        return 0;
    }
            
    //--------------------------------------------------S---( ValueElement )---
    public class ValueElement extends DynamoPageDocument.ValueElement implements JspElement 
    {
        /**
         * The prefix this element was registered under, returned by getTagPrefix.
         */
        String mPrefix;
        
        //-----------------------------( ValueElement )---
        ValueElement(
            Element parent, AttributeSet attrs, EnclosingTagSGMLTree node,
            String prefix)
        {
            super(parent, attrs, node);
            mPrefix = prefix;
        }

        //------------------------------( getTagClose  )---
        public String getTagClose() {return "/>";}
        public String getTagPrefix() {return mPrefix;}      
        
        //-------------------------------( validate   )---
        public void validate() throws ParseError
        {
            super.validate();
            // A valueof tag that the superclass rejects is still accepted when it carries a value
            // attribute, and the status message is then cleared.
            if (!mValid) {
                String valAttr = (String)getImmediateAttribute(getAttributes(), sValueAttr);
                if (valAttr != null) {
                    mValid = true;
                    setStatusAreaInfo("");
                }           
            }
        }
    }
    
    //--------------------------------------------------S---( ParamElement )---
    public class ParamElement extends DynamoPageDocument.ParamElement implements JspElement 
    {
        String mPrefix;
        String mValueKey;
        
        //-----------------------------( ParamElement )---
        ParamElement(
            Element parent, AttributeSet attrs, TagSGMLTree node, String prefix)
        {
            super(parent, attrs, node);
            mPrefix = prefix;
            // Chooses which attribute holds the parameter value. Later checks override earlier
            // ones, so bean beats param, which beats value, and value is the default when none is
            // present. Example: param="x" and value="y" give mValueKey "param".
            mValueKey = sValueAttr;
            Object value = getImmediateAttribute(getAttributes(), sValueAttr);
            if (value != null)
                mValueKey = sValueAttr;
            value = getImmediateAttribute(getAttributes(), sParamAttr);
            if (value != null)
                mValueKey = sParamAttr;
            value = getImmediateAttribute(getAttributes(), sBeanAttr);
            if (value != null)
                mValueKey = sBeanAttr;
        }
        
        //------------------------------( getTagPrefix  )---
        public String getTagPrefix() {return mPrefix;}      
        
        //------------------------------( getTagClose  )---
        public String getTagClose() {return "/>";}
        
        //-----------------------------( getParamValue )---
        public DynamoValue getParamValue()
        {
            // Returns null when the chosen attribute is absent, for example when the default key
            // "value" was kept but the tag has none.
            String valueStr = (String)getImmediateAttribute(getAttributes(), mValueKey);
            if (valueStr == null)
                return null;
            return new DynamoValue(mValueKey, valueStr);
        }

        //-----------------------------( setParamValue )---
        public void setParamValue(DynamoValue newValue)
        {
            // Changes are made on a sorted copy and then swapped in with replaceAttributes, not on
            // the element's live attribute set.
            SortedAttributeSet attributes = new SortedAttributeSet(getAttributes());

            // When the new value uses another key, the old attribute is removed so the tag keeps
            // just one. Example: going from value="a" to a bean value drops value and writes bean.
            if (!mValueKey.equals(newValue.getJspParamTagKey())) {
                attributes.removeAttribute(mValueKey);
                mValueKey = newValue.getJspParamTagKey();
            }
            attributes.addAttribute(mValueKey,newValue.getValueAndProperties());
            replaceAttributes(attributes);
            // Reparses through the outer document, so a prefix change picked up during that parse
            // is also applied.
            DspJspDocument.this.reparseInvalidElements();
        }
    }
    //--------------------------------------------S---( DocumentDropletElement )---
    public class DocumentDropletElement extends DynamoPageDocument.DocumentDropletElement implements JspElement 
    {
        String mPrefix;

        DocumentDropletElement(
            Element parent, AttributeSet attrs, EnclosingTagSGMLTree node, String prefix)
        {
            super(parent, attrs, node);
            mPrefix = prefix;
        }
        
        //------------------------------( getTagPrefix  )---
        public String getTagPrefix() {return mPrefix;}      
        
        //------------------------------( getLinkTarget  )---
        public String getLinkTarget() 
        {
            // The page attribute wins over src. The result is null when neither is present.
            String target = (String)getImmediateAttribute(getAttributes(), "page");
            if (target == null)
                target = (String)getImmediateAttribute(getAttributes(), "src");
            return target;
        }
        
        //------------------------------( toString  )---
        public String toString() 
        {
            String name = (String)getImmediateAttribute(getAttributes(), "page");
            if (name == null)
                name = (String)getImmediateAttribute(getAttributes(), "src");
            if (name != null)
                return name;
            // Falls back to the shared droplet label when the tag names no page or src.
            return DROPLET_TEXT;
        }
    }

    //--------------------------------------------S---( AnchorElement )---
    public class AnchorElement extends DynamoPageDocument.AnchorElement implements JspElement 
    {
        /**
         * Kept so getTagPrefix can report which library this anchor came from. AnchorElement and
         * the classes below add only this prefix to their superclass.
         */
        String mPrefix;
        
        //-----------------------------( AnchorElement )---
        AnchorElement(Element parent, AttributeSet attrs, EnclosingTagSGMLTree node, String prefix)
        {
            super(parent, attrs, node);
            mPrefix = prefix;
        }

        //------------------------------( getTagPrefix  )---
        public String getTagPrefix() {return mPrefix;}
    }
    
    

    //-----------------------------------------------( ComponentDropletElement )---
    public class ComponentDropletElement extends DynamoPageDocument.ComponentDropletElement implements JspElement
    {
        /**
         * The prefix is fixed when the element is created, so after a prefix change the document
         * gets new elements from the reparse rather than updating these.
         */
        String mPrefix;

        ComponentDropletElement(
            Element parent, AttributeSet attrs,
            EnclosingTagSGMLTree node, String tagPrefix)
        {
            super(parent, attrs, node);
            mPrefix = tagPrefix;
        }

        //------------------------------( getTagPrefix  )---
        public String getTagPrefix() {return mPrefix;}
    }
    

    //------------------------------------------------S---( OutputParamElement )---
    
    public class OutputParamElement extends DynamoPageDocument.OutputParamElement implements JspElement
    {
        String mPrefix;
        
        OutputParamElement(
            Element parent,
            AttributeSet attrs, 
            EnclosingTagSGMLTree node, String tagPrefix)
        {
            super(parent, attrs, node);
            mPrefix = tagPrefix;
        }
    
        public String getTagPrefix() {return mPrefix;}
    }

    
    
    //--------------------------------------------S---( FormElement )---
    public class FormElement extends DynamoPageDocument.FormElement implements JspElement
    {
        String mPrefix;
        
        //----------------------------( FormElement )---
        FormElement(
            Element parent, 
            AttributeSet attrs, 
            EnclosingTagSGMLTree node, String tagPrefix)
        {
            super(parent, attrs, node);
            mPrefix = tagPrefix;
        }
            
        public String getTagPrefix() {return mPrefix;}
    }
    
    
    
    //--------------------------------------------S---( InputElement )---
    public class InputElement extends DynamoPageDocument.InputElement implements JspElement
    {
        String mPrefix;
        
        //---------------------------( InputElement )---
        InputElement(Element parent, AttributeSet attrs, TagSGMLTree node, String tagPrefix)
        {
            super(parent, attrs, node);
            mPrefix = tagPrefix;
        }
        
        public String getTagPrefix() {return mPrefix;}
    }
    
    

    //------------------------------------------S---( BeanDeclElement )---
    public class BeanDeclElement extends DynamoPageDocument.BeanDeclElement implements JspElement 
    {
        String mPrefix;
        
        //-----------------------------( BeanDeclElement )---
        BeanDeclElement(
            Element parent, 
            AttributeSet attrs,
            TagSGMLTree node, 
            String tagPrefix)
        {
            super(parent, attrs, node);
            mPrefix = tagPrefix;
        }
        
        //---------------------------( getTagPrefix  )---
        public String getTagPrefix() {return mPrefix;}
    }

}
