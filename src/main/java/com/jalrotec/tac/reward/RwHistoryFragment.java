/*
 * Shows the user's reward redemption history as a styled list. onCreate creates the empty item
 * list and gets the shared Volley queue. onCreateView builds the adapter over that same list,
 * starts the fetch, and applies the "Redemption_History" styling from the reward settings JSON. A
 * response with status 1 fills the shared list and notifies the adapter; any other status clears
 * the back stack and opens the reward login screen. The progress indicator on parentActivity is
 * shown before the request and hidden again in both the response and error callbacks.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RwHistoryFragment extends HomeFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tag set on each history request, so Volley's RequestQueue.cancelAll can cancel them as a
     * group.
     */
    static final String REQ_TAG = "REWARD_HISTORY_FRM";

    /**
     * The adapter holds this same reference, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<RwItem> arrayItemList;
    private RequestQueue requestQueue;

    private RwHistoryItemAdapter mAdapter;

    private ListView mHistoryList;

    private TextView mTxtOverView;

    private View rootView;

    private OnFragmentInteractionListener mListener;

    public RwHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RwHistoryFragment.
     */
    public static RwHistoryFragment newInstance(String param1, String param2) {
        RwHistoryFragment fragment = new RwHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView so the adapter can be handed this list; a recreated view
        // reuses it, and LoadHistoryData clears it first.
        arrayItemList = new ArrayList<>();

        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rw_history, container, false);

        mHistoryList = rootView.findViewById(R.id.rwHistory_List);

        // set the options listing
        mAdapter = new RwHistoryItemAdapter(getContext(), arrayItemList, true);

        mHistoryList.setAdapter(mAdapter);

        mTxtOverView = rootView.findViewById(R.id.txt_Overview);

        // Runs after the adapter exists because the response callback calls
        // mAdapter.notifyDataSetChanged; the request is asynchronous, so the view is returned
        // before the list fills.
        LoadHistoryData();

        parseSettingsAndUpdateUI();

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAppStateCall() {

    }

    /**
     * Fetches the redeem history for the saved reward token and app id. With token "abc" and app
     * id "7", endPoint is "redeems?token=abc" and the path ends
     * "rewards/redeems?token=abc&app_id=7", so app_id joins the query string that endPoint opened.
     */
    private void LoadHistoryData() {
        if (arrayItemList == null)
            arrayItemList = new ArrayList<>();
        else
            arrayItemList.clear();

        String token = AppCore.getInstance().getRewardToken();
        String endPoint = String.format("redeems?token=%s", token);

        String app_id = AppCore.getInstance().getAppSettings().getAppID();

        String url = String.format("https://api.loyalty-host.example/api/rewards/%s&app_id=%s", endPoint, app_id);

        // show the progress bar before sending
        parentActivity.showProgress(true);

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                response -> {
                    Log.w(REQ_TAG, "Got Redeem History");
                    try {
                        // A missing status key throws JSONException, caught below, so neither
                        // branch runs.
                        if (response.getInt("status") == 1) {
                            JSONArray jsonArray = response.getJSONArray("redeems");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // name, description and cost are required: a missing one throws
                                // and stops the loop, and the notifyDataSetChanged call below is
                                // then skipped. image and redemption_date stay null when absent,
                                // and a null image makes the adapter clear the row's picture.
                                JSONObject redeem = (JSONObject) jsonArray.get(i);

                                RwItem item = new RwItem();
                                item.strItemName = redeem.getString("name");
                                item.strDescription = redeem.getString("description");
                                // Kept as text, but the adapter runs Integer.parseInt on it, so it
                                // must be an integer string.
                                item.strCost = redeem.getString("cost");

                                if (redeem.has("image"))
                                    item.strLogoUrl = redeem.getString("image");

                                if (redeem.has("redemption_date"))
                                    item.strDate = redeem.getString("redemption_date");


                                arrayItemList.add(item);
                            }

                            mAdapter.notifyDataSetChanged();

                        } else { // here, navigate to Login Screen
                            // Any status other than 1 leads to the login screen. popBackStack only
                            // queues a pop, so the loop queues one pop per entry counted when it
                            // starts.
                            FragmentManager fm = parentActivity.getSupportFragmentManager();
                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }

                            parentActivity.replaceFragment(new RewardLoginFragment(false, false, 0), "Rw_Login_Frm");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after a status-1 response, a non-1 status, or a caught
                    // JSONException, so the indicator is hidden in each of those cases.
                    parentActivity.showProgress(false);
                },
                error -> {
                    // getContext is null once the fragment is detached, so the toast is skipped
                    // then; the progress indicator is hidden either way.
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    parentActivity.showProgress(false);
                });

        // Add the request to the RequestQueue.
        jsObjRequest.setTag(REQ_TAG);

        requestQueue.add(jsObjRequest);
    }

    /**
     * Sets the root background, the header strip colour, the header text style and text, and the
     * list divider. A missing key throws at the point where it is read, so settings after it keep
     * their layout defaults.
     */
    private void parseSettingsAndUpdateUI() {
        String jsonString = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        try {
            JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("Redemption_History");

            String strColor = jsonObject.getString("Background_Color");

            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strColor));

            JSONObject header_text = jsonObject.getJSONObject("Header_Text");

            rootView.findViewById(R.id.overView).setBackgroundColor(ColorUtils.getARGBColorFromRGBA(header_text.getString("Background_Color")));
            int nSize = header_text.getInt("Font_Size");
            strColor = header_text.getString("Color");

            String strFontName = header_text.getString("Font");

            FontUtils.requestDownload(strFontName, mTxtOverView, getContext());

            String strText = header_text.getString("Text");

            mTxtOverView.setTextColor(ColorUtils.getARGBColorFromRGBA(strColor));
            mTxtOverView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nSize);

            mTxtOverView.setText(strText);

            JSONObject lineObject = jsonObject.getJSONObject("Line_Separator");

            strColor = lineObject.getString("Color");
            nSize = lineObject.getInt("Thickness");

            // setDivider resets the divider height to the drawable's intrinsic height, which a
            // ColorDrawable does not have, so setDividerHeight has to come after it; Thickness is
            // in pixels.
            mHistoryList.setDivider(new ColorDrawable(ColorUtils.getARGBColorFromRGBA(strColor)));
            mHistoryList.setDividerHeight(nSize);

        } catch (JSONException e) {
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
