/*
 * Builds SGML trees for dsp JSP pages, separating the library prefix from tag names before
 * choosing a tree class. It holds two prefixes, for the dsp and the dspel libraries, both
 * including the colon. The document seeds them from its current values when it creates the
 * builder. getJSPClass overwrites them when it meets a matching taglib directive, and
 * DspJspDocument.update reads them back after parsing.
 */
package atg.ui.document.sgmleditor;

import atg.servlet.pagecompile.DropletSGMLTree;
import atg.sgmlparser.Attributes;
import atg.sgmlparser.TagSGMLTree;

public class DspJspTreeBuilder extends DynamoPageTreeBuilder {

  public static String CLASS_VERSION =
			"$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/DspJspTreeBuilder.java#2 $$Change: 768621 $";


  /**
   * Null means no prefix is known, and getTagClass then skips stripping for this library.
   */
  String mTagPrefix = null;

  public String getTagPrefix() { 
    return mTagPrefix;
  }
  
  public void setTagPrefix(String prefix) { 
    mTagPrefix = prefix;
  }
  
  String mElTagPrefix = null;

  public String getElTagPrefix() { 
    return mElTagPrefix;
  }
  
  public void setElTagPrefix(String prefix) { 
    mElTagPrefix = prefix;
  }
  
  public DspJspTreeBuilder(int offset, String prefix,String elPrefix) {
    super(offset);
    
    setTagPrefix(prefix);
    setElTagPrefix(elPrefix);
  }

  //---------------------------------------( getTagClass )---
  public Class  getTagClass(String pTagName,Attributes pAttributes) {

    // The match ignores case and the main prefix is tried first. Example: "DSP:include" with
    // prefix "dsp:" becomes "include" and gets a DropletSGMLTree.
    if (mTagPrefix != null && pTagName.toLowerCase().startsWith(mTagPrefix.toLowerCase())) {
        pTagName = pTagName.substring(mTagPrefix.length());
    } else if (mElTagPrefix != null && pTagName.toLowerCase().startsWith(mElTagPrefix.toLowerCase())) {
        pTagName = pTagName.substring(mElTagPrefix.length());
    }
    
    // After stripping, page and include must match exactly in lower case. An unprefixed "page"
    // also matches.
    if (pTagName != null && pTagName.equals("page")) {
      return TagSGMLTree.class;
    }
    
    if (pTagName != null && pTagName.equals("include")) {
      return DropletSGMLTree.class;
    } 

    // Other tags reach the superclass with the prefix already removed.
    return super.getTagClass(pTagName,pAttributes);
    
  }
  
   
  // Records the tag prefixes declared by dsp and dspel taglib directives.
  public Class getJSPClass(String pTagName,Attributes pAttributes) {
    // The uri is compared after any leading slash is removed, so "/dsp" matches "dsp". Each
    // library is recognised by one of three uri forms.
    if (pTagName.equalsIgnoreCase("taglib")) {
      String uri = pAttributes.getAttributeStringValue("uri");
      if (uri == null)
        return null;
      if (uri.startsWith("/"))
        uri = uri.substring(1);
       if(uri.equals("dsp") ||
          uri.equals("dspTaglib") ||
          uri.equals("http://www.atg.com/taglibs/daf/dspjspTaglib1_0")
        )
          {
            String prefix = pAttributes.getAttributeStringValue("prefix");
            if (prefix != null)
              setTagPrefix(prefix+":");
          }
          if(uri.equals("dspel") ||
              uri.equals("dspelTaglib") ||
              uri.equals("http://www.atg.com/taglibs/daf/dspjspELTaglib1_0")
            )
              {
                String prefix = pAttributes.getAttributeStringValue("prefix");
                if (prefix != null)
                  setElTagPrefix(prefix+":");
              }
    }
    // Every directive, recognised or not, gives null. Taglib directives matter here only for the
    // prefixes they record.
    return null;
  }
  
  
  
}
