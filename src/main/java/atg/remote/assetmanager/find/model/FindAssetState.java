package atg.remote.assetmanager.find.model;

/**
 * An asset chosen in the find panel (FindState's selected sites).
 */
public class FindAssetState {
}
