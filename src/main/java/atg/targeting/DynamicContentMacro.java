package atg.targeting;

/**
 * A component that holds a named rule set for dynamic content groups to
 * reuse; the desktop tools tell these components apart from the groups by
 * this class.
 */
public class DynamicContentMacro extends RuleSetService
{
}
