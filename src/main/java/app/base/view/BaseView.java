package app.base.view;

/**
 * The same model as app.core.view.BaseView (AContrat), under the name BuyLikesFragment uses.
 */
public class BaseView extends app.core.view.BaseView {
}
