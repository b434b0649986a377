package atg.ui.bizui.model;

/**
 * Shared by the sensor tree objects, which show the event sensors of the
 * personalization tools in a tree.
 */
public interface SensorConstants
{
}
