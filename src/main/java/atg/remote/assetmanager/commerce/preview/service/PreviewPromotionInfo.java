/*
 * Holds, without any logic, what the preview pricing code records for one promotion. Each field is
 * set and read on its own, and nothing ties the state, the key and the applied flag together
 * beyond what callers set.
 */
package atg.remote.assetmanager.commerce.preview.service;

import atg.remote.assetmanager.commerce.preview.model.PreviewPromotionState;
import atg.repository.RepositoryItem;

/**
 * What the preview pricing service knows of one promotion while it reads the pricing engines'
 * analysis: the promotion (pricing model), the state the client gets for it, its discount
 * description key and whether it was applied.
 */
public class PreviewPromotionInfo
{
  private RepositoryItem mPricingModel;
  private PreviewPromotionState mPreviewPromotionState;
  private String mDiscountDescriptionKey;
  /**
   * Stays false until setApplied is called, so a promotion that is never marked reads as not
   * applied.
   */
  private boolean mApplied;

  public RepositoryItem getPricingModel() {
    return mPricingModel;
  }

  public void setPricingModel(RepositoryItem pPricingModel) {
    mPricingModel = pPricingModel;
  }

  public PreviewPromotionState getPreviewPromotionState() {
    return mPreviewPromotionState;
  }

  public void setPreviewPromotionState(PreviewPromotionState pPreviewPromotionState) {
    mPreviewPromotionState = pPreviewPromotionState;
  }

  public String getDiscountDescriptionKey() {
    return mDiscountDescriptionKey;
  }

  public void setDiscountDescriptionKey(String pDiscountDescriptionKey) {
    mDiscountDescriptionKey = pDiscountDescriptionKey;
  }

  public boolean isApplied() {
    return mApplied;
  }

  public void setApplied(boolean pApplied) {
    mApplied = pApplied;
  }
}
