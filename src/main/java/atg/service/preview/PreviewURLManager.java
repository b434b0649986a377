/*
 * Holds the configured preview pages and the two fallback pages as plain component properties.
 * Nothing here checks that a fallback is among the listed pages or that any property is set, so
 * each getter may return null.
 */
package atg.service.preview;

import atg.nucleus.GenericService;

/**
 * The pages that assets can be previewed on, and the ones chosen when the user has chosen none:
 * one for an asset, one for previewing without an asset.
 */
public class PreviewURLManager extends GenericService
{
  PreviewURL[] mPreviewURLs;
  PreviewURL mDefaultPreviewURL;
  PreviewURL mDefaultNoAssetPreviewURL;

  public PreviewURL[] getPreviewURLs() { return mPreviewURLs; }
  public void setPreviewURLs(PreviewURL[] pPreviewURLs) { mPreviewURLs = pPreviewURLs; }

  /** The page an asset is previewed on when the user has chosen none */
  public PreviewURL getDefaultPreviewURL() { return mDefaultPreviewURL; }
  public void setDefaultPreviewURL(PreviewURL pDefaultPreviewURL) { mDefaultPreviewURL = pDefaultPreviewURL; }

  /** The page shown when previewing without an asset */
  public PreviewURL getDefaultNoAssetPreviewURL() { return mDefaultNoAssetPreviewURL; }
  public void setDefaultNoAssetPreviewURL(PreviewURL pDefaultNoAssetPreviewURL) { mDefaultNoAssetPreviewURL = pDefaultNoAssetPreviewURL; }
}
