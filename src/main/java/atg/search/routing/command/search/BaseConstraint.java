package atg.search.routing.command.search;

/**
 * Base of the document set constraints that a request builds: groups, property and
 * site constraints.
 */
public abstract class BaseConstraint extends DocumentSetConstraint {
}
