/*
 * Shows one condition of a targeter rule clause as a single label sentence. setCondition stores
 * the content model, rule set and condition tree and points the shared ConditionBuilder at that
 * model. createComponents and updateComponents run analyzeRule, which picks the unary, between or
 * binary analysis from the condition's tree type. Each analysis builds the text from the prefix,
 * the first operand's property text (supplied by the subclass through firstOperandString), the
 * operator and the values. Conditions that come out incomplete add the view to the invalid view
 * list. Selection is shown by switching colors, font and opacity, and opacity also serves as the
 * selected flag.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.IsBetweenRuleTree;
import atg.targeting.rules.IsNullRuleTree;
import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.PropertyRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 *  PropertyBasedConditionView is a JLabel sub-class that displays a repository item's property as a condition on a
 *  targeter's rule clause.
 *  <p>
 *  An audience targeter consists of rules.  Each rule has sources, groups, and conditions and a Show or Hide
 *  clause.  A View tree displays each rule, rule clause, and clauses' conditions as labels: for example,
 *  <p>
 *  <em>Show to people groups Good customers who bought from Children at least 2 times or Bad customers who bought from
 *  Parents at least 3 times and people whose first name or last name match given values.</em>
 */
public abstract class PropertyBasedConditionView
  extends JLabel
  implements TargeterComponentView, ShowsSelectionColors {

    //-------------------------------------
    // Class Variables
    //-------------------------------------
    public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PropertyBasedConditionView.java#2 $$Change: 768647 $";



    /**
     * Added in front of every prefix by setPrefix, so condition lines are indented below their
     * clause label.
     */
    private static String INDENT = "   ";

    //-------------------------------------
    // Properties
    //-------------------------------------
    protected DynamicContentModel mContentModel;
    protected RuleSet mRuleSet;
    protected String mPrefix;
    protected RuleTree mCondition;

    protected DCTSelectionModel mSelection;
    protected ViewCache mComponentMap;
    protected ViewList mInvalidViewList;

    protected String mConditionText;
    /**
     * Static, so every view shares one builder; each setCondition call that changes the context
     * points it at that view's content model.
     */
    protected static ConditionBuilder mBuilder = new ConditionBuilder();

    //-------------------------------------
    // Class Initialization
    //-------------------------------------

    /**
     *  Constructor.
     */
    protected PropertyBasedConditionView() {
        // Opacity is read back as the selection state in setSelected, so a new view starts
        // unselected.
        setOpaque(false);
        // Sets mPrefix to the bare indent so the analysis methods never build a StringBuffer from
        // a null prefix.
        setPrefix("");
        ViewColors.applyNormalColors(this);
        ViewColors.applyConditionFont(this);
    }

    public void removeFromLayout() {
        Container parent;

        if ((parent = getParent()) !=null) {
            parent.remove(this);
        }
    }

    //--------------------------------------
    // Condition Methods
    //--------------------------------------

    /**
     *  Sets the condition and its context. If a new condition is loaded, the old text is cleared.
     */
    protected void setCondition(DynamicContentModel pContentModel, RuleSet pRuleSet, RuleTree pCondition)  {
        // Compared by identity; passing the same three objects again leaves the current text in
        // place.
        if ((mContentModel != pContentModel)
            || (mRuleSet != pRuleSet)
            || (mCondition != pCondition)) {
            clearComponents();
            mContentModel = pContentModel;
            mRuleSet = pRuleSet;
            mCondition = pCondition;
            mBuilder.setContentModel(mContentModel);
        }
    }

    protected DynamicContentModel getContentModel() {
        return mContentModel;
    }

    protected RuleSet getRuleSet() {
        return mRuleSet;
    }

    protected RuleTree getCondition() {
        return mCondition;
    }

    //-------------------------------------
    // View Methods
    //-------------------------------------

    /**
     *  Analyzes the rule and sets the label text.
     */
    public void createComponents() throws DCTNotEditableException, atg.security.SecurityException {
        // Text is set here only when an analysis produced some; updateComponents sets it even when
        // it is null.
        analyzeRule();
        if (mConditionText != null)
            setText(mConditionText);
    }

    public void clearComponents() {
        setText("");
        invalidate();
        revalidate();
    }

    public void updateComponents() throws DCTNotEditableException, atg.security.SecurityException {

        analyzeRule();
        setText(mConditionText);

    }

    public void analyzeRule() throws DCTNotEditableException, atg.security.SecurityException {
        boolean valid = false;

        // IsNullRuleTree and IsBetweenRuleTree are checked before the binary case, which takes any
        // other non-null tree. A null condition stays invalid and is listed as such.
        if (mCondition instanceof IsNullRuleTree) {
            valid = analyzeUnaryCondition();
        } else if (mCondition instanceof IsBetweenRuleTree) {
            valid = analyzeBetweenCondition();
        } else if (mCondition != null) {
            valid = analyzeBinaryCondition();
        }

        if (valid == false && mInvalidViewList != null) {
            mInvalidViewList.add(this);
        }
    }

    protected boolean analyzeUnaryCondition()  throws DCTNotEditableException, atg.security.SecurityException {
        PropertyBasedRuleNode operand = null;
        String property_name = null;

        // The first node is taken as the property operand; an empty tree leaves the property name
        // null and the text is just the prefix.
        if (mCondition.getNumNodes() > 0) {
            if ((operand = (PropertyBasedRuleNode) mCondition.getNode(0)) != null) {
                property_name = firstOperandString(operand);
            }
        }

        String opstr;
        StringBuffer str = new StringBuffer(mPrefix);

        boolean valid = false;
        // Valid only with a non-empty property text and an operator string from the builder; for
        // example, a prefix of whose, a property of age and an operator string X give the text "
        // whose age X".
        if (property_name != null && property_name.length() > 0) {
            if ((opstr = mBuilder.getOperatorString(mCondition, operand)) != null) {
                str.append(" ").append(property_name).append(" ").append(opstr);
                valid = true;
            }
        }

        mConditionText = str.toString();
        return valid;
    }

    protected boolean analyzeBinaryCondition() throws DCTNotEditableException, atg.security.SecurityException {
        PropertyBasedRuleNode operand1 = null;
        RuleNode operand2 = null;
        String property_name = null;

        int nOperands = mCondition.getNumNodes();

        if (nOperands > 0) {
            if ((operand1 = (PropertyBasedRuleNode) mCondition.getNode(0)) != null) {
                property_name = firstOperandString(operand1);
            }
        }

        if (nOperands > 1) {
            operand2 = mCondition.getNode(1);
        }

        String value;
        String opstr;
        StringBuffer str = new StringBuffer(mPrefix);

        boolean valid = false;
        // Without a usable property text nothing past the prefix is appended and the condition
        // stays invalid.
        if (property_name != null && property_name.length() > 0) {
            if ((opstr = mBuilder.getOperatorString(mCondition, operand1)) != null) {
                str.append(" ").append(property_name);
            }
            if (operand1.getPropertyName() != null) {
                str.append(" ").append(opstr);
            }
            // Validity comes from the second operand only; if it is a property node without a
            // name, the text is shown but marked incomplete.
            if ((value = mBuilder.getStringRepresentation(operand2)) != null) {
                str.append(" ").append(value);
                valid = isComplete(operand2);
            }
        }
        mConditionText = str.toString();
        return valid;
    }

    protected boolean analyzeBetweenCondition() throws DCTNotEditableException, atg.security.SecurityException {
        PropertyBasedRuleNode operand1 = null;
        RuleNode operand2 = null;
        RuleNode operand3 = null;
        String property_name = null;

        int nOperands = mCondition.getNumNodes();

        if (nOperands > 0) {
            if ((operand1 = (PropertyBasedRuleNode) mCondition.getNode(0)) != null) {
                property_name = firstOperandString(operand1);
            }
        }

        if (nOperands > 1) {
            operand2 = mCondition.getNode(1);
        }

        if (nOperands > 2) {
            operand3 = mCondition.getNode(2);
        }

        String value1, value2;
        String opstr;
        StringBuffer str = new StringBuffer(mPrefix);
        boolean valid = false;

        // The separator between the two bounds depends on whether the between test is negated.
        String separator = (((IsBetweenRuleTree) mCondition).isNegated()) ? Strings.NOT_BETWEEN_SEPARATOR
                           : Strings.BETWEEN_SEPARATOR;

        if (property_name != null && property_name.length() > 0) {
            if ((opstr = mBuilder.getOperatorString(mCondition, operand1)) != null) {
                str.append(" ").append(property_name).append(" ").append(opstr);
            }
            if ((value1 = mBuilder.getStringRepresentation(operand2)) != null) {
                str.append(" ").append(value1).append(" ").append(separator);
            }
            // Validity is set only in this branch, so both bounds must produce text and both must
            // be complete.
            if ((value2 = mBuilder.getStringRepresentation(operand3)) != null) {
                str.append(" ").append(value2);
                valid = isComplete(operand2) && isComplete(operand3);
            }
        }
        mConditionText = str.toString();
        return valid;
    }

    /**
     * Only property nodes can be incomplete, when their property name is null or empty; any other
     * node, and null, counts as complete.
     */
    protected boolean isComplete(RuleNode pNode) {
        if (pNode instanceof PropertyRuleNode) {
            String propName = ((PropertyRuleNode) pNode).getPropertyName();

            if (propName != null && propName.length() > 0) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return true;
        }
    }

    //--------------------------------------
    // Property Type Methods
    //--------------------------------------

    protected abstract String firstOperandString(PropertyBasedRuleNode pNode)
        throws DCTNotEditableException, atg.security.SecurityException;

    /**
     * Styling changes only when the selection actually changes; repeated calls with the same value
     * do nothing.
     */
    public void setSelected(boolean pSelected) {
        boolean is_selected = isOpaque();

        if (is_selected && !pSelected) {
            ViewColors.applyNormalColors(this);
            ViewColors.applyConditionFont(this);
            setOpaque(false);
        } else if (!is_selected && pSelected) {
            ViewColors.applySelectedColors(this);
            ViewColors.applySelectedConditionFont(this);
            setOpaque(true);
        }
    }

    public Dimension getMaximumSize() {
        Dimension size = getPreferredSize();

        // Lets box layouts stretch the label across the full width while keeping its preferred
        // height.
        size.width = Short.MAX_VALUE;
        return size;
    }

    //-------------------------------------
    // Selection Methods
    //-------------------------------------

    public void setSelectionModel(DCTSelectionModel pSelection) {
        mSelection = pSelection;
    }

    public DCTSelectionModel getSelectionModel() {
        return mSelection;
    }

    //-------------------------------------
    // Component Map Methods
    //-------------------------------------

    public void setComponentMap(ViewCache pComponentMap) {
        mComponentMap = pComponentMap;
    }

    public ViewCache getComponentMap() {
        return mComponentMap;
    }

    public void removeFromComponentMap() {
        // The map entry is keyed by the condition tree, the same key the parent clause view uses
        // when it adds this view.
        if (mComponentMap != null && mCondition != null) {
            mComponentMap.remove(mCondition);
        }
    }

    //-------------------------------------
    // InvalidViewList Methods
    //-------------------------------------

    public void setInvalidViewList(ViewList pInvalidViewList) {
        mInvalidViewList = pInvalidViewList;
    }

    public ViewList getInvalidViewList() {
        return mInvalidViewList;
    }

    //-------------------------------------
    // Prefix Methods
    //-------------------------------------

    public void setPrefix(String pPrefix) {
        // Stores the indent plus the given text.
        mPrefix = INDENT + pPrefix;
    }

    public String getPrefix() {
        return mPrefix;
    }

    //--------------------------------------
    // Condition Builder
    //--------------------------------------

    public ConditionBuilder getConditionBuilder() {
        return mBuilder;
    }

}  // PropertyBasedConditionView
