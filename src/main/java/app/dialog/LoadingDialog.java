/*
 * A Dialog that shows a custom layout with a spinning progress image, configured through the
 * nested Builder. The Builder collects a context, padding, margin, a cancelable flag, an inflated
 * custom view and an optional theme. create picks the themed constructor only when a theme was
 * set. onCreate sets the custom view as content, finds imageView_progress in it, starts the rotate
 * animation and centres the window. setCustomLayout has to run before setViewClickListener and
 * before the dialog is shown, because both use the inflated view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quadanex.morelikesphoto.R;

import app.common.CertificateUtil;

public class LoadingDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnDialogClickListener clickListener;
    private boolean cancelableOnTouchOutside;
    private int padding;
    private int margin;
    private boolean cancelable;
    private View customView;
    private Context context;
    private View spinnerView;

    /**
     * Used by create when no theme was set, so the dialog gets the platform default dialog theme.
     */
    public LoadingDialog(Builder builder) {
        super(Builder.getContext(builder));
        context = Builder.getContext(builder);
        padding = Builder.getPadding(builder);
        margin = Builder.getMargin(builder);
        cancelable = Builder.isCancelable(builder);
        customView = Builder.getCustomView(builder);
    }

    /**
     * Reached only from Builder.create when themeResId is not -1.
     */
    private LoadingDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        context = Builder.getContext(builder);
        padding = Builder.getPadding(builder);
        margin = Builder.getMargin(builder);
        cancelable = Builder.isCancelable(builder);
        customView = Builder.getCustomView(builder);
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setTexts(String title, String message, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * spinnerView is assigned in onCreate, so before the first show it is null and only show runs.
     * Once the dialog has been created, each call restarts the rotation and then shows.
     */
    public void showWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);//加载动画
        if (spinnerView != null){
            if (animation != null && spinnerView != null) {//如果动画已加载
                spinnerView.startAnimation(animation);//开始动画
            } else {//动画加载失败
                spinnerView.setAnimation(animation);
                spinnerView.startAnimation(animation);
            }
        }
        show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom view comes from Builder.setCustomLayout and must contain a view with id
        // imageView_progress, which is looked up next.
        setContentView(customView);
        spinnerView = customView.findViewById(R.id.imageView_progress);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);//加载动画
        if (animation != null) {//如果动画已加载
            spinnerView.startAnimation(animation);//开始动画
        } else {  //动画加载失败
            spinnerView.setAnimation(animation);
            spinnerView.startAnimation(animation);
        }
        // Outside-touch cancellation follows the builder's cancelable flag.
        setCanceledOnTouchOutside(cancelable);

        Window window = getWindow();
        // Centring through the window attributes overrides whatever gravity the theme gives the
        // window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    public static final class Builder {

        private Context context;
        private int padding;
        private int margin;
        private boolean cancelable;
        private View customView;
        /**
         * -1 means no theme was chosen. For example, setStyle(someStyle) leads create to the
         * themed constructor, and never calling setStyle leads it to the default one.
         */
        private int themeResId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static accessors are how both dialog constructors read the builder's private
         * state.
         */
        public static Context getContext(Builder b) {
            return b.context;
        }

        public static int getPadding(Builder b) {
            return b.padding;
        }

        public static int getMargin(Builder b) {
            return b.margin;
        }

        public static boolean isCancelable(Builder b) {
            return b.cancelable;
        }

        public static View getCustomView(Builder b) {
            return b.customView;
        }

        /**
         * Precondition: setCustomLayout must already have inflated customView, and viewId must
         * exist in that layout.
         */
        public Builder setViewClickListener(int viewId, View.OnClickListener listener) {
            customView.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public LoadingDialog create() {
            if (-1 != themeResId) {
                return new LoadingDialog(this, themeResId);
            } else {
                return new LoadingDialog(this);
            }
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPaddingDimen(int paddingId) {
            // getDimensionPixelOffset turns the dimen resource into whole pixels, truncating any
            // fraction.
            this.padding = context.getResources().getDimensionPixelOffset(paddingId);
            return this;
        }

        /**
         * The argument is in dp and is converted to px with CertificateUtil.dp2px.
         */
        public Builder setPaddingDp(int paddingDp) {
            padding = CertificateUtil.dp2px(context, paddingDp);
            return this;
        }

        /**
         * 内容与边界之间的padding值, 单位是px
         */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * 设置dialog样式
         */
        public Builder setStyle(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /**
         * 设置自定义布局
         */
        public Builder setCustomLayout(int customLayoutRes) {
            // Each call inflates a fresh view with no parent and replaces the previous one, so
            // click listeners attached earlier through setViewClickListener are lost.
            customView = LayoutInflater.from(context).inflate(customLayoutRes, null);
            return this;
        }

        /**
         * 设置dialog与窗口边界的距离
         *
         * @param marginId dimen值
         */
        public Builder setMarginDimen(int marginId) {
            // Stored in pixels, in the same field that setMarginDp and setMargin write, so the
            // last of the three calls wins.
            this.margin = context.getResources().getDimensionPixelOffset(marginId);
            return this;
        }

        /**
         * 设置dialog与窗口边界的距离
         */
        public Builder setMarginDp(int marginDp) {
            // This uses the same conversion as setPaddingDp: the argument goes to
            // CertificateUtil.dp2px.
            margin = CertificateUtil.dp2px(context, marginDp);
            return this;
        }

        /**
         * 设置dialog与窗口边界的距离
         *
         * @param margin 单位是px
         */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }
    }
}
