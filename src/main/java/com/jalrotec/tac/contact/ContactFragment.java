/*
 * Builds a contact form at run time from one menu entry's settings and sends the entered text
 * through an email app. newInstance stores the menu id in the arguments, and onCreate reads it
 * back. onCreateView inflates the frame and calls UpdateUI, which parses the menu's css into a
 * ContactCss and its value into form rows, then collects the recipient addresses. The send button
 * calls sendEmail, which finds the input rows again by the tags UpdateUI gave them. It uses each
 * label's trailing asterisk to decide which fields are required.
 */
package com.jalrotec.tac.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContactFragment#newInstance} factory method to
 * create an instance of this fragment.
 * */
public class ContactFragment extends Fragment {

	/**
	 * Cleared in onDetach; onButtonPressed skips the callback whenever this is null.
	 */
	private OnFragmentInteractionListener mListener;
	private NestedScrollView mScrollView;
	private LayoutInflater mLayoutInfater;
	private static final String ARG_MENU_ID = "menu_id";
	private int menuID;
	/**
	 * Filled by UpdateUI from the form JSON and read by sendEmail as the To list. It is created in
	 * onCreate, so it exists before onCreateView.
	 */
	private ArrayList<String> validEmailList;
	/**
	 * Holds the form rows in form order; sendEmail walks its children, so the email body follows
	 * the same order.
	 */
	private LinearLayout mContainerView;

	// Form element kinds
	private static final int HEADER_TYPE = 0;
	private static final int TEXT_TYPE = 1;
	private static final int TEXT_AREA = 2;
	private static final int BUTTON_TYPE = 3;

	/**
	 * Android re-creates fragments through this no-argument constructor, so the menu id has to
	 * travel in the arguments bundle.
	 */
	public ContactFragment() {
		// Required empty public constructor
	}

	/**
	 *
	 *
	 * @param menuParam menuID as menuParam.
	 * @return A new instance of fragment ContactFragment.
	 */
	public static ContactFragment newInstance(int menuParam) {
		ContactFragment fragment = new ContactFragment();
		Bundle args = new Bundle();
		// Arguments survive re-creation by the system, so onCreate can read the menu id back even
		// after a restore.
		args.putInt(ARG_MENU_ID, menuParam);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, menuID stays 0.
		if (getArguments() != null) {
			menuID = getArguments().getInt(ARG_MENU_ID);
		}
		validEmailList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		mScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
		mLayoutInfater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContainerView = (LinearLayout) view.findViewById(R.id.containerView);
		mContainerView.requestFocus();
		// Runs only after mScrollView, mLayoutInfater and mContainerView are set, because UpdateUI
		// uses all three.
		UpdateUI(); 
		return view;
	}

