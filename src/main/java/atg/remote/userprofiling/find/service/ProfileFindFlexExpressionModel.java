package atg.remote.userprofiling.find.service;

import atg.remote.assetmanager.find.service.FindFlexExpressionModel;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.RepositoryException;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.targeting.TargetedRuleBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 
 *         This class extends the behavior of the out of the box
 *         FindFlexExpressionModel by allowing us to do a targeting tree search on the custom repository supported by profiling.
 *         This allows us to perform normal WebApp style searches on the userdirectory and other fields that we enable for
 *         searching such as the profile id etc.
 */
public class ProfileFindFlexExpressionModel extends FindFlexExpressionModel {

    // ---Class Version---
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/find/service/ProfileFindFlexExpressionModel.java#2 $$Change: 791340 $";

    // ---Property: TextSearchPropertiesConfiguration---

    /** The map of item types to the properties (separated by ,) to use for the text search. */
    private Map<String, String> mTextSearchPropertiesConfiguration = Collections.emptyMap();

    /**
     * Returns the map of item types to the properties (separated by ,) to use for the text search.
     */
    public Map<String, String> getTextSearchPropertiesConfiguration() {
        return mTextSearchPropertiesConfiguration;
    }

    /**
     * Sets the map of item types to the properties (separated by ,) to use for the text search.
     */
    public void setTextSearchPropertiesConfiguration(Map<String, String> pTextSearchPropertiesConfiguration) {
        this.mTextSearchPropertiesConfiguration = pTextSearchPropertiesConfiguration;
        // force reloading properties
        mTypeSpecificTextSearchPropeties = null;
    }

    // ---Property: TypeSpecificTextSearchPropeties---
    protected Map<String, Set<String>> mTypeSpecificTextSearchPropeties;

    /**
     * The parsed map is cached here and stays until setTextSearchPropertiesConfiguration clears
     * it. The next call then parses the new configuration.
     */
    protected Map<String, Set<String>> getTypeSpecificTextSearchPropeties() {
        if (mTypeSpecificTextSearchPropeties == null) {
            this.mTypeSpecificTextSearchPropeties = ProfileUtils.parseConfigurationMap(mTextSearchPropertiesConfiguration);
        }
        return mTypeSpecificTextSearchPropeties;
    }

    // ---Property: FilteringPropertiesConfiguration---

    private Map<String, String> mFilteringPropertiesConfiguration = Collections.emptyMap();

    /**
     * Get the Filtering Properties Configuration
     * 
     * @return the filteringPropertiesConfiguration
     */
    public Map<String, String> getFilteringPropertiesConfiguration() {
        return mFilteringPropertiesConfiguration;
    }

    /**
     * set the the Filtering Properties Configuration
     * 
     * @param pFilteringPropertiesConfiguration
     *            the filteringPropertiesConfiguration to set
     */
    public void setFilteringPropertiesConfiguration(Map<String, String> pFilteringPropertiesConfiguration) {
        this.mFilteringPropertiesConfiguration = pFilteringPropertiesConfiguration;
        // force reloading properties
        mTypeSpecificFilteringPropeties = null;
    }

    // ---Property: TypeSpecificFilteringPropeties---

    protected Map<String, Set<String>> mTypeSpecificFilteringPropeties;

    /**
     * Gets the Type Specific Filtering Properties
     * 
     * @return the Filtering properties
     */
    protected Map<String, Set<String>> getTypeSpecificFilteringPropeties() {
        // Same lazy cache as the text search map. setFilteringPropertiesConfiguration resets it to
        // null so the new configuration is parsed on the next call.
        if (mTypeSpecificFilteringPropeties == null) {
            this.mTypeSpecificFilteringPropeties = ProfileUtils.parseConfigurationMap(getFilteringPropertiesConfiguration());
        }
        return mTypeSpecificFilteringPropeties;
    }

    /**
     * {@inheritDoc}
     */
    public RuleTree getRuleTree(Expression pExpression) throws RepositoryException {
        // The builder only gets the map that fits this expression. With an empty map, no type has
        // an entry, so the builder falls back to the parent search for every type.
        TargetedRuleBuilder builder = new ProfileFindModelBuilder(getItemDescriptor(), determineTypeSpecificProperties(pExpression));
        RuleTree tree = RuleBuilder.buildRuleTree(builder, pExpression);

        // The tree is only turned into text when debug logging is on, so normal searches skip
        // building that string.
        if (isLoggingDebug()) {
            logDebug("current rule tree:");
            logDebug(tree.toString("  "));
        }

        return tree;

    }

    /**
     * Returns the properties specific to the selected type for either the text search or filtering.
     * 
     * @param pExpression
     *            the expression being searched with
     * @return the type specific properties, or an empty map if none apply
     */
    protected Map<String, Set<String>> determineTypeSpecificProperties(Expression pExpression) {
        // preventing NPE
        if (pExpression == null) {
            // A missing expression gets the empty map, which means the default search for every
            // item type.
            return Collections.emptyMap();
        }
        // see what properties for which expression are needed
        try {
            // The filter-text expression uses the filtering properties and the id-or-name
            // expression uses the text search properties. Any other expression gets the empty map.
            // So does an ExpressionModelException while looking up either expression.
            if (pExpression.equals(getFilterTextExpression())) {
                return getTypeSpecificFilteringPropeties();
            } else if (pExpression.equals(getIdOrNameExpression())) {
                return getTypeSpecificTextSearchPropeties();
            }
        } catch (ExpressionModelException e) {
            // fall back to the default below
        }
        // default
        return Collections.emptyMap();
    }
}
