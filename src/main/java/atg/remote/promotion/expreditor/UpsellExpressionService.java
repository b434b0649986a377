package atg.remote.promotion.expreditor;

/**
 * The expression service of the qualifier of an upsell (closeness) rule: the qualifier is edited
 * as a promotion's qualifier is.
 */
public class UpsellExpressionService extends PromotionExpressionService {
}
