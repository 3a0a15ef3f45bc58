// Stand-in for GridPasswordView (com.jungly.gridpasswordview.GridPasswordView), which no registry here
// serves: a 6-digit password entry. One EditText (digits only, at most 6, shown as dots) fills the view
// and its text drives the listener.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GridPasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    private final EditText mEditText;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    /**
     * Any attributes given in attrs, the password length among them, are ignored in this stub, so
     * the length is always 6, unlike the library, which reads them from the layout.
     */
    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEditText.setFilters(new InputFilter[]{DigitsKeyListener.getInstance(false, false),
                new InputFilter.LengthFilter(LENGTH)});
        mEditText.setGravity(Gravity.CENTER);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String psw = s.toString();
                mListener.onTextChanged(psw);
                if (psw.length() == LENGTH) {
                    mListener.onInputFinish(psw);
                }
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public void clearPassword() {
        mEditText.setText("");
    }

    public String getPassWord() {
        return mEditText.getText().toString();
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
