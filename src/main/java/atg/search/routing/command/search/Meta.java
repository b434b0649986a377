/*
 * Models a meta element for a search request, with a name attribute and a content attribute and no
 * body. It is written out through the inherited XML helpers.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;

import java.io.Serializable;

public class Meta extends SearchXMLObject implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Meta.java#2 $$Change: 768669 $";

    private String mName; 
    private String mContent;
    
    private static final String NAME = "name";
    private static final String CONTENT = "content";
    private static final String META = "meta";


    @Override
    public String getRequestTag() {
       return META;
    }

    @Override
    protected void getAttributeXML(StringBuilder sb) throws IncompleteCommandException {
      // Both attributes are required, unlike the optional attributes on move and multiply
      // elements. The helper is declared to throw IncompleteCommandException.
      appendRequiredAttr(sb, NAME, getName());
      appendRequiredAttr(sb,CONTENT,getContent());
    }

    public void setContent(final String pContent) {
        mContent = pContent;
    }

    public void setName(final String pName) {
        mName = pName;
    }

    public String getContent() {
        return mContent; 
    }
    public String getName() {
        return mName; 
    }
              
    

}
