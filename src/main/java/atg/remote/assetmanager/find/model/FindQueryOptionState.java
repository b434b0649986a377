package atg.remote.assetmanager.find.model;

/**
 * The options of a find query, as FindState holds them for the client.
 */
public class FindQueryOptionState {
}
