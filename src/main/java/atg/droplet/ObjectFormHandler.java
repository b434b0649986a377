package atg.droplet;

/**
 * A form handler that takes the form as a whole object rather than through
 * the property setters of DropletFormHandler.
 */
public interface ObjectFormHandler
{
}
