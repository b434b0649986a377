/*
 * Holds a search logic tree either as a raw XML string or as a list of node objects, and turns it
 * back into XML. valueOf and fromXmlParser build a tree that carries only the raw XML. toXML
 * returns that XML when it is present; otherwise it wraps each node's toString output in a
 * logicTree element.
 */
package atg.search.routing.command.search;

import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")

public class LogicTree implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/LogicTree.java#2 $$Change: 768669 $";

    /**
     * Starts as an empty list, so a tree from the no-argument constructor renders as
     * <logicTree></logicTree>.
     */
    private List logicNodes=new ArrayList();
    private static final String LOGIC_TREE= "logicTree";

    /**
     * Raw XML of the tree; when set it is returned by toXML() instead of the logic nodes.
     */
    private String mXml;

    public  LogicTree(List pLogicNodes ){
        logicNodes = pLogicNodes;
    }

    public  LogicTree(){
    }

    public List getLogicNodes() {
       return logicNodes;
    }

    public void setLogicNodes(List pLogicNodes) {
       logicNodes = pLogicNodes;
    }


    // Access to mXml, no field name
    public String getXml() { return mXml; }
    public void setXml(String pXml) { mXml = pXml; }

    public static LogicTree valueOf(String pXml) {
        LogicTree tree = null;
        // A null or empty string yields null rather than an empty tree.
        if(pXml != null && pXml.length() > 0) {
            tree = new LogicTree();
            tree.setXml(pXml);
        }
        return tree;
    }
    
    protected static LogicTree fromXmlParser(final SearchMessageNode pXml)	{
        if(pXml != null) {
            // The node's XML goes through valueOf, so a node with empty XML also yields null.
            return LogicTree.valueOf(pXml.getXML());
        }//end of if()
        return null;
    }//end of fromXmlParser()

    public String toXML() {
        if(getXml() != null && getXml().length() > 0) {
            return getXml();
        } else {
            final StringBuilder buf = new StringBuilder(500);
            buf.append("<").append(LOGIC_TREE).append(">");
              // Example: nodes whose toString gives <a/> and <b/> render as
              // <logicTree><a/><b/></logicTree>.
              for (final Iterator it = getLogicNodes().iterator(); it.hasNext();){
                 buf.append(it.next().toString());
             }
            buf.append("</").append(LOGIC_TREE).append(">");
            return buf.toString();
        }
    }

    @Override
    public String toString() {
          // Returns only the raw XML, so a tree built from nodes alone gives null here even though
          // toXML renders it.
          return getXml();
    }
}
