/*
 * Represents one move element of a search request: a float value written as the element body, plus
 * optional rule, index and init attributes. fromXmlParser reads these four fields from a parsed
 * node, and getAttributeXML and getBodyXML write them back. equals and hashCode are built on the
 * same fields.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;

public class Movement extends SearchXMLObject implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Movement.java#3 $$Change: 788278 $";

    private float mValue;
    private String mRule;
    private int mIndex;
    private float mInit;

    private static final String RULE = "rule";
    private static final String INDEX = "index";
    private static final String INIT = "init";
    private static final String MOVE = "move";

    @Override
	public boolean equals(final Object pObject)
    {
       if((pObject == null) || !(pObject instanceof Movement)){
             return false;
       }
		Movement r = (Movement)pObject;



      // Equality covers all four fields through Diff.compare, so two moves that differ only in
      // init are unequal.
      return (Diff.compare(getValue(), r.getValue()) &&
              Diff.compare(getRule(), r.getRule()) &&
              Diff.compare(getIndex(), r.getIndex()) &&
              Diff.compare(getInit(), r.getInit()));

	}

    @Override
	public int hashCode()
    {
       int ret =0;
       // Floats are truncated before summing, so values that differ only in their fraction hash
       // alike. Example: value 2.7, index 3 and init 1.2 give 2 + 3 + 1, plus the rule's hash.
       ret += (int)getValue();
       ret += HashUtil.hashCode(getRule());
       ret += getIndex();
       ret += (int)getInit();
       return ret;

       }
    // Access to mValue, mangled name: Value
    public float getValue() { return mValue; }
    public void setValue(final float pValue) { mValue = pValue; }
    // Access to mRule, mangled name: Rule
    public String getRule() { return mRule; }
    public void setRule(final String pRule) { mRule = pRule; }
    // Access to mIndex, mangled name: Index
    public int getIndex() { return mIndex; }
    public void setIndex(final int pIndex) { mIndex = pIndex; }

    // Access to mInit, mangled name: Init
    public float getInit() { return mInit; }
    public void setInit(final float pInit) { mInit = pInit; }

    static Movement fromXmlParser(final SearchMessageNode pXml){
       final Movement move = new Movement();
       // The element's text becomes the value, while rule, index and init come from attributes of
       // the same node.
       move.setValue(pXml.getFloatElementVal());
       move.setRule(pXml.getStringAttrVal(RULE));
       move.setIndex(pXml.getIntAttrVal(INDEX));
       move.setInit(pXml.getFloatAttrVal(INIT));
       return move;
    }
    @Override
    public String  getRequestTag(){
       return MOVE;

    }

  @Override
  protected void getAttributeXML(StringBuilder sb) throws IncompleteCommandException {
    appendOptionalAttr(sb, RULE, getRule());
    // Index and init are primitives, so they are always passed to the helper, even when never set
    // and still 0.
    appendOptionalAttr(sb, INDEX, getIndex());
    appendOptionalAttr(sb, INIT, getInit());
  }

  @Override
  protected void getBodyXML(StringBuilder sb) throws IncompleteCommandException {
    // The value is the only required part of a move element.
    appendRequiredValue(sb, getValue());
  }

}
