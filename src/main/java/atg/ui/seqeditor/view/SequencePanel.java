package atg.ui.seqeditor.view;

import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

/**
 *  Panel that holds sequence views.  Provides views for the starting
 *  and ending components and connectors, as well as implementations
 *  of management operations to add and remove node views.
 */
public class SequencePanel extends ViewContainerPanel {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/SequencePanel.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // construction

    /**
     *  Constructor.
     */
    public SequencePanel(SequenceableNode pSequenceableNode, ViewFactory pViewFactory) {
        // SequenceLayout is what lines up the children's ports.
        super(pViewFactory);
        setLayout(new SequenceLayout());
        setSequenceableNode(pSequenceableNode);
    }

    //---------------------------------------------------------------------
    // SequenceableView implementation

    /**
     *  Returns height of left port measured from top of panel.  Finds
     *  the left port of the first child, and adds that to the child's
     *  y position.
     */
    @Override
    public int getLeftPortHeight() {
        //  make sure the children are laid out
        validate();
        // validate forces a pending layout so getY is current. An empty panel reports its port at
        // 0.
        if (getComponentCount() < 1) {
            return 0;
        }
        Component comp = getComponent(0);
        // The first child must be a SequenceableView, or the cast throws.
        return comp.getY() + ((SequenceableView)comp).getLeftPortHeight();
    }

    /**
     *  Returns height of right port measured from top of panel.  Finds
     *  the right port of the last child, and adds that to the child's
     *  y position.
     */
    @Override
    public int getRightPortHeight() {
        //  make sure the children are laid out
        validate();
        if (getComponentCount() < 1) {
            return 0;
        }
        // The last child must likewise be a SequenceableView.
        Component comp = getComponent(getComponentCount() - 1);
        return comp.getY() + ((SequenceableView)comp).getRightPortHeight();
    }

    //---------------------------------------------------------------------
    // SequenceableNodeView
    // all of the methods common to the container of views are above, but
    // some are handled differently here
    //---------------------------------------------------------------------

    /**
     *  Called when the graph's model is changed.  Discards the old
     *  views, and recreates them by adding all of the components
     *  to this component.
     */
    @Override
    public void graphModelChanged() {
        // The rebuild order is: starting component, then a connector before each child view, then
        // a trailing connector, then the ending component. nodeInserted and nodeRemoved rely on
        // each connector sitting between the views of its left and right nodes.
        removeAll();
        //  add the new starting component to the container
        SequenceableView startingComponent = createStartingComponent();
        if(startingComponent != null) {
            add((Component)startingComponent);
        }
        //  add the new child views to the container,
        //  and set up connectors between them
        SequenceableNode graphNode = getSequenceableNode();
        ViewFactory viewFactory = getViewFactory();
        Connector connector = null;
        if(graphNode != null) {
            SequenceableNodeView lastView = null;
            Enumeration children = graphNode.children();
            while(children.hasMoreElements()) {
                SequenceableNode node = (SequenceableNode)children.nextElement();
                SequenceableNodeView view = viewFactory.createNodeView(node);
                if(view != null) {
                    // The first child's connector gets a null left node.
                    SequenceableNode lastNode =
                        (lastView != null) ? (lastView.getSequenceableNode()) : null;
                    // connector keeps only the most recently created connector, which may be null.
                    connector = viewFactory.createConnector(graphNode, lastNode, view.getSequenceableNode());
                    if(connector != null) {
                        add((Component)connector);
                    }
                    add((Component)view);
                    lastView = view;
                }
            }
            // The trailing connector has a null right node. This is the one SequenceLayout
            // stretches to fill the width.
            if(lastView != null) {
                connector =
                    viewFactory.createConnector(graphNode, lastView.getSequenceableNode(), null);
            }
        }
        //  if there wasn't a last connector, add a connector so that
        //  it is possible to add child nodes
        if(connector == null) {
            // Used only when no trailing connector exists: a null node, no child that produced a
            // view, or the factory returned null.
            connector = createEndingConnector();
        }
        //  add the ending connector and the ending component to the
        //  container
        if(connector != null) {
            add((Component)connector);
        }
        SequenceableView endingComponent = createEndingComponent();
        if(endingComponent != null) {
            add((Component)endingComponent);
        }
    }

