/*
 * Checked exception carrying a plain text message that says why staging an archive into a
 * directory failed.
 */
package atg.ui.j2edit.model;

public class StagerException extends Exception {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/model/StagerException.java#2 $$Change: 768621 $";
    public StagerException(String pDescription) {
        super(pDescription);
    }
}