	/**
	 * Forwards the uri to the listener if one is attached.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Builds the email body from the TEXT and TEXT_AREA rows in order. Untagged rows, such as the
	 * header and the button, are skipped. For example, a text row labeled "Name*" holding Bob adds
	 * "Name*:\nBob\n", while a text area labeled "Message" holding Hi adds "Message:Hi\n" with no
	 * line break after the colon. The first empty required field stops everything, and nothing is
	 * sent.
	 */
	private void sendEmail() {
		View childView;
		TextView labelTextView;
		EditText editText;
		// Email
		StringBuilder emailBody = new StringBuilder();
		for (int index=0; index < mContainerView.getChildCount(); index++) {
			childView = mContainerView.getChildAt(index);
			String tag = (String)childView.getTag();
			if(tag != null) {
				if(tag.equals("TEXT")) {
					labelTextView =  (TextView) childView.findViewById(R.id.label_text);
					String labelText = labelTextView.getText().toString();
					// The empty check keeps substring from getting a start index of -1 on an empty
					// label. The asterisk that UpdateUI appends is the only record of which fields
					// are required.
					String labelStr = labelText.isEmpty() ? "" : labelText.substring(labelText.length() - 1);
					if (labelStr.equals("*")) {
						editText = (EditText) childView.findViewById(R.id.edit_text);
						if (editText.getText().length() == 0) {
							// Returns before the intent is built, so the text already gathered in
							// emailBody is discarded.
							showErrorAlert();
							return;
						}
						emailBody.append(labelTextView.getText())
								.append(":")
								.append("\n")
								.append(editText.getText())
								.append("\n");
					} else {
						editText = (EditText) childView.findViewById(R.id.edit_text);
						emailBody.append(labelTextView.getText())
								.append(":")
								.append("\n")
								.append(editText.getText())
								.append("\n");
					}
				} else if(tag.equals("TEXT_AREA")) {
					labelTextView = (TextView) childView.findViewById(R.id.label_text);
					String labelText = labelTextView.getText().toString();
					String labelStr = labelText.isEmpty() ? "" : labelText.substring(labelText.length() - 1);
					if (labelStr.equals("*")) {
						// Text areas keep their input under fieldMessage, not edit_text, matching
						// layout_textarea as used in UpdateUI.
						editText = (EditText) childView.findViewById(R.id.fieldMessage);
						if (editText.getText().length() == 0) {
							showErrorAlert();
							return;
						}
						emailBody.append(labelTextView.getText())
								.append(":")
								.append(editText.getText())
								.append("\n");
					} else {
						editText = (EditText) childView.findViewById(R.id.fieldMessage);
						emailBody.append(labelTextView.getText())
								.append(":")
								.append(editText.getText())
								.append("\n");
					}
				}
			}
		}
		String[] mSendTo = new String[validEmailList.size()];
		// toArray fills the presized array; with no recipients the To list is an empty array.
		mSendTo = validEmailList.toArray(mSendTo);

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		email.putExtra(Intent.EXTRA_EMAIL, mSendTo);
		// Subject
		email.putExtra(Intent.EXTRA_SUBJECT, "Hello There");
		// Content
		email.putExtra(Intent.EXTRA_TEXT, emailBody.toString());
		// Replaces the text/plain type set above, so the chooser matches apps against
		// message/rfc822.
		email.setType("message/rfc822");

		try {
			// If no activity can handle the chooser, the catch below shows a toast instead of
			// crashing.
			startActivity(Intent.createChooser(email, "Send email using..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "No email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a dialog with a single OK button; its empty handler means pressing OK only dismisses
	 * the dialog.
	 */
	private void showErrorAlert() {
		Context mWeakReference = (Context) getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(mWeakReference);
		builder
				.setIcon(R.mipmap.ic_launcher)
				.setTitle("")
				.setMessage("Please enter all required values.")
				.setNegativeButton("OK", (dialog, which) -> {
				})
				.show();
	}

	// inflate viewes as per flatform data
	private void UpdateUI() {
		// The menu's value field carries the form JSON and its css field carries the styling JSON.
		Menu mSettings = AppCore.getInstance().getAppSettings().
				findMenuWithID(menuID);
		String mFormCofigString = mSettings.value;
		String mCssString = mSettings.css;
		ContactCss mContactCss = null;
		// If the css fails to parse, mContactCss stays null. Every styling step below then keeps
		// the layout's own values or uses the fixed defaults.
		try {
			JSONObject jsonObject = new JSONObject(mCssString);
			mContactCss = JsonParser.parseContactCss(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any JSONException, such as a missing "form_configuration", "type" or "label", ends the
		// whole parse. Rows added so far stay on screen, and no recipients are read, because they
		// are parsed after the rows.
		try {
			JSONObject jsonResponse = new JSONObject(mFormCofigString);
			// formConfiguration array
			JSONArray formConfigurationArray = jsonResponse.getJSONArray("form_configuration");
			// An empty form returns before padding is applied and before recipients are read, so
			// validEmailList stays empty.
			if (formConfigurationArray.length() == 0) {
				return;
			}
			if (mContactCss != null) {
				// setPadding takes pixels, so the css values are used as raw pixel counts.
				mContainerView.setPadding(mContactCss.leftPadding, mContactCss.topPadding, mContactCss.rightPadding, mContactCss.bottomPadding);
			}

			for (int index=0; index < formConfigurationArray.length(); index++) {
				View childContainer = null;
				JSONObject jsonChild = formConfigurationArray.getJSONObject(index);
				String type = jsonChild.getString("type");
				boolean isRequired = false;
				// "required" is optional and defaults to false.
				if (jsonChild.has("required")) {
					isRequired = jsonChild.getBoolean("required");
				}
				int menuType = -1;
				// "textbox" maps to the multi-line TEXT_AREA and "text" to the single-line
				// TEXT_TYPE. Any other string leaves -1, which reaches the default case and adds
				// no row.
				if (type.equals("button")) {
					menuType = BUTTON_TYPE;
				} else if (type.equals("header")) {
					menuType = HEADER_TYPE;
				} else if (type.equals("textbox")) {
					menuType = TEXT_AREA;
				} else if (type.equals("text")) {
					menuType = TEXT_TYPE;
				}

				switch (menuType) {
					case HEADER_TYPE:
						// Inflating against mScrollView without attaching gives the row
						// FrameLayout layout params, because NestedScrollView is a FrameLayout.
						// The casts to FrameLayout.LayoutParams below depend on that. The row is
						// added to mContainerView later.
						childContainer = mLayoutInfater.inflate(R.layout.layout_header, mScrollView, false);
						TextView mHeaderText = (TextView) childContainer.findViewById(R.id.header_title);
						String mHeaderString = jsonChild.getString("label");
						mHeaderText.setText(mHeaderString);
						// Without css, the default text color of the layout is kept.
						if (mContactCss != null) { mHeaderText.setTextColor(mContactCss.headerFontColor); }
						// Falls back to 20 sp without css; with css, a headerFontSize of 24 gives
						// 24 sp.
						mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (mContactCss != null) ? mContactCss.headerFontSize : 20);
						if (mContactCss != null) {
							FontUtils.requestDownload(mContactCss.headerFontStyle, mHeaderText, getActivity());
						}
						break;

					// Textbox
					case TEXT_TYPE:
						childContainer = mLayoutInfater.inflate(R.layout.layout_text, mScrollView, false);
						if (mContactCss != null) {
							FrameLayout.LayoutParams textlayoutParams = (FrameLayout.LayoutParams) childContainer.getLayoutParams();
							// Only the top margin is set, so spaceBetweenFormElements pixels
							// separate each row from the one above it.
							textlayoutParams.setMargins(0, mContactCss.spaceBetweenFormElements, 0, 0);
							childContainer.setLayoutParams(textlayoutParams);
							childContainer.requestLayout();
						}
						String placeholecontact = "";

						if (jsonChild.has("placeholder")) {
							placeholecontact = jsonChild.getString("placeholder");
						}
						String labelcontact = jsonChild.getString("label");

						// Pointing
						TextView labelText = (TextView) childContainer.findViewById(R.id.label_text);
						EditText editText = (EditText) childContainer.findViewById(R.id.edit_text);

						// Setting
						if (isRequired) {
							// This asterisk is how sendEmail later tells that the field is
							// required, so changing the marker here means changing the check
							// there.
							labelText.setText(labelcontact + "*");
						} else {
							labelText.setText(labelcontact);
						}

						if (mContactCss != null) { labelText.setTextColor(mContactCss.labelFontColor); }
						// Label text falls back to 16 sp without css.
						labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (mContactCss != null) ? mContactCss.labelFontSize : 16);
						if (mContactCss != null) {
							FontUtils.requestDownload(mContactCss.labelFontStyle, labelText, getActivity());
						}

						// Create a new GradientDrawable
						GradientDrawable eidtDrawable = new GradientDrawable();
						eidtDrawable.setShape(GradientDrawable.RECTANGLE);
						eidtDrawable.setColor((mContactCss != null) ? mContactCss.inputBackgroundColor : Color.RED);
						// Outline
						eidtDrawable.setStroke(StringUtils.getDPfromPX(1),
								Color.LTGRAY);

						editText.setBackground(eidtDrawable);
						// With no placeholder in the JSON, the hint is an empty string.
						editText.setHint(placeholecontact);
						if (mContactCss != null) { editText.setTextColor(mContactCss.inputFontColor); }
						if (mContactCss != null) {
							FontUtils.requestDownload(mContactCss.inputFontStyle, editText, getActivity());
						}
						// Adding tag
						childContainer.setTag("TEXT");
						break;

					case TEXT_AREA:
						childContainer = mLayoutInfater.inflate(R.layout.layout_textarea, mScrollView, false);
						if (mContactCss != null) {
							FrameLayout.LayoutParams areaLayoutParams = (FrameLayout.LayoutParams) childContainer.getLayoutParams();
							areaLayoutParams.setMargins(0, mContactCss.spaceBetweenFormElements, 0, 0);
							childContainer.setLayoutParams(areaLayoutParams);
							childContainer.requestLayout();
						}
						String placeholdercontact = "";
						if (jsonChild.has("placeholder")) {
							placeholdercontact = jsonChild.getString("placeholder");
						}
						String labelcontact1 = jsonChild.getString("label");

						// Pointing
						TextView labelTextarea = (TextView) childContainer.findViewById(R.id.label_text);
						EditText editTextarea = (EditText) childContainer.findViewById(R.id.fieldMessage);

						// Setting
						if (isRequired) {
							labelTextarea.setText(labelcontact1 + "*");
						} else {
							labelTextarea.setText(labelcontact1);
						}

						if (mContactCss != null) { labelTextarea.setTextColor(mContactCss.labelFontColor); }
						labelTextarea.setTextSize(TypedValue.COMPLEX_UNIT_SP, (mContactCss != null) ? mContactCss.labelFontSize : 16);
						if(mContactCss != null) {
							FontUtils.requestDownload(mContactCss.labelFontStyle, labelTextarea, getActivity());
						}

						// Create a new GradientDrawable
						GradientDrawable topTextDrownLayer = new GradientDrawable();
						topTextDrownLayer.setShape(GradientDrawable.RECTANGLE);
						topTextDrownLayer.setColor((mContactCss != null) ? mContactCss.inputBackgroundColor : Color.RED);
						// Outline
						topTextDrownLayer.setStroke(StringUtils.getDPfromPX(1),
								Color.LTGRAY);
						editTextarea.setBackground(topTextDrownLayer);
						editTextarea.setHint(placeholdercontact);
						if (mContactCss != null) { editTextarea.setTextColor(mContactCss.inputFontColor); }

						if (mContactCss != null) {
							FontUtils.requestDownload(mContactCss.inputFontStyle, editTextarea, getActivity());
						}

						// sendEmail looks for fieldMessage only in rows tagged TEXT_AREA.
						childContainer.setTag("TEXT_AREA");
						break;

					case BUTTON_TYPE:
						// The button row gets no tag, so sendEmail skips it.
						childContainer = mLayoutInfater.inflate(R.layout.layout_btnsend, mScrollView, false);
						if (mContactCss != null) {
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childContainer.getLayoutParams();
							layoutParams.setMargins(0, mContactCss.spaceBetweenFormElements, 0, 0);
							childContainer.setLayoutParams(layoutParams);
						}
						Button mSendBtn = (Button) childContainer.findViewById(R.id.btn_send);
						String buttonLabel = jsonChild.getString("label");
						mSendBtn.setText(buttonLabel);
						if (mContactCss != null) { mSendBtn.setTextColor(mContactCss.buttonFontColor); }
						mSendBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (mContactCss != null) ? mContactCss.buttonFontSize : 16);
						if(mContactCss != null) {
							FontUtils.requestDownload(mContactCss.buttonFontStyle, mSendBtn, getActivity());
						}
						// setBackground below replaces this plain color with a rounded drawable of
						// the same color.
						mSendBtn.setBackgroundColor((mContactCss != null) ? mContactCss.buttonColor : ColorUtils.getARGBColorFromRGBA("#0275d8"));

						GradientDrawable gd = new GradientDrawable();
						gd.setColor((mContactCss != null) ? mContactCss.buttonColor : ColorUtils.getARGBColorFromRGBA("#0275d8"));
						// GradientDrawable radii are in pixels; a getDeviceDensity() of 2.0 gives
						// a 16-pixel radius.
						gd.setCornerRadius(8.0f * AppCore.getInstance().getDeviceDensity());
						gd.setDither(true);
						mSendBtn.setBackground(gd);

						// sendEmail reads the fields at click time, so it sends whatever the user
						// has typed by then.
						mSendBtn.setOnClickListener(v -> sendEmail());
						break;
					default:
						break;

				}
				// Unknown types leave childContainer null, so they add nothing.
				if (childContainer != null) {
					mContainerView.addView(childContainer);
				}
			}
			// receipientsStringJson
			JSONArray receipientsStringJsonArray = jsonResponse.getJSONArray("recipients_string_json");
			for (int index=0; index < receipientsStringJsonArray.length(); index++) {
				JSONObject jsonChild = receipientsStringJsonArray.getJSONObject(index);
				String email = jsonChild.getString("email");
				this.validEmailList.add(email);
			}
		} catch (JSONException e) {
			// Only prints the error; the fragment keeps whatever rows were added before it.
			e.printStackTrace();
		}
	}


	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
