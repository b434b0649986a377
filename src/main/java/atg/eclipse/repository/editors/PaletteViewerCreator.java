/*
 * Builds the GEF palette for the repository diagram editor: a controls group with the selection
 * and marquee tools and a locked separator, then a drawer of connection-creation tools, then a
 * drawer of element-creation entries. createPaletteRoot builds a new RepositoryPalette on each
 * call, stores it in the field and returns it. getPaletteRoot hands back that stored instance, so
 * it yields null until createPaletteRoot has run and the most recent palette afterwards.
 * Connection tools get their model objects from anonymous CreationFactory instances that return a
 * new connection per request. Element entries delegate to a DataElementFactory keyed by the model
 * class.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.dnd.DataElementFactory;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PaletteViewerCreator
{

    /**
     * Holds the palette from the latest createPaletteRoot call; each call replaces it with a newly
     * built palette rather than reusing the old one.
     */
    private RepositoryPalette paletteRoot;

    /**
     * The palette shows entries in the order they are added: the controls group first, then the
     * connectors drawer, then the elements drawer, and within each drawer the order of its list.
     */
    public PaletteRoot createPaletteRoot()
    {
        paletteRoot = new RepositoryPalette();
        PaletteGroup controls = new PaletteGroup("Controls");
        paletteRoot.add(controls);

        ToolEntry tool = new SelectionToolEntry();
        controls.add(tool);
        // Making the selection tool the default entry gives the palette a tool to fall back to
        // when a tool that unloads when finished (set on every connector below) completes its
        // work.
        paletteRoot.setDefaultEntry(tool);

        controls.add(new MarqueeToolEntry());

        PaletteSeparator separator = new PaletteSeparator("atg.repository.palette.seperator");
        // PERMISSION_NO_MODIFICATION keeps palette customization from editing or removing this
        // separator, so the controls group keeps its layout.
        separator.setUserModificationPermission(PaletteEntry.PERMISSION_NO_MODIFICATION);
        controls.add(separator);

        // The drawer icon is loaded by plugin id and relative path; the elements drawer below
        // reuses the same connection.gif image.
        PaletteDrawer connectorDrawer = new PaletteDrawer(RepositoryEditorMessages.Palette_Connectors_Label,
                AbstractUIPlugin.imageDescriptorFromPlugin("atg.repository", "icons/connection.gif"));

        // Connector entries are collected in a raw list and added in a single addAll call, so the
        // list order is the drawer order.
        List connectorEntries = new ArrayList();

        // The factory returns a new InheritanceConnection on every request, so each drawn link
        // gets its own model object, and getObjectType reports the class being created. The same
        // image descriptor serves as both the small and the large icon.
        ConnectionCreationToolEntry inheritanceConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.Inheritance_Connector_ToolLabel,
                RepositoryEditorMessages.Inheritance_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new InheritanceConnection();
                    }

                    public Object getObjectType()
                    {
                        return InheritanceConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("Inheritance_Connector"),
                RepositoryEditorImages.getImageDescriptor("Inheritance_Connector"));
        // With PROPERTY_UNLOAD_WHEN_FINISHED the tool unloads after one connection is completed
        // and the palette returns to the default selection tool, so drawing another link means
        // picking the connector again.
        inheritanceConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // Same pattern as the inheritance connector, producing a new OneToOneConnection for each
        // link drawn.
        ConnectionCreationToolEntry oneToOneConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.OneToOne_Connector_ToolLabel,
                RepositoryEditorMessages.OneToOne_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new OneToOneConnection();
                    }

                    public Object getObjectType()
                    {
                        return OneToOneConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("OneToOne_Connector"),
                RepositoryEditorImages.getImageDescriptor("OneToOne_Connector"));
        oneToOneConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // Same pattern, producing a new OneToManyConnection for each link drawn.
        ConnectionCreationToolEntry oneToManyConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.OneToMany_Connector_ToolLabel,
                RepositoryEditorMessages.OneToMany_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new OneToManyConnection();
                    }

                    public Object getObjectType()
                    {
                        return OneToManyConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("OneToMany_Connector"),
                RepositoryEditorImages.getImageDescriptor("OneToMany_Connector"));
        oneToManyConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // Same pattern, producing a new ManyToManyConnection for each link drawn.
        ConnectionCreationToolEntry manyToManyConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.ManyToMany_Connector_ToolLabel,
                RepositoryEditorMessages.ManyToMany_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new ManyToManyConnection();
                    }

                    public Object getObjectType()
                    {
                        return ManyToManyConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("ManyToMany_Connector"),
                RepositoryEditorImages.getImageDescriptor("ManyToMany_Connector"));
        manyToManyConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // Creates CommentConnection links; this is separate from the Comment element entry in the
        // elements drawer, which creates the note itself.
        ConnectionCreationToolEntry commentConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.Comment_Connector_ToolLabel,
                RepositoryEditorMessages.Comment_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new CommentConnection();
                    }

                    public Object getObjectType()
                    {
                        return CommentConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("Comment_Connector"),
                RepositoryEditorImages.getImageDescriptor("Comment_Connector"));
        commentConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // Creates ExternalRepositoryConnection links, paired with the ExternalRepository element
        // entry further down.
        ConnectionCreationToolEntry externalRepositoryConnector = new ConnectionCreationToolEntry(RepositoryEditorMessages.ExternalRepository_Connector_ToolLabel,
                RepositoryEditorMessages.ExternalRepository_Connector_Description, new CreationFactory()
                {
                    public Object getNewObject()
                    {
                        return new ExternalRepositoryConnection();
                    }

                    public Object getObjectType()
                    {
                        return ExternalRepositoryConnection.class;
                    }
                }, RepositoryEditorImages.getImageDescriptor("ExternalRepository_Connector"),
                RepositoryEditorImages.getImageDescriptor("ExternalRepository_Connector"));
        externalRepositoryConnector.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.TRUE);

        // These six adds set the top-to-bottom order of the connectors drawer.
        connectorEntries.add(inheritanceConnector);
        connectorEntries.add(oneToOneConnector);
        connectorEntries.add(oneToManyConnector);
        connectorEntries.add(manyToManyConnector);
        connectorEntries.add(commentConnector);
        connectorEntries.add(externalRepositoryConnector);
        connectorDrawer.addAll(connectorEntries);
        paletteRoot.add(connectorDrawer);

        // The elements drawer uses the same icon as the connectors drawer.
        PaletteDrawer drawer = new PaletteDrawer(RepositoryEditorMessages.Palette_Elements_Label, AbstractUIPlugin.imageDescriptorFromPlugin("atg.repository",
                "icons/connection.gif"));

        // Element entries are collected here, and their add order below becomes the drawer order.
        List entries = new ArrayList();

        // A CombinedTemplateCreationEntry acts both as a creation tool and as a drag template; the
        // template is Item.class, and the DataElementFactory built for Item.class supplies the new
        // object. The image key matches the entry.
        CombinedTemplateCreationEntry itemEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.ItemDescriptor_ToolLabel,
                RepositoryEditorMessages.ItemDescriptor_Description, Item.class, new DataElementFactory(Item.class),
                RepositoryEditorImages.getImageDescriptor("Item_Descriptor"),
                RepositoryEditorImages.getImageDescriptor("Item_Descriptor"));
        // Same pattern for Table, with Table.class as both the template and the factory key.
        CombinedTemplateCreationEntry tableEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Table_ToolLabel,
                RepositoryEditorMessages.Table_Description, Table.class, new DataElementFactory(Table.class),
                RepositoryEditorImages.getImageDescriptor("Table"),
                RepositoryEditorImages.getImageDescriptor("Table"));
        // Same pattern for Property.
        CombinedTemplateCreationEntry propertyEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Property_ToolLabel,
                RepositoryEditorMessages.Property_Description, Property.class, new DataElementFactory(Property.class),
                RepositoryEditorImages.getImageDescriptor("Property"),
                RepositoryEditorImages.getImageDescriptor("Property"));
        // Same pattern for AttributeTag.
        CombinedTemplateCreationEntry attributeTagEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.AttributeTag_ToolLabel,
                RepositoryEditorMessages.AttributeTag_Description, AttributeTag.class, new DataElementFactory(AttributeTag.class),
                RepositoryEditorImages.getImageDescriptor("AttributeTag"),
                RepositoryEditorImages.getImageDescriptor("AttributeTag"));
        // Same pattern for Option.
        CombinedTemplateCreationEntry optionEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Option_ToolLabel,
                RepositoryEditorMessages.Option_Description, Option.class, new DataElementFactory(Option.class),
                RepositoryEditorImages.getImageDescriptor("Option"),
                RepositoryEditorImages.getImageDescriptor("Option"));
        // Same pattern for Derivation.
        CombinedTemplateCreationEntry derivationEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Derivation_ToolLabel,
                RepositoryEditorMessages.Derivation_Description, Derivation.class, new DataElementFactory(Derivation.class),
                RepositoryEditorImages.getImageDescriptor("Derivation"),
                RepositoryEditorImages.getImageDescriptor("Derivation"));
        // Same pattern for Expression.
        CombinedTemplateCreationEntry expressionEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Expression_ToolLabel,
                RepositoryEditorMessages.Expression_Description, Expression.class, new DataElementFactory(Expression.class),
                RepositoryEditorImages.getImageDescriptor("Expression"),
                RepositoryEditorImages.getImageDescriptor("Expression"));
        // The label for this entry comes from the Comment_ToolText message key, unlike the
        // _ToolLabel keys used by the other entries.
        CombinedTemplateCreationEntry commentEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.Comment_ToolText,
                RepositoryEditorMessages.Comment_Description, Comment.class, new DataElementFactory(Comment.class),
                RepositoryEditorImages.getImageDescriptor("Comment"),
                RepositoryEditorImages.getImageDescriptor("Comment"));

        // Same pattern for ExternalRepository, the target of the external repository connector
        // above.
        CombinedTemplateCreationEntry externalRepositoryEntry = new CombinedTemplateCreationEntry(RepositoryEditorMessages.ExternalRepository_ToolLabel,
                RepositoryEditorMessages.ExternalRepository_Description, ExternalRepository.class, new DataElementFactory(ExternalRepository.class),
                RepositoryEditorImages.getImageDescriptor("ExternalRepository"),
                RepositoryEditorImages.getImageDescriptor("ExternalRepository"));

        // These nine adds set the top-to-bottom order of the elements drawer.
        entries.add(itemEntry);
        entries.add(tableEntry);
        entries.add(propertyEntry);
        entries.add(attributeTagEntry);
        entries.add(optionEntry);
        entries.add(derivationEntry);
        entries.add(expressionEntry);
        entries.add(commentEntry);
        entries.add(externalRepositoryEntry);
        drawer.addAll(entries);
        paletteRoot.add(drawer);
        // The returned object is the same one now stored in the field, so a later getPaletteRoot
        // call returns this palette.
        return paletteRoot;

    }

    /**
     * Returns null when createPaletteRoot has not been called yet.
     */
    public PaletteRoot getPaletteRoot()
    {
        return paletteRoot;
    }

}
