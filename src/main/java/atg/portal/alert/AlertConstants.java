/*
 * Declares no members; implementing it adds neither constants nor methods.
 */
package atg.portal.alert;

public interface AlertConstants
{
}
