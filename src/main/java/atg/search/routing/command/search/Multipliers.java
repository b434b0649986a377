/*
 * Wraps a list of Multiplier objects as a multipliers element. fromXmlParser finds the multipliers
 * child of a given node and parses each multiply child in document order. getBodyXML writes the
 * list back as multiply elements in list order.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")

public class Multipliers extends SearchXMLObject implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Multipliers.java#3 $$Change: 788278 $";


    /**
     * Null until the first addMultiplier or setMultipliers call. Equality and hashing rest on this
     * list alone.
     */
    private List<Multiplier>  mMultipliers;

    private static final String MULTIPLIERS = "multipliers";
    private static final String MULTIPLY = "multiply";

    @Override
	public boolean equals(final Object pObject)
    {
		if((pObject == null) || !(pObject instanceof Multipliers)){
        return false;
        }//end of if()

		Multipliers r = (Multipliers)pObject;

      return Diff.compare(getMultipliers(), r.getMultipliers());

	}

    @Override
	public int hashCode()
    {
       return HashUtil.hashCode(getMultipliers());

       }
    // Access to mMultipliers, no field name
    public List<Multiplier>  getMultipliers() { return mMultipliers; }
    public void setMultipliers(final List<Multiplier> pMultipliers) { mMultipliers = pMultipliers; }

	  /**
	   * Builds the list lazily, so an instance never given a multiplier or a list keeps a null
	   * list.
	   */
	  void addMultiplier(final Multiplier multiplier) {
		  if( mMultipliers == null){
			  mMultipliers = new ArrayList<Multiplier>();
		  }
		  mMultipliers.add(multiplier);
    }//end of addMultiplier()

	static Multipliers fromXmlParser(final SearchMessageNode pXml){
		 Multipliers mults = null;
		 final SearchMessageNode multipliersNode=pXml.getChild(MULTIPLIERS);
		 // A node without a multipliers child yields null. An empty multipliers child yields an
		 // instance whose list is still null.
		 if(multipliersNode != null){
		   mults=new Multipliers();
   		   for(final SearchMessageNode multiplyNode : multipliersNode.getChildren(MULTIPLY)){
  		  	mults.addMultiplier(Multiplier.fromXmlParser(multiplyNode));
      }//end of for()
		}//end of if()
	
		return mults;
    }//end of fromXMLParse()

    @Override
    public String  getRequestTag(){
       return MULTIPLIERS;
    }

  @Override
  protected void getBodyXML(StringBuilder sb) throws IncompleteCommandException {
    // A null list produces no child elements.
    if(getMultipliers() != null) {
       for (final Multiplier m : getMultipliers()) {
         appendOptionalElem(sb, MULTIPLY, m);
       }//end of for()
    }//end of if()
  }

}
