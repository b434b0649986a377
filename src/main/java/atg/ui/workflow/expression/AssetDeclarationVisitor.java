/*
 * Walks an expression tree and keeps the last construct it meets that carries assetType, turning
 * that construct's child elements into an AssetDeclaration. Each visit method tries record first.
 * Once a node has recorded, the method answers false, and choices and sequences then skip
 * super.visit, so their sub-expressions are not handed on. A fresh visitor for each
 * findAssetDeclaration call keeps the results of separate expressions apart.
 */
package atg.ui.workflow.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.workflow.model.AssetDeclaration;

/**
 * Finds the asset that an action expression declares. The declaring construct carries the
 * attribute assetType ("repository" or "file"); its elements asset-name, asset-source and
 * asset-source-type give the name, the source and the source type of the asset.
 */
public class AssetDeclarationVisitor
  extends DefaultExpressionVisitor
{
  public static final String ASSET_TYPE_ATTR = "assetType";

  /**
   * Overwritten by every successful record, so when several declaring nodes are visited the last
   * one wins; stays null when none is found.
   */
  private AssetDeclaration mDeclaration;

  /**
   * @return the asset the expression declares, or null if it declares none
   */
  public static AssetDeclaration findAssetDeclaration(Expression pExpression)
  {
    AssetDeclarationVisitor visitor = new AssetDeclarationVisitor();
    // The visitor needs no parameter, so null is passed.
    pExpression.accept(visitor, null);
    return visitor.mDeclaration;
  }

  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    return !record(pExpression);
  }

  public boolean visit(ChoiceExpression pExpression, Object pParam)
  {
    return !record(pExpression) && super.visit(pExpression, pParam);
  }

  public boolean visit(SequenceExpression pExpression, Object pParam)
  {
    return !record(pExpression) && super.visit(pExpression, pParam);
  }

  /** Records the declaration of the expression, if it makes one; true if it does. */
  private boolean record(Expression pExpression)
  {
    Construct construct = pExpression.getConstruct();
    if (construct == null || !construct.hasAttribute(ASSET_TYPE_ATTR))
      return false;
    // Only the exact value "file" gives VIRTUAL_FILE_ASSET; "repository", any other value or an
    // empty value gives REPOSITORY_ASSET.
    int type = "file".equals(construct.getAttribute(ASSET_TYPE_ATTR)) ?
      AssetDeclaration.VIRTUAL_FILE_ASSET : AssetDeclaration.REPOSITORY_ASSET;
    String name = text(pExpression.getElement("asset-name"));
    // A missing or empty name becomes "", while a missing source or source type stays null.
    mDeclaration = new AssetDeclaration(name == null ? "" : name, type,
                                        text(pExpression.getElement("asset-source")),
                                        text(pExpression.getElement("asset-source-type")));
    return true;
  }

  private static String text(Expression pExpression)
  {
    if (pExpression == null)
      return null;
    String text = pExpression.getText();
    // Empty text counts as absent, so a blank element and a missing one both give null.
    return (text == null || text.length() == 0) ? null : text;
  }
}
