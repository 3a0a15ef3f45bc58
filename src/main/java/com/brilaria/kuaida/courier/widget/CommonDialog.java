/*
 * A dialog using the app's own layout and Dialog style, assembled through the nested Builder.
 * Callers set the title, the message, up to two buttons and whether a touch outside cancels it.
 * They then call create and show the dialog themselves. create inflates the layout, hides each
 * text or button that was not given, and routes button clicks to the listeners with the positive
 * or negative which code.
 */
package com.brilaria.kuaida.courier.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.util.StringUtil;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;
        /**
         * Defaults to true, so a touch outside cancels unless it is turned off.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialog create() {
            // final so the button click handlers can pass this same instance to the listeners.
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.dialogTitle);
            // A null or empty title hides its view instead of leaving a blank line.
            if (StringUtil.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            TextView tvMessage = (TextView) layout.findViewById(R.id.dialogMessage);
            if (StringUtil.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }

            // Each button shows only if its text was set; a dialog built with neither has no
            // buttons.
            initButton(dialog, (Button) layout.findViewById(R.id.dialogPositive), positiveButtonText,
                    positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
            initButton(dialog, (Button) layout.findViewById(R.id.dialogNegative), negativeButtonText,
                    negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);

            // create only builds the dialog; the caller must call show.
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void initButton(final CommonDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button, but an empty string still shows an empty button,
            // unlike the isEmpty checks for title and message.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it; with
                    // no listener the click just dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
