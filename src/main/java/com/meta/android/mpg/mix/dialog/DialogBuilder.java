/*
 * Collects the dialog's texts, button visibility and callback in a builder. show() then hands the
 * builder itself to a ConfirmDialogFragment, which reads it in onCreateView to fill the inflated
 * layout. Every button tap reports to the callback and dismisses the dialog; the dismissal then
 * calls onDismiss as well, so one tap gives two callbacks. The builder is kept only in a field of
 * the fragment, not in its arguments, so a fragment recreated by the system has no builder and
 * closes itself.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;

/**
 * Builds and shows a confirm dialog: a title, a message, a left (cancel) and a confirm button and a
 * close button. The confirm button reads "确定" and the left one "取消" unless set.
 */
public class DialogBuilder {

    /**
     * The left button and the close button both call onCancel, and only the confirm button calls
     * onConfirm. onDismiss comes on every dismissal, so the back key or an outside touch gives
     * onDismiss alone.
     */
    public interface DialogCallback {
        void onCancel();

        void onDismiss();

        void onConfirm();
    }

    private String title;
    private CharSequence message;
    private DialogCallback callback;
    private String confirmText = "确定";
    private boolean confirmVisible = true;
    private String leftText = "取消";
    private boolean leftVisible = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean showCloseButton = true;

    /**
     * newInstance and create do the same thing.
     */
    public static DialogBuilder newInstance() {
        return new DialogBuilder();
    }

    public static DialogBuilder create() {
        return new DialogBuilder();
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Empty text keeps the default.
     */
    public DialogBuilder setConfirmButton(String text, boolean visible) {
        // Visibility is set whatever the text is, so setConfirmButton(null, false) hides the
        // button and leaves its text at "确定".
        if (!TextUtils.isEmpty(text)) {
            confirmText = text;
        }
        confirmVisible = visible;
        return this;
    }

    public DialogBuilder setLeftButton(String text, boolean visible) {
        if (!TextUtils.isEmpty(text)) {
            leftText = text;
        }
        leftVisible = visible;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.builder = this;
        // Cancelable is given to the fragment, which applies it to its dialog. Touch-outside is
        // applied later, in onCreateView, because the dialog doesn't exist yet at this point.
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, "mpg_confirm_dialog");
    }

    public static class ConfirmDialogFragment extends DialogFragment {
        private DialogBuilder builder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title bar is removed here, before any content is set, so the layout gets no
            // platform dialog title above it.
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(ResourceHelper.getLayoutId(getActivity(), "mpg_dialog_confirm"), container, false);
            if (builder == null) {
                // rebuilt by the system without its builder: nothing to show
                dismissAllowingStateLoss();
                return view;
            }
            // getDialog() is available here because a shown DialogFragment runs onCreateDialog
            // before onCreateView.
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            TextView titleView = view.findViewById(ResourceHelper.getViewId(getActivity(), "tv_dialog_title"));
            titleView.setText(builder.title);
            // A null or empty title hides the title view completely rather than leaving an empty
            // gap.
            titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
            TextView messageView = view.findViewById(ResourceHelper.getViewId(getActivity(), "tv_dialog_message"));
            messageView.setText(builder.message);
            setButton(view, "btn_dialog_left", builder.leftText, builder.leftVisible, false);
            setButton(view, "btn_dialog_confirm", builder.confirmText, builder.confirmVisible, true);
            // The close button is given null text, so it is never cast to TextView and can be any
            // view; a tap on it counts as cancel, not confirm.
            setButton(view, "iv_dialog_close", null, builder.showCloseButton, false);
            return view;
        }

        private void setButton(View root, String idName, String text, boolean visible, final boolean confirm) {
            View button = root.findViewById(ResourceHelper.getViewId(getActivity(), idName));
            if (text != null) {
                ((TextView) button).setText(text);
            }
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // builder is read when the tap happens. It can't be null here, because
                    // onCreateView returns before setting any listener when builder is null.
                    if (builder.callback != null) {
                        if (confirm) {
                            builder.callback.onConfirm();
                        } else {
                            builder.callback.onCancel();
                        }
                    }
                    // Dismissing with state loss allowed means a tap after the activity has saved
                    // its state doesn't throw. The dismissal also runs onDismiss below.
                    dismissAllowingStateLoss();
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // builder is null for a recreated fragment that dismissed itself, so that dismissal
            // reports nothing.
            if (builder != null && builder.callback != null) {
                builder.callback.onDismiss();
            }
        }
    }
}
