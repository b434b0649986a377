/*
 * Marks a property update as one for a collection property; it adds no fields beyond its parent's.
 */
package atg.remote.assetmanager.editor.model;

public class CollectionPropertyUpdate extends PropertyUpdate {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyUpdate.java#2 $$Change: 768697 $";

}
