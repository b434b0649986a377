package atg.remote.assetmanager.find.model;

/**
 * One search criterion of the find panel, as FindState holds it for the client.
 */
public class FindCriterionState {
}
