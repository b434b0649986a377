package atg.remote.assetmanager.diff;

import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.repository.RepositoryException;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;

import java.util.List;

/**
 * Contract for building diff models of an asset. createAssetState fills header data, and
 * createDiffProperties pairs the original and local versions of each property.
 * createConflictProperties adds head and, optionally, suggestion versions. In the default
 * implementation property lists follow the original mapping only, and a null suggestion mapping is
 * accepted.
 */
public interface DiffAssetStateAssembler {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/DiffAssetStateAssembler.java#2 $$Change: 768697 $"; //$NON-NLS-1$

    /**
     * Assemble the diff asset state model and return the newly populated model.
     * 
     * @param pAssetWrapper An instance of {@link AssetWrapper} which is used to create
     *            a new instance of {@link DiffAssetState}
     * @return A newly created {@link DiffAssetState} instance.
     */
    DiffAssetState createAssetState(AssetWrapper pAssetWrapper);

    /**
     * Assemble a {@link java.util.List} of {@link DiffProperty}
     * 
     * @param pOriginalItemMapping an instance of
     *            {@link MappedItem} which contains information about the original item
     * @param pLocalItemMapping an instance of
     *            {@link MappedItem} which contains information about the local item
     * @return {@link java.util.List} of {@link DiffProperty}
     * @throws ItemMappingException If any errors occur while generating item mappings
     */
    List<DiffProperty> createDiffProperties(MappedItem pOriginalItemMapping, MappedItem pLocalItemMapping) throws ItemMappingException;

    /**
     * This method builds a new list of {@link DiffProperty} objects from the original, local, head and suggestion
     * item mappings of a conflict.
     * 
     * 
     * @param pOriginalItemMapping - original item mapping
     * @param pLocalItemMapping - local item mapping
     * @param pHeadItemMapping - head item mapping
     * @param pSuggestItemMapping - suggestion item mapping
     * @return {@link List} of {@link DiffProperty} object
     * @throws ItemMappingException If any errors occur while generating item mappings
     * @throws RepositoryException If any repository errors occur
     * @throws SuggestionException If a suggestion can't be obtained
     */
    List<DiffProperty> createConflictProperties(MappedItem pOriginalItemMapping, MappedItem pLocalItemMapping, MappedItem pHeadItemMapping,
                                                        MappedItem pSuggestItemMapping) throws ItemMappingException, RepositoryException, SuggestionException;
}
