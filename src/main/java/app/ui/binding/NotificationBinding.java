package app.ui.binding;

/**
 * The same model as app.mvp.model.MModel (MContrat), under the name NotificationFragment uses.
 */
public class NotificationBinding extends app.mvp.model.MModel {
}
