package atg.commerce.web.assetmanager;

import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

/**
 * The asset form handler of the catalogs and categories of the catalog tree: it adds and
 * updates them, linked under their parent in the tree, as TreeAssetRepositoryFormHandler does.
 */
public class CategoryCatalogAssetFormHandler extends TreeAssetRepositoryFormHandler {
}
