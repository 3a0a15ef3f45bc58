/*
 * Builds a themed dialog with an optional title, a text field and up to two buttons for entering a
 * nickname. Builder gathers the title, button texts, colors, gravity and the listener, then
 * create() inflates the layout and wires everything in one pass. A positive tap with non-empty
 * input passes the text to onButtonListener, and empty input shows a toast instead. The buttons
 * never close the dialog themselves, so the listener receives the dialog and decides.
 */
package com.brilaria.kuaida.courier.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.util.StringUtil;

public class EditNickDialog extends Dialog {
    public EditNickDialog(Context context) {
        super(context);
    }

    public EditNickDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Both button callbacks receive the dialog instance, because create() leaves dismissing to the
     * handler.
     */
    public interface onButtonListener {
        void onCancelListener();

        void onPositiveListener(EditNickDialog dialog, String nick);

        void onNegativeListener(EditNickDialog dialog);
    }

    public static class Builder {
        private Context context;
        /**
         * Applied to the text inside the input field, not to the dialog window, and defaults to
         * centered.
         */
        int gravity = Gravity.CENTER;

        private String positiveButtonText;
        private String negativeButtonText;

        private String title;

        private Boolean CanceledOnTouchOutside = true;
        private Boolean Cancelable = true;

        private String positiveButtonTextColor;
        private String negativeButtonTextColor;

        onButtonListener mListener;

        /**
         * Each constructor fills only part of the state. This one keeps the centered gravity,
         * while the other leaves the listener null, so a positive tap then does nothing past the
         * empty-input toast.
         */
        public Builder(Context context, onButtonListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        public Builder(Context context, int gravity) {
            this.context = context;
            this.gravity = gravity;
        }

        /**
         * The resource text is read right away through the stored context, so later calls of
         * either setTitle overwrite it.
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }


        /**
         * Unlike the other setters, this returns void and cannot be chained.
         */
        public void setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            CanceledOnTouchOutside = canceledOnTouchOutside;
        }

        public void setCancelable(Boolean Cancelable) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            return this;
        }

        public Builder setPositiveText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }


        public Builder setNegativeText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Color strings go to Color.parseColor at create() time, so they must be in a form it
         * accepts, such as "#RRGGBB". A null or empty value keeps the layout's own color.
         */
        public Builder setPositiveButtonTextColor(String positiveButtonTextColor) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            return this;
        }

        public Builder setNegativeButtonTextColor(String negativeButtonTextColor) {
            this.negativeButtonTextColor = negativeButtonTextColor;
            return this;
        }

        public EditNickDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog uses the Dialog style resource, and the layout is inflated without a
            // parent, so the LayoutParams given next decide its size.
            final EditNickDialog dialog = new EditNickDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_edit_nick_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView tvTittle = ((TextView) layout.findViewById(R.id.tvTittle));
            // A null or empty title removes the title view from the layout rather than showing a
            // blank line.
            if (title == null || title.equals("")) {
                tvTittle.setVisibility(View.GONE);
            } else {
                tvTittle.setText(title);
            }
            final EditText etContent = (EditText) layout.findViewById(R.id.etContent);
            etContent.setGravity(gravity);
            // Each button appears only when its text was set. Null text hides the button and
            // attaches no click handler, while an empty string still shows it.
            Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
            Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);
            // set the confirm button
            if (positiveButtonText != null) {
                btnPositive.setText(positiveButtonText);
                if (!StringUtil.isEmpty(positiveButtonTextColor)) {
                    btnPositive.setTextColor(Color.parseColor(positiveButtonTextColor));
                }
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The input is read when the button is tapped, not when the dialog is
                        // created, so it reflects whatever the user typed last.
                        String strNick = etContent.getText().toString();
                        if (StringUtil.isEmpty(strNick)) {
                            // The toast asks the user to enter a nickname, and the dialog stays
                            // open.
                            Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mListener != null) {
                                mListener.onPositiveListener(dialog, strNick);
                            }
                        }
                    }
                });
                btnPositive.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            // set the negative button
            if (negativeButtonText != null) {
                btnNegative.setText(negativeButtonText);
                if (!StringUtil.isEmpty(negativeButtonTextColor)) {
                    btnNegative.setTextColor(Color.parseColor(negativeButtonTextColor));
                }
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onNegativeListener(dialog);
                        }
                    }
                });
                btnNegative.setVisibility(View.VISIBLE);
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            dialog.setCancelable(Cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.cancel();
                }
            });
            dialog.setContentView(layout);
            // Touch-outside cancelling follows the builder value, which is true unless
            // setCanceledOnTouchOutside changed it.
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            return dialog;
        }
    }
}
