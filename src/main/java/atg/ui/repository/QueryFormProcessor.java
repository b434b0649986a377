package atg.ui.repository;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.ConstantValue;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.xuill.Form;
import atg.ui.xuill.FormProcessor;

import java.beans.PropertyEditor;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
* This is a specialization of the FormProcessor for repositories.  Specifically,
* it allows components to specify a particular property operator for the
* property being edited by the component.  This information can then be
* used for generating query criteria
**/
public class QueryFormProcessor extends FormProcessor implements RuleSetDisplayComponent {
   //-------------------------------------
   // member variables
   //-------------------------------------
   /**
    * Class version string
    **/
   public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryFormProcessor.java#2 $$Change: 768647 $";

   String mRepositoryViewName = null;

   DynamicBeanInfo mBeanInfo;

   Hashtable mConstantNodes = null;
   Hashtable mRuleTrees = null;
   private Hashtable mProperties = new Hashtable();

   //-------------------------------------
   // constructors
   //-------------------------------------
   /**
   * Creates a repository form model over the given form
   **/
   public QueryFormProcessor (Form pForm) {
     super(pForm);
   }

   /**
    * Creates an empty repository form model
    **/
   public QueryFormProcessor () {
   }

   //-------------------------------------
   // helper methods
   //-------------------------------------

   /**
   * Initializes this form model with the given information
   **/
   public void initialize(ProjectModel pModel, String pRepName) {
   
     RepositoryClient repClient =
        (RepositoryClient)pModel.getTool("repositoryClient");
   
     // setViewName must be called before initialize, because the view name selects the item
     // descriptor used for the property editors.
     mBeanInfo =
        repClient.
           getRepositoryItemDescriptor(pRepName, mRepositoryViewName);
   
     // New tables are created on each call, which drops the trees built by any earlier initialize.
     mConstantNodes = new Hashtable ();
     mRuleTrees = new Hashtable();
   
     Enumeration e = mForm.listComponents();
   
     while (e.hasMoreElements()) {
       JComponent component = (JComponent)e.nextElement();
       String name = QueryForm.getPropertyName(component);
       // Components that are not bound to a property get no rule tree.
       if (name == null) {
         continue;
       }
   
       String operator = QueryForm.getPropertyOperator(component);
       // The operator must be null or one of the names in createRuleTree. Any other name gives a
       // null tree, and addNode then throws NullPointerException.
       RuleTree tree = createRuleTree(operator);
   
       // The property target is added before the constant, which sets the order of the comparison
       // operands.
       tree.addNode(new TargetRuleNode(name));
       ConstantRuleNode constantNode = new ConstantRuleNode(null);
   
       tree.addNode(constantNode);
   
       mRuleTrees.put (name, tree);
       // One constant node per property is kept and overwritten by getRuleSet, so the trees are
       // built once. Rule sets returned earlier therefore share these trees and see later values.
       mConstantNodes.put (name, constantNode);
     }
   }

   /**
    * Generates a RuleSet corresponding to the field values and operators
    *  in this form
    **/
   public RuleSet getRuleSet () {
     try {
       // Copies the current field values into mProperties before they are read.
       update();
   
       RuleSet ruleSet = new RuleSet();
   
       // All filled-in properties are ANDed under one accept tree. With no values set, that tree
       // has no children.
       AndRuleTree show = new AndRuleTree();
       show.setTag ("accepts");
       ruleSet.addAccept(show);
   
       // Hashtable key order is unspecified, so the order of terms in the AND is not stable.
       Enumeration e = mConstantNodes.keys();
   
       while (e.hasMoreElements()) {
         String name = (String)e.nextElement();
         Object value = getPropertyValue(name);

         // Empty strings and null values are treated as "no criterion" and skipped.
         if(value instanceof String && ((String)value).equals("")){
            continue;
         }

         if(value == null){
            continue;
         }

         ConstantRuleNode node = (ConstantRuleNode)mConstantNodes.get(name);
   
         node.setValue(ConstantValue.getConstantValue(value));
         RuleTree tree = (RuleTree)mRuleTrees.get (name);
         show.addNode(tree);
       }
   
       return ruleSet;
     } catch (PropertyNotFoundException pnfe) {
       System.err.println (pnfe);
       // Callers must handle a null rule set when a form property is unknown.
       return null;
     }
   }

   /**
    * Returns the repository view represented by this form
    **/
   public String getViewName () {
     return mRepositoryViewName;
   }

   /**
    * Validates the underlying rule set
    **/
   public Exception[] validateRuleSet () {
     // Always returns null rather than an empty array.
     return null;
   }

   /**
    * Sets the repository view represented by this form
    **/
   public void setViewName (String pViewName) {
     mRepositoryViewName = pViewName;
   }

   //-------------------------------------
   // helper methods
   //-------------------------------------
   /**
    * Maps an operator name to a rule tree; the numbers are the
    * comparison and pattern match operation codes of the rule trees
    **/
   RuleTree createRuleTree (String pOperator) {
     // Operators are matched case-insensitively, so "GtEq" selects gteq. Unknown names return
     // null.
     String op = null;
     if (pOperator != null) {
       op = pOperator.toLowerCase();
     }
     RuleTree node = null;
   
     if ((op == null) || op.equals ("eq"))
       node = new ComparisonRuleTree (1);
     else if (op.equals ("neq"))
       node = new ComparisonRuleTree (2);
     else if (op.equals ("lt"))
       node = new ComparisonRuleTree (3);
     else if (op.equals ("gt"))
       node = new ComparisonRuleTree (4);
     else if (op.equals ("lteq"))
       node = new ComparisonRuleTree (5);
     else if (op.equals ("gteq"))
       node = new ComparisonRuleTree (6);
     else if (op.equals ("startswith"))
       node = new PatternMatchRuleTree(2);
     else if (op.equals ("contains"))
       node = new PatternMatchRuleTree(1);
     else if (op.equals ("endswith"))
       node = new PatternMatchRuleTree(3);
   
     return node;
   }

   //-------------------------------------
   // overridden methods
   //-------------------------------------
   protected PropertyEditor getPropertyEditor(String pName) throws PropertyNotFoundException
   {
     // mBeanInfo is set only by initialize, so this method must not be called earlier.
     DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pName);
     if (pd != null)
        return pd.createLocalePropertyEditor();
     else
        throw new PropertyNotFoundException(pName);
   }

   protected DynamicPropertyDescriptor getDynamicPropertyDescriptor(String pName) throws PropertyNotFoundException
   {
     DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pName);
     if (pd != null)
        return pd;
     else
        throw new PropertyNotFoundException(pName);
   }


   protected Object getPropertyValue(String pName) throws PropertyNotFoundException
   {
    return mProperties.get(pName);
   }

   protected void setPropertyValue(String pName, Object pValue) throws PropertyNotFoundException
   {
    // A null value removes the entry, because Hashtable rejects nulls. A cleared field then reads
    // back as null and is skipped in getRuleSet.
    if(pValue != null)
      mProperties.put(pName, pValue);
    else
      mProperties.remove(pName);
   }

   public boolean refreshOnInitialization() {
     return false;
   }
}
