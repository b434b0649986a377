package atg.targeting.html;

/**
 * Constants of the targeting pages. The site targeting form handler implements it; it uses none
 * of them yet, so none are declared.
 */
public interface TargetingConstants
{
}
