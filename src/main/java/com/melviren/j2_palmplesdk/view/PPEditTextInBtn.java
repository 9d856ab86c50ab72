package com.melviren.j2_palmplesdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.dialog.MelvirenHelpDialog;
import com.melviren.j2_palmplesdk.util.ByteLengthFilter;

import java.util.regex.Pattern;

/**
 * Input box with inline help, clear and warning icons. setButtonType must be called after the
 * children are inflated, because every child view is looked up only there.
 */
public class PPEditTextInBtn extends LinearLayout {

	private Button btHelp;
	private Button btRemove;
	private EditText et;
	private int btnType;
	private ImageView ivWarning;

	public PPEditTextInBtn(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PPEditTextInBtn(Context context) {
		super(context);
	}
	
	
	public void setButtonType(int type) {
		btnType = type;

		// Ids are resolved by resource name in the app's package. A layout without bt_help,
		// bt_remove, iv_warning or et_inputbox yields null views here.
		btHelp = (Button) findViewById(getContext().getResources().getIdentifier("bt_help", "id", getContext().getPackageName()));
		btRemove = (Button) findViewById(getContext().getResources().getIdentifier("bt_remove", "id", getContext().getPackageName()));
		ivWarning = (ImageView) findViewById(getContext().getResources().getIdentifier("iv_warning", "id", getContext().getPackageName()));
		et = (EditText) findViewById(getContext().getResources().getIdentifier("et_inputbox", "id", getContext().getPackageName()));
		et.addTextChangedListener(tw);
		
		
		// Type 0 is email, 1 nickname, 2 password, 3 password retype and
		// 4 today message. Any other value leaves the hint and filters untouched but still wires
		// both buttons.
		switch (type) {
		case 0:
			et.setHint(getContext().getString(getResources().getIdentifier("pp_register_ui_input_email", "string", getContext().getPackageName())));
			et.setFilters(new InputFilter[] { filterEmail, lengthFilterEmail });
			break;
		case 1:
			et.setHint(getContext().getString(getResources().getIdentifier("pp_register_ui_input_nickname", "string", getContext().getPackageName())));
            // With the Hangul flag on, the alphanumeric filter is left out so non-ASCII letters
            // can be typed, and only the 12-character cap applies.
            if(MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO().getMELVIREN_NICKNAME_IS_HANGUL()) {
                et.setFilters(new InputFilter[] { lengthFilter });
            }
            else {
                et.setFilters(new InputFilter[] { filterAlphaNum, lengthFilter });
            }
			break;
		case 2:
			et.setHint(getContext().getString(getResources().getIdentifier("pp_register_ui_input_password", "string", getContext().getPackageName())));
			et.setFilters(new InputFilter[] { filterAlphaNum, lengthFilter });
			// Typed text is masked.
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 3:
			et.setHint(getContext().getString(getResources().getIdentifier("pp_register_ui_input_passwordretype", "string", getContext().getPackageName())));
			et.setFilters(new InputFilter[] { filterAlphaNum, lengthFilter });
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			btHelp.setVisibility(View.GONE);
			break;
        case 4:
            et.setHint(getContext().getString(getResources().getIdentifier("pp_todaymessage_ui_input_todaymessage", "string", getContext().getPackageName())));

            // setFilters replaces the whole array, so this byte-length filter is the only one for
            // type 4.
            et.setFilters(new InputFilter[] { new ByteLengthFilter(50, "KSC5601") });

            btHelp.setVisibility(View.GONE);
            break;
		}

		// Only types 0 to 2 open a help dialog. Types 3 and 4 hide the button, and other types get
		// a button that does nothing.
		btHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 0:
					new MelvirenHelpDialog(getContext(), 0).show();
					break;
				case 1:
					new MelvirenHelpDialog(getContext(), 1).show();
					break;
				case 2:
					new MelvirenHelpDialog(getContext(), 2).show();
					break;
				}

			}
		});

		btRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});

	}

	private TextWatcher tw = new TextWatcher() {
		/**
		 * This method is called to notify you that, within <code>s</code>, the
		 * <code>count</code> characters beginning at <code>start</code> are
		 * about to be replaced with new text with length <code>after</code>.
		 * It is an error to attempt to make changes to <code>s</code> from this
		 * callback.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * This method is called to notify you that, within <code>s</code>, the
		 * <code>count</code> characters beginning at <code>start</code> have
		 * just replaced old text that had length <code>before</code>. It is an
		 * error to attempt to make changes to <code>s</code> from this
		 * callback.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit clears the warning. An empty box shows help instead of clear, except for
			// types 3 and 4: they have no help button, so they show neither.
			ivWarning.setVisibility(View.GONE);

			if (s.length() > 0)
				showIcon(btRemove);

			if (s.length() == 0) {
				if(btnType == 3 || btnType == 4) {
                    btRemove.setVisibility(View.GONE);
				}
				else {
                    showIcon(btHelp);
				}

			}

		}

		/**
		 * This method is called to notify you that, somewhere within
		 * <code>s</code>, the text has been changed. It is legitimate to make
		 * further changes to <code>s</code> from this callback, but be careful
		 * not to get yourself into an infinite loop, because any changes you
		 * make will cause this method to be called again recursively. (You are
		 * not told where the change took place because other afterTextChanged()
		 * methods may already have made other changes and invalidated the
		 * offsets. But if you need to know here, you can use
		 * Spannable.setSpan() in onTextChanged() to mark your place and then
		 * look up from here where the span ended up.
		 */
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Makes exactly one of help, clear and warning visible and hides the other two. Any other view
	 * leaves all three as they are.
	 */
	private void showIcon(View v) {

		if (v == btHelp) {
			btHelp.setVisibility(View.VISIBLE);
			btRemove.setVisibility(View.GONE);
			ivWarning.setVisibility(View.GONE);
		} else if (v == btRemove) {
			btHelp.setVisibility(View.GONE);
			btRemove.setVisibility(View.VISIBLE);
			ivWarning.setVisibility(View.GONE);
		} else if (v == ivWarning) {
			btHelp.setVisibility(View.GONE);
			btRemove.setVisibility(View.GONE);
			ivWarning.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The next text change hides the warning again.
	 */
	public void showWarningIcon() {
		showIcon(ivWarning);
	}

	private InputFilter filterAlphaNum = new InputFilter() {
		// The whole inserted text must match, so a paste with one disallowed character is dropped
		// entirely. Deletions still go through, because their empty source is replaced with the
		// empty string either way.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

	/**
	 * Filters run in array order, so the cap counts characters that passed the character filter.
	 */
	private InputFilter lengthFilter = new InputFilter.LengthFilter(12);
	private InputFilter lengthFilterEmail = new InputFilter.LengthFilter(40);

	private InputFilter filterEmail = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9-@._]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

}
