/*
 * Builds a GEF palette root with a drawer of creation tools for security-related model elements,
 * shown or hidden on demand. The drawer is built on first request and cached in a field. This lets
 * refresh remove and re-add the same drawer instance each time the secure mode changes. Each tool
 * entry pairs a label and description with a model class and a factory for that class. The factory
 * makes the new element when the tool is used on the canvas. A drawer passed to the setter
 * replaces the cached one, and the build step is then skipped.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.dnd.DataElementFactory;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.OwnerProperty;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RepositoryPalette extends PaletteRoot {

  /**
   * Cached drawer. It stays null until the first getSecureDrawer call or a setter call, and this
   * class never rebuilds it while it is non-null.
   */
  private PaletteDrawer secureDrawer = null;

  /**
   * Always removing and then adding only when secure mode is on means that repeated calls with
   * true never add the drawer twice. A call with false leaves it hidden.
   */
  public void refresh(boolean pSecureMode) {
    // Going through getSecureDrawer builds the drawer even when it is about to stay hidden, so the
    // remove always has a non-null target.
    remove(getSecureDrawer());
    if (pSecureMode) {
      add(getSecureDrawer());
    }
  }

  /**
   * Return the drawer palette (Secure)
   */
  private PaletteDrawer getSecureDrawer() {

    // The build runs only while the field is null. After setSecureDrawer(null), the next call
    // builds a fresh drawer.
    if (secureDrawer == null) {

      // The drawer's label comes from the messages bundle. Its icon is loaded by path from the
      // plugin whose id is given here.
      secureDrawer =
        new PaletteDrawer(
          RepositoryEditorMessages.Palette_Secure_Label,
          AbstractUIPlugin.imageDescriptorFromPlugin(
            "atg.repository",
            "icons/securedrawer.gif"));

      // Raw list that collects the entries, so they can be handed to the drawer in one addAll
      // call.
      List secureEntries = new ArrayList();

      // In every entry the template class and the factory use the same model class, so the created
      // object matches the template type. The same image descriptor serves as both the small and
      // the large icon.
      CombinedTemplateCreationEntry descriptorAclEntry =
        new CombinedTemplateCreationEntry(
          RepositoryEditorMessages.DescriptorAcl_ToolLabel,
          RepositoryEditorMessages.DescriptorAcl_Description,
          DescriptorAcl.class,
          new DataElementFactory(DescriptorAcl.class),
          RepositoryEditorImages.getImageDescriptor("DescriptorAcl"),
          RepositoryEditorImages.getImageDescriptor("DescriptorAcl"));

      CombinedTemplateCreationEntry ownerPropertyEntry =
        new CombinedTemplateCreationEntry(
          RepositoryEditorMessages.OwnerProperty_ToolLabel,
          RepositoryEditorMessages.OwnerProperty_Description,
          OwnerProperty.class,
          new DataElementFactory(OwnerProperty.class),
          RepositoryEditorImages.getImageDescriptor("OwnerProperty"),
          RepositoryEditorImages.getImageDescriptor("OwnerProperty"));

      CombinedTemplateCreationEntry aclPropertyEntry =
        new CombinedTemplateCreationEntry(
          RepositoryEditorMessages.AclProperty_ToolLabel,
          RepositoryEditorMessages.AclProperty_Description,
          AclProperty.class,
          new DataElementFactory(AclProperty.class),
          RepositoryEditorImages.getImageDescriptor("AclProperty"),
          RepositoryEditorImages.getImageDescriptor("AclProperty"));

      CombinedTemplateCreationEntry defaultAclEntry =
        new CombinedTemplateCreationEntry(
          RepositoryEditorMessages.DefaultAcl_ToolLabel,
          RepositoryEditorMessages.DefaultAcl_Description,
          DefaultAcl.class,
          new DataElementFactory(DefaultAcl.class),
          RepositoryEditorImages.getImageDescriptor("DefaultAcl"),
          RepositoryEditorImages.getImageDescriptor("DefaultAcl"));

      CombinedTemplateCreationEntry creationBaseAclEntry =
          new CombinedTemplateCreationEntry(
            RepositoryEditorMessages.CreationBaseAcl_ToolLabel,
            RepositoryEditorMessages.CreationBaseAcl_Description,
            CreationBaseAcl.class,
            new DataElementFactory(CreationBaseAcl.class),
            RepositoryEditorImages.getImageDescriptor("CreationBaseAcl"),
            RepositoryEditorImages.getImageDescriptor("CreationBaseAcl"));
      
      CombinedTemplateCreationEntry creationOwnerAclTemplateEntry =
          new CombinedTemplateCreationEntry(
            RepositoryEditorMessages.CreationOwnerAclTemplate_ToolLabel,
            RepositoryEditorMessages.CreationOwnerAclTemplate_Description,
            CreationOwnerAclTemplate.class,
            new DataElementFactory(CreationOwnerAclTemplate.class),
            RepositoryEditorImages.getImageDescriptor("CreationOwnerAclTemplate"),
            RepositoryEditorImages.getImageDescriptor("CreationOwnerAclTemplate"));
      
      CombinedTemplateCreationEntry creationGroupAclTemplateEntry =
          new CombinedTemplateCreationEntry(
            RepositoryEditorMessages.CreationGroupAclTemplate_ToolLabel,
            RepositoryEditorMessages.CreationGroupAclTemplate_Description,
            CreationGroupAclTemplate.class,
            new DataElementFactory(CreationGroupAclTemplate.class),
            RepositoryEditorImages.getImageDescriptor("CreationGroupAclTemplate"),
            RepositoryEditorImages.getImageDescriptor("CreationGroupAclTemplate"));
      
      // The order of these adds is the order in which the seven tools appear in the drawer.
      secureEntries.add(descriptorAclEntry);
      secureEntries.add(ownerPropertyEntry);
      secureEntries.add(aclPropertyEntry);
      secureEntries.add(defaultAclEntry);
      secureEntries.add(creationBaseAclEntry);
      secureEntries.add(creationOwnerAclTemplateEntry);
      secureEntries.add(creationGroupAclTemplateEntry);

      // Fills the drawer once, when it is first built. Later calls return it with these entries
      // already in place.
      secureDrawer.addAll(secureEntries);

    }
    return secureDrawer;
  }
  /**
   * @param secureDrawer the secureDrawer to set
   */
  public void setSecureDrawer(PaletteDrawer secureDrawer) {
    // Only swaps the cached reference. Later refresh calls show or hide this instance.
    this.secureDrawer = secureDrawer;
  }
}
