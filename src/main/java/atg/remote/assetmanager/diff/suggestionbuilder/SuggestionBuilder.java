package atg.remote.assetmanager.diff.suggestionbuilder;

import atg.diff.merge.MergeResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SuggestionBuilder builds suggestion (i.e. value suggested for resolution of conflict)
 * for a particular type. This abstract class provides a factory method to obtain a concrete
 * builder that is applicable to a type requested.
 */
public abstract class SuggestionBuilder {
    // -------------------------
    // CONSTANTS
    // -------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/suggestionbuilder/SuggestionBuilder.java#2 $$Change: 768697 $";  //$NON-NLS-1$

    // Keys to suggestion builder map
    private static String ARRAY_KEY = "array"; //$NON-NLS-1$

    // -------------------------
    // MEMBERS
    // -------------------------
    // Suggestion builders:
    private static Map<String, SuggestionBuilder> sBuilders = new HashMap<String, SuggestionBuilder>();

    // -------------------------
    // STATIC INITIALIZATION
    // -------------------------
    static {
        // One shared builder per kind is created once when the class loads and is reused for every
        // call.
        sBuilders.put(ARRAY_KEY, new ArraySuggestionBuilder());
        sBuilders.put(List.class.getName(), new ListSuggestionBuilder());
        sBuilders.put(Map.class.getName(), new MapSuggestionBuilder());
        sBuilders.put(Set.class.getName(), new SetSuggestionBuilder());
    }

    /**
     * @param pType Type for which would like to obtain a suggestion builder
     * @return Returns an instance of a suggestion builder
     */
    @SuppressWarnings("unchecked")
    public static SuggestionBuilder getBuilder(Class pType) {
        if (null == pType) {
            // A null type has no builder.
            return null;
        }

        SuggestionBuilder builder = null;
        // Checks run in a fixed order: array, then List, Map, Set. A class implementing both List
        // and Set therefore gets the list builder.
        if (pType.isArray()) {
            builder = sBuilders.get(ARRAY_KEY);
        }
        else if (List.class.isAssignableFrom(pType)) {
            builder = sBuilders.get(List.class.getName());
        }
        else if (Map.class.isAssignableFrom(pType)) {
            builder = sBuilders.get(Map.class.getName());
        }
        else if (Set.class.isAssignableFrom(pType)) {
            builder = sBuilders.get(Set.class.getName());
        }

        // Null for any other type, such as String; callers must handle the missing builder.
        return builder;

    }

    /**
     * Constructor.
     */
    protected SuggestionBuilder() {
    }

    /**
     * Abstract build method responsible for a particular data type that
     * this builder works with.
     * @param pMergeResult Merge result
     * @return Suggestion based on data in the merge result.
     */
    public abstract Object build(MergeResult pMergeResult);
}
