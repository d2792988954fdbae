package app.likes.main.core.view;

/**
 * The same model as app.view.TwoView (TwoContrat), under the name GetLikeActivity uses.
 */
public class TwoView extends app.view.TwoView {
}
