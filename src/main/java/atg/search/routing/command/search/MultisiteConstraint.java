/*
 * Combines site constraints with additional document-set constraints into one constraint element
 * for a search request. Callers set a site group, an additional constraint, or a ready-made
 * combined constraint. getBodyXML chooses what to write from which of these are set, and may build
 * the combined group itself. createFromXML and createFromParser fill only the combined constraint,
 * so the site and additional parts stay null on parsed instances.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

public class MultisiteConstraint extends BaseConstraint {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/MultisiteConstraint.java#3 $$Change: 788278 $";

    private static final String SITE_CONSTRAINT = "siteConstraint";
    private DocumentSetConstraint additionalConstraints;
    private ConstraintsGroup siteConstraints;
    private DocumentSetConstraint allConstraints;

    /**
     * Defaults used when getBodyXML builds the combined group: site entries are joined with OR,
     * and the site group and the additional constraint are joined with AND.
     */
    private BooleanExpressionType additionalConstraintsOperation = BooleanExpressionType.AND;
    private BooleanExpressionType siteConstraintsOperation = BooleanExpressionType.OR;

    @Override
    public boolean equals(final Object pObject)    {
       if((pObject == null) || !(pObject instanceof MultisiteConstraint)){
             return false;
       }
		MultisiteConstraint r = (MultisiteConstraint)pObject;

      if (! Diff.compare(getAdditionalConstraints(), r.getAdditionalConstraints())) {
         return false;
      }//end of if()
      if (! Diff.compare(getSiteConstraints(), r.getSiteConstraints())) {
        return false;
      }//end of if()
      if (! Diff.compare(getAllConstraints(), r.getAllConstraints())) {
        return false;
      }//end of if()
      if (! Diff.compare(getAdditionalConstraintsOperation(), r.getAdditionalConstraintsOperation())) {
        return false;
      }//end of if()
      if (! Diff.compare(getSiteConstraintsOperation(), r.getSiteConstraintsOperation())) {
        return false;
      }//end of if()

      return true;
	}//end of equals()

    @Override
	public int hashCode()      {
       // Sums the hashes of the same five values that equals compares.
       int ret =0;
       ret += HashUtil.hashCode(getAdditionalConstraints());
       ret += HashUtil.hashCode(getSiteConstraints());
       ret += HashUtil.hashCode(getAllConstraints());
       ret += HashUtil.hashCode(getAdditionalConstraintsOperation());
       ret += HashUtil.hashCode(getSiteConstraintsOperation());
       return ret;
    }

    @Override
       public String  getRequestTag(){
        return SITE_CONSTRAINT;
    }

    public DocumentSetConstraint getAdditionalConstraints() {
      return additionalConstraints;
    }

    public void setAdditionalConstraints(final DocumentSetConstraint additionalConstraints) {
      this.additionalConstraints = additionalConstraints;
    }

    public String getAdditionalConstraintsXml() {
      return additionalConstraints.getXml();
    }

    public void setAdditionalConstraintsXml(final String additionalConstraintsXml) {
      // An empty string, or a null parser from getParser, leaves the current additional constraint
      // unchanged.
      if (additionalConstraintsXml.length() > 0) {
        final SearchMessageParser parser = DocumentSetConstraint.getParser(additionalConstraintsXml);
        if (parser != null) {
          additionalConstraints = DocumentSetConstraint.createFromXML(parser.getRoot());
        }//end of if()
      }//end of if()
    }

    public BooleanExpressionType getAdditionalConstraintsOperation() {
      return additionalConstraintsOperation;
    }

    public void setAdditionalConstraintsOperation(final BooleanExpressionType pAllConstraintsOperation) {
      this.additionalConstraintsOperation = pAllConstraintsOperation;
    }

    public ConstraintsGroup getSiteConstraints() {
      return siteConstraints;
    }

    public void setSiteConstraints(final ConstraintsGroup siteConstraints) {
      this.siteConstraints = siteConstraints;
    }

    public void setSiteConstraintsOperation(final BooleanExpressionType pOperation) {
      siteConstraintsOperation = pOperation;
    }

    public BooleanExpressionType getSiteConstraintsOperation() {
      return siteConstraintsOperation;
    }

    public DocumentSetConstraint getAllConstraints() {
      return allConstraints;
    }

    public void setAllConstraints(final DocumentSetConstraint allConstraints) {
      this.allConstraints = allConstraints;
    }

    public boolean hasConstraints() {
      // True when any one of the three constraint fields is set; the operation fields are not
      // consulted.
      return getSiteConstraints() != null || getAdditionalConstraints() != null || getAllConstraints() != null;
    }

    @Override
    protected void getBodyXML(StringBuilder sb) throws IncompleteCommandException {
      // When both parts are set, a fresh ConstraintsGroup replaces any earlier allConstraints. It
      // holds the site group first and the additional constraint second, joined by
      // additionalConstraintsOperation. Writing XML therefore changes allConstraints and the site
      // group's operation, and both feed equals and hashCode.
      if (getAdditionalConstraints()!=null && getSiteConstraints()!=null) {
        allConstraints = new ConstraintsGroup();
        ((ConstraintsGroup) allConstraints).setOperation(getAdditionalConstraintsOperation());
        getSiteConstraints().setOperation(getSiteConstraintsOperation());
        ((ConstraintsGroup) allConstraints).add(getSiteConstraints());
        ((ConstraintsGroup) allConstraints).add(getAdditionalConstraints());
        appendOptionalElem(sb, getAllConstraints().getRequestTag(), getAllConstraints());
      } else if (getSiteConstraints()!=null) {
        // Even a lone site group has its operation overwritten with siteConstraintsOperation
        // before it is written.
        getSiteConstraints().setOperation(getSiteConstraintsOperation());
        appendOptionalElem(sb, getSiteConstraints().getRequestTag(), getSiteConstraints());
      } else if (getAdditionalConstraints()!=null) {
        appendOptionalElem(sb, getAdditionalConstraints().getRequestTag(), getAdditionalConstraints());
      } else if (getAllConstraints()!=null) {
        // A preset allConstraints is written only when neither site nor additional constraints are
        // set. Example: a parsed instance holds only allConstraints, so it takes this branch.
        appendOptionalElem(sb, getAllConstraints().getRequestTag(), getAllConstraints());
      }//end of if()
    }//end of getBodyXML()

    @Override
    protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
        // A null root leaves the instance unchanged; either way the instance itself is returned.
        if(pRoot!=null) {
            setAllConstraints(DocumentSetConstraint.createFromXML(pRoot));
        }
        return this;
    }

    public static MultisiteConstraint createFromXML(final SearchMessageNode pXml) {
        // A constraint written from site and additional parts comes back as a single
        // allConstraints, with the site and additional parts null.
        final DocumentSetConstraint dsc = DocumentSetConstraint.createFromXML(pXml);
        final MultisiteConstraint msc = new MultisiteConstraint();
        msc.setAllConstraints(dsc);
        return msc;
    }//end of createFromXML()
}