    /**
     *  Called when a child node is inserted into the graph.  Adds
     *  the appropriate child view based on the inserted node.
     */
    @Override
    public void nodeInserted(SequenceableNode pChild, int pIndex) {
        ViewFactory viewFactory = getViewFactory();
        SequenceableNodeView newView =
            viewFactory.createNodeView(pChild);
        // get the views that would sandwich this node
        SequenceableNodeView prevView = pIndex == 0  ? 
            null : 
            getSequenceableNodeView(pIndex - 1);
        SequenceableNode prevNode =
            prevView != null ? 
            prevView.getSequenceableNode() : 
            null;
        // Views after the insertion point still have their old indexes, so the view now at pIndex
        // becomes the new child's right neighbour.
        SequenceableNodeView nextView = pIndex >= getNumSequenceableNodeViews() ? 
            null : 
            getSequenceableNodeView(pIndex);
        SequenceableNode nextNode = nextView != null ? 
            nextView.getSequenceableNode() : 
            null;
        // get the index of the connector between prevNode and nextNode
        int connectorIndex = -1;
        Container viewPanel = getViewPanel();
        int numComponents = viewPanel.getComponentCount();
        // The match is by identity, and null matches an open end, so the first child's connector
        // is found with prevNode null.
        for (int i = 0; i < numComponents; i++) {
            Component component = viewPanel.getComponent(i);
            if(component instanceof Connector) {
                Connector connector = (Connector)component;
                if(connector.getLeftNode() == prevNode &&
                   connector.getRightNode() == nextNode) {
                    connectorIndex = i;
                    break;
                }
            }
        }
        if (connectorIndex < 0) {
            // No connector to split, so rebuild the views from the model.
            graphModelChanged();
            return;
        }
        // The single connector between the neighbours is replaced by prevConnector, the new view
        // and nextConnector, in that order. A matching connector exists here.
        SequenceableNode node = getSequenceableNode();
        Connector prevConnector =
            viewFactory.createConnector(node, prevNode, pChild);
        Connector nextConnector =
            viewFactory.createConnector(node, pChild, nextNode);
        // fix up the connectors in the panel
        remove(connectorIndex);
        add((Component)prevConnector, connectorIndex);
        add((Component)newView, connectorIndex + 1);
        add((Component)nextConnector, connectorIndex + 2);
    }

    /**
     *  Called when a child node is removed from the graph.  Removes
     *  the child view and its connectors, and connects its neighbours.
     */
    @Override
    public void nodeRemoved(int pIndex) {
        // The neighbours are the views at pIndex - 1 and pIndex + 1. Either is null at the
        // sequence ends.
        SequenceableNodeView prevView = pIndex == 0 ? null : getSequenceableNodeView(pIndex - 1);
        SequenceableNode prevNode =
            prevView != null ? prevView.getSequenceableNode() : null;
        SequenceableNodeView nextView = pIndex + 1 >= getNumSequenceableNodeViews() ?
            null : 
            getSequenceableNodeView(pIndex + 1);
        SequenceableNode nextNode = nextView != null ?
            nextView.getSequenceableNode() : null;
        // search for the view and the connectorIndex!
        // if the child view is the first one, then of course there
        // will not be a connector before it.
        // if the child view is the last one, then of course there
        // will not be a connector after it.
        int viewIndex = -1;
        boolean haveLeftConnector = false;
        boolean haveRightConnector = false;
        Container viewPanel = getViewPanel();
        int numComponents = viewPanel.getComponentCount();
        int count = 0;
        // pIndex counts only SequenceableNodeView children, so connectors are skipped while
        // mapping it to a component index.
        for (int i = 0; i < numComponents; i++) {
            Component component = viewPanel.getComponent(i);
            if(component instanceof SequenceableNodeView) {
                if(count == pIndex) {
                    viewIndex = i;
                    if((i > 0) &&
                       (viewPanel.getComponent(i-1) instanceof Connector)) {
                        haveLeftConnector = true;
                    }
                    if((i < numComponents - 1) &&
                       (viewPanel.getComponent(i+1) instanceof Connector)) {
                        haveRightConnector = true;
                    }
                    break;
                }
                count++;
            }
        }
        // Nothing is removed when no view has that index.
        if(viewIndex < 0) return;
        // Each remove shifts later components down, so all removals use the same index. For
        // [C0,V0,C1,V1,C2] with pIndex 1, index is 2 and C1, V1, C2 go. The new connector lands at
        // 2.
        int index = (haveLeftConnector) ? (viewIndex - 1) : viewIndex;
        if(haveLeftConnector) remove(index);
        remove(index);
        if(haveRightConnector) remove(index);
        ViewFactory viewFactory = getViewFactory();
        SequenceableNode node = getSequenceableNode();
        // The new connector joins the former neighbours, with null standing for an open end.
        Connector connector =
            viewFactory.createConnector(node, prevNode, nextNode);
        add((Component)connector, index);
    }

    /**
     *  Creates the component that goes at the beginning of a sequence.
     *  Defaults to null.
     */
    protected SequenceableView createStartingComponent() {
        // With null, no starting component is added.
        return null;
    }

    /**
     *  Creates the component that goes at the end of a sequence.  Defaults
     *  to null.
     */
    protected SequenceableView createEndingComponent() {
        // With null, no ending component is added.
        return null;
    }

    /**
     *  Creates the connector that goes at the end of the sequence, which
     *  allows child nodes to be added when there are no child nodes.
     *  Defaults to null.
     */
    protected Connector createEndingConnector() {
        // With null, a sequence without children gets no connector at all.
        return null;
    }

}
