/*
 * Wraps a list of Movement objects as a movements element. fromXmlParser looks up the movements
 * child of a given node and parses each move child into the list. getBodyXML writes the list back
 * out as move elements in list order.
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

public class Movements extends SearchXMLObject implements Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Movements.java#3 $$Change: 788278 $";


	/**
	 * Stays null until a movement is added or a list is set. equals and hashCode compare this list
	 * directly.
	 */
	private List <Movement> mMovements;
    private static final String MOVEMENTS = "movements";
    private static final String MOVE = "move";


    @Override
	public boolean equals(final Object pObject)
    {
		if((pObject == null) || !(pObject instanceof Movements)){
           return false;
        }//end of if()

		Movements r = (Movements)pObject;

      return Diff.compare(getMovements(), r.getMovements());

	}//end of equals()

    @Override
	public int hashCode()
    {
       return HashUtil.hashCode(getMovements());

    }

    // Access to mMovements, no field name
    public List<Movement>  getMovements() { return mMovements; }
    public void setMovements(final List<Movement> pMovements) { mMovements = pMovements; }

	/**
	 * Creates the list lazily on the first add.
	 */
	void addMovement(final Movement movement) {
		if( mMovements == null){
			mMovements = new ArrayList<Movement>();
		}//end of if()
		mMovements.add(movement);
    }//end of addMovement()

	static Movements fromXmlParser(final SearchMessageNode pXml){
		 Movements movements = null;
		 final SearchMessageNode movementsNode=pXml.getChild(MOVEMENTS);
		 // A node with no movements child gives null. A movements child with no move children
		 // gives an instance whose list is still null.
		 if(movementsNode != null){
			 movements=new Movements();
			 for (final SearchMessageNode moveNode : movementsNode.getChildren(MOVE)){
  		  	  movements.addMovement(Movement.fromXmlParser(moveNode));
		   }//end of for()
		}//end of if()
		return movements;
    }//end of fromXmlParser()

    @Override
    public String  getRequestTag(){
       return MOVEMENTS;

    }

  @Override
  protected void getBodyXML(StringBuilder sb) throws IncompleteCommandException {
    // A null list writes an empty body; each entry is written under the move tag.
    if(getMovements() != null) {
       for (final Movement m : getMovements()) {
         appendOptionalElem(sb, MOVE, m);
       }//end of for()
     }//end of if()
  }

}
