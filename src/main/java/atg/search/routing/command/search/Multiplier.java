/*
 * Represents one multiply element of a search request: a float value as the element body, plus
 * optional name, index, factor and init attributes. fromXmlParser reads these five fields from a
 * parsed node, and getAttributeXML and getBodyXML write them back. equals and hashCode use the
 * same five fields.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;

public class Multiplier extends SearchXMLObject implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Multiplier.java#3 $$Change: 788278 $";

    private float mValue;
    private String mName;
    private int mIndex;
    private float mFactor;
    private float mInit;

    private static final String MULTIPLY = "multiply";
    private static final String NAME = "name";
    private static final String INDEX = "index";
    private static final String FACTOR = "factor";
    private static final String INIT = "init";

    @Override
	public boolean equals(final Object pObject)
    {
       if((pObject == null) || !(pObject instanceof Multiplier)){
             return false;
       }
		Multiplier r = (Multiplier)pObject;

      // All five fields must match under Diff.compare, so two multipliers that differ only in
      // factor are unequal.
      return (Diff.compare(getValue(), r.getValue()) &&
              Diff.compare(getName(), r.getName()) &&
              Diff.compare(getIndex(), r.getIndex()) &&
              Diff.compare(getFactor(), r.getFactor()) &&
              Diff.compare(getInit(), r.getInit()));

	}

    @Override
	public int hashCode()
    {
       int ret =0;
       // Each float is truncated toward zero before summing, so 1.2 and 1.9 contribute the same.
       // Example: value 2.5, index 1, factor 0.8 and init 3.9 give 2 + 1 + 0 + 3, plus the name's
       // hash.
       ret += (int)getValue();
       ret += HashUtil.hashCode(getName());
       ret += getIndex();
       ret += (int)getFactor();
       ret += (int)getInit();
       return ret;

       }
    // Access to mValue, mangled name: Value
    public float getValue() { return mValue; }
    public void setValue(final float pValue) { mValue = pValue; }
    // Access to mName, mangled name: Name
    public String getName() { return mName; }
    public void setName(final String pName) { mName = pName; }
    // Access to mIndex, mangled name: Index
    public int getIndex() { return mIndex; }
    public void setIndex(final int pIndex) { mIndex = pIndex; }
    // Access to mFactor, mangled name: Factor
    public float getFactor() { return mFactor; }
    public void setFactor(final float pFactor) { mFactor = pFactor; }
    // Access to mInit, mangled name: Init
    public float getInit() { return mInit; }
    public void setInit(final float pInit) { mInit = pInit; }

    static Multiplier fromXmlParser(final SearchMessageNode pXml){
       final Multiplier m = new Multiplier();
       // The value comes from the element's text; name, index, factor and init come from
       // attributes of the same node.
       m.setValue(pXml.getFloatElementVal());
       m.setName(pXml.getStringAttrVal(NAME));
       m.setIndex(pXml.getIntAttrVal(INDEX));
       m.setFactor(pXml.getFloatAttrVal(FACTOR));
       m.setInit(pXml.getFloatAttrVal(INIT));
       return m;
    }
    @Override
    public String  getRequestTag(){
       return MULTIPLY;

    }

  @Override
  protected void getAttributeXML(StringBuilder sb) throws IncompleteCommandException {
      appendOptionalAttr(sb, NAME, getName());
      // Index, factor and init are primitives, so unset ones still reach the helper as 0.
      appendOptionalAttr(sb, INDEX, getIndex());
      appendOptionalAttr(sb, FACTOR, getFactor());
      appendOptionalAttr(sb, INIT, getInit());
  }

  @Override
  protected void getBodyXML(StringBuilder sb) throws IncompleteCommandException {
    // The value is the one required part of a multiply element.
    appendRequiredValue(sb, getValue());
  }

}
