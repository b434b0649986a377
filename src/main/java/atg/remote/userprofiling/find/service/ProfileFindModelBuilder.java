package atg.remote.userprofiling.find.service;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.Utils;
import atg.web.expreditor.targeting.TargetedRuleBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class builds the TargetTree for the OOB Search by using a pattern match on configured properties using TargetedRuleBuilder.
 * 
 *        This model builder builds a tree based on the item descriptor and configuration passed in.
 * 
 * There are 2 expressions which are supported for building find tree 1. filterText 2. idOrName
 * 
 * the main method provided here is createAnyTree.
 */
public class ProfileFindModelBuilder extends TargetedRuleBuilder {

    // ---Class Version---

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/find/service/ProfileFindModelBuilder.java#2 $$Change: 791340 $";

    // ---Constants---

    public static final String DISPLAY_NAME_PROPERTY = "__DISPLAY_NAME__";
    /**
     * These pseudo names are not checked against the item descriptor. Display name becomes the
     * type's display property, and id becomes all of its id properties.
     */
    public static final String ID_PROPERTY = "__ID__";

    // ---Member Variables---

    protected Map<String, Set<String>> mTypeSpecificSearchProperties = Collections.emptyMap();

    // ---Constructors---

    /**
     * Constructor.
     * 
     * @param pItemDescriptor
     *            the item descriptor
     * @param pTypeSpecificSearchProperties
     *            the map that contains the properties to search on for each item type
     */
    public ProfileFindModelBuilder(RepositoryItemDescriptor pItemDescriptor, Map<String, Set<String>> pTypeSpecificSearchProperties) {
        super(pItemDescriptor);
        // Must not be null, because createAnyTree calls containsKey on it without a check.
        this.mTypeSpecificSearchProperties = pTypeSpecificSearchProperties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AnyRuleTree createAnyTree(SequenceExpression pExpression, RepositoryItemDescriptor pItemDescriptor, boolean pIgnoreCase) throws RepositoryException {

        // first unwrap the repository item descriptor to make sure we have a code that used
        // to build the query
        RepositoryItemDescriptor itemDescriptor = Utils.unwrapItemDescriptor(pItemDescriptor);
        // Configuration keys must match the unwrapped descriptor's name, because that name is what
        // is looked up below.
        String typeName = itemDescriptor.getItemDescriptorName();

        // if we have no properties for that type nor an overall list of properties (node present in
        // the map) just call the parent class method
        if (!mTypeSpecificSearchProperties.containsKey(typeName)) {
            return super.createAnyTree(pExpression, pItemDescriptor, pIgnoreCase);
        }

        // there are some properties to search in the seleceted type so take this route
        // -- first get the text values the expression needs to inspect
        RuleBuilder.ContainerRuleTree exprTree = new RuleBuilder.ContainerRuleTree();
        // The scalar construct reads one literal value. Every other construct name reads the
        // delimited list, and each term becomes one node of exprTree.
        String expressionName = pExpression.getConstruct().getName();

        // if we are doing the name search (filtering records) do it on a single value
        if ("content-idorname-contains-scalar".equals(expressionName)) {
            pExpression.getElement("single-literal-value").accept(this, exprTree);

            // else we are doing the id search. Id search is by default done on the multiple
            // values
        } else {
            pExpression.getElement("content-delimited-list").accept(this, exprTree);
        }

        // make sure that the proprties we searching on are defined as properties of the
        // repository item
        Set<String> rawPropertiesList = new HashSet<String>(mTypeSpecificSearchProperties.get(typeName));
        List<String> propertiesToMatch = new ArrayList<String>();
        for (String propertyName : rawPropertiesList) {
            // first inspect if the value is a pseudo deisignator
            if (DISPLAY_NAME_PROPERTY.equals(propertyName)) {
                // add the name property of the type
                String displayPropertyName = Utils.getItemDisplayPropertyName(itemDescriptor);
                propertiesToMatch.add(displayPropertyName);
            } else if (ID_PROPERTY.equals(propertyName)) {
                // add all id properties for that type
                List<String> idProperties = Arrays.asList(Utils.getItemIdPropertyNames(pItemDescriptor));
                propertiesToMatch.addAll(idProperties);
                // last, check if the property is valid for the selected item
            } else if (itemDescriptor.hasProperty(propertyName)) {
                // Names the descriptor does not define are skipped without notice. If none
                // survive, the returned any tree has no children.
                propertiesToMatch.add(propertyName);
            }
        }

        // have an any tree as we are doing a ilike search on multiple properties simultaneously
        AnyRuleTree anyTree = new AnyRuleTree();

        // -- for each search term check all properties
        for (int i = 0; i < exprTree.getNumNodes(); i++) {

            // Every term is paired with every property. For example, 2 terms and 3 properties give
            // 6 pattern-match nodes, and an item matches if any term matches any property.
            RuleNode expressionNode = exprTree.getNode(i);

            for (String propertyName : propertiesToMatch) {
                // target tree for a given property
                TargetRuleNode propertyNode = new TargetRuleNode(propertyName);
                // pattern match rule (match mode 1)
                PatternMatchRuleTree matchNode = new PatternMatchRuleTree(1, pIgnoreCase);
                // add it to the rule (order is important)
                matchNode.addNode(propertyNode);
                matchNode.addNode(expressionNode);
                // add the node to the tree
                anyTree.addNode(matchNode);
            }
        }
        // With no search terms, an empty AnyRuleTree is returned.
        return anyTree;
    }
}
