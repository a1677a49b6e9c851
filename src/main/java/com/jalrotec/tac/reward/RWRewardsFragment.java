/*
 * Shows a list of rewards fetched from a remote rewards API, with a header giving the user's point
 * or punch total, all styled from a JSON settings string. onCreate makes the shared item list and
 * gets a request queue. onCreateView binds an adapter to that same list, starts the asynchronous
 * fetch and applies the settings. The fetch's success callback fills the list the adapter already
 * holds and notifies it. Both callbacks hide the progress indicator that is shown just before the
 * request is queued, and tapping a row opens a redeem screen for that item.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class RWRewardsFragment extends HomeFragment {
    /**
     * Set as the request's tag and used as the log tag for the response.
     */
    static final String REQ_TAG = "REWARD_BONUS_FRM";
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RWRewardsFragment.
     */
    public static RWRewardsFragment newInstance(String param1, String param2) {
        // Passes the current value of the static flag to the constructor, which writes it back, so
        // the flag keeps whatever value it last held.
        RWRewardsFragment fragment = new RWRewardsFragment(isFromTabMenu);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private ListView mRewardsListView;
    private RwHistoryItemAdapter mAdapter;
    private TextView mTxtOverView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    /**
     * Value of the punch card "Type" setting that picks punch wording for the header; any other
     * value picks point wording.
     */
    private static final int PUNCH_SYSTEM= 1;

    public RWRewardsFragment() {
    }

    /**
     * Writes a static field, so the flag is shared by every instance and the last constructor call
     * decides it.
     */
    public RWRewardsFragment(boolean isFromTabMenu) {
        RWRewardsFragment.isFromTabMenu = isFromTabMenu;
    }



    private ArrayList<RwItem> arrayItemList;
    private RequestQueue requestQueue;

    /**
     * Read when a row is clicked and handed on to the redeem screen.
     */
    private static boolean isFromTabMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is made here, before onCreateView, so the adapter and the response callback
        // work on one object.
        arrayItemList = new ArrayList<RwItem>();
        requestQueue = RequestQueueSingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
    }

    @Override
    public void onAppStateCall() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rwrewards, container, false);
        mTxtOverView = (TextView) rootView.findViewById(R.id.txt_Overview);
        mRewardsListView = (ListView) rootView.findViewById(R.id.rwHistory_List);
        // The adapter gets this exact list object; the fetch clears and refills it in place rather
        // than replacing it, so the adapter keeps seeing new data.
        mAdapter = new RwHistoryItemAdapter(getContext(), arrayItemList, false){
            @Override
            public void onItemClick(int idx) {
                super.onItemClick(idx);
                // idx matches the adapter position in the shared list; a cost string such as "250"
                // is parsed to the int 250 and passed along with the item id.
                RwItem item = arrayItemList.get(idx);
                parentActivity.addFragment( RwRedeemFragment.newInstance(item.strID, Integer.parseInt(item.strCost), isFromTabMenu), "REDEEM_FRM" );
            }
        };
        mRewardsListView.setAdapter(mAdapter);
        // The fetch returns at once and rows appear only when the response arrives, while the
        // settings below are applied right away.
        LoadAllRewardsData();
        parseSettingsAndUpdateUI();
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the URI only while a listener is set; onDetach resets it to null.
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

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void LoadAllRewardsData(){
        // Clearing rather than reallocating keeps the list object the adapter holds.
        if (arrayItemList == null)
            arrayItemList = new ArrayList<RwItem>();
        else
            arrayItemList.clear();
		        
		// The token goes in a query parameter, and the app id from the app settings is appended as
		// app_id.
		String strCompanyUrl = String.format("bonuses?token=%s&",
		        AppCore.getInstance().getRewardToken());
		String strUrl = String.format("https://platformapi.rewards-host.example/api/rewards/%s&app_id=%s",
		        strCompanyUrl, AppCore.getInstance().getAppSettings().getAppID());
		// Shown before queueing; the success and error callbacks each turn it off.
		parentActivity.showProgress(true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                strUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.w(REQ_TAG, "Got Redeem History");
                try {
                    // The response must hold a "data" array whose records all have id, name,
                    // description and cost; image and redemption_date are optional and stay unset
                    // when absent.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject recordResponse = (JSONObject) jsonArray.get(i);

                        RwItem item = new RwItem();

                        item.strID = recordResponse.getString("id");
                        item.strItemName = recordResponse.getString("name");
                        item.strDescription = recordResponse.getString("description");
                        item.strCost = recordResponse.getString("cost");
                        if (recordResponse.has("image"))
                            item.strLogoUrl = recordResponse.getString("image");
                        if (recordResponse.has("redemption_date"))
                            item.strDate = recordResponse.getString("redemption_date");

                        arrayItemList.add(item);
                    }
                    // A JSONException in any record skips this call, leaving records added before
                    // it in the list but not announced to the adapter.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so progress is hidden even when parsing fails.
                parentActivity.showProgress(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getContext is null once the fragment is detached; the toast is skipped then, but
                // the progress indicator is still hidden.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                parentActivity.showProgress(false);
            }
        });
        // The tag lets Volley's cancelAll drop this request together with others tagged the same.
        jsObjRequest.setTag(REQ_TAG);
        // Add the request to the RequestQueue.
        requestQueue.add(jsObjRequest);
    }

    private void parseSettingsAndUpdateUI() {
        // Any missing required key throws JSONException, which stops the styling at that point;
        // steps already applied stay in effect.
        String strRewardSetting = AppCore.getInstance().getAppSettings().getRewardSettingJson();
        try {
            JSONObject jsonRewards = new JSONObject(strRewardSetting);
            JSONObject jsonPunchCardSystem = jsonRewards.getJSONObject("Punch_Card_System");
            JSONObject jsonUserPCardSystem = jsonPunchCardSystem.getJSONObject("User_Punch_Card_System");
            // Type is stored as a string, so "1" parses to PUNCH_SYSTEM.
            int nPCardSystemType = Integer.parseInt(jsonUserPCardSystem.getString("Type"));

            JSONObject jsonRewardsList = jsonRewards.getJSONObject("Rewards_List");
            String strBackgroundColor = jsonRewardsList.getString("Background_Color");
            // Colors arrive as RGBA strings and are converted to ARGB ints for the views.
            rootView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(strBackgroundColor));
            JSONObject jsonTotalPoints = jsonRewardsList.getJSONObject("Total_Points");
            View overView = rootView.findViewById(R.id.overView);
            overView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(jsonTotalPoints.getString("Background_Color")));
            // Falls back to the current text size, which getTextSize reports in pixels, turned
            // into sp as it is applied below.
            int fontSize = jsonTotalPoints.optInt("Font_Size", Math.round(mTxtOverView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
            String strTextColor = jsonTotalPoints.getString("Color");
            String strFontName = jsonTotalPoints.getString("Font");
            mTxtOverView.setTextColor(ColorUtils.getARGBColorFromRGBA(strTextColor));
            mTxtOverView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // The font is looked up by its name from the settings and applied to the header text
            // view.
            FontUtils.requestDownload(strFontName, mTxtOverView, getContext());

            JSONObject jsonSeparator = jsonRewardsList.getJSONObject("Line_Separator");
            String strColor = jsonSeparator.getString("Color");
            int nThickness = jsonSeparator.getInt("Thickness");
            mRewardsListView.setDivider(new ColorDrawable(ColorUtils.getARGBColorFromRGBA(strColor)));
            // setDividerHeight takes pixels, so Thickness is used as a pixel count.
            mRewardsListView.setDividerHeight(nThickness);

            String punch_singular = jsonTotalPoints.getString("Punch_Message_Singular");
            String punch_plural = jsonTotalPoints.getString("Punch_Message_Plural");
            String point_singular = jsonTotalPoints.getString("Point_Message_Singular");
            String point_plural = jsonTotalPoints.getString("Point_Message_Plural");

            int nTotalPoints = AppCore.getInstance().getTotalRWPoints();
            String strMessage;
            // A total of exactly 1 takes the singular text, so punch mode shows "1 " plus the
            // singular message, while 0 or 5 take the plural.
            if(nPCardSystemType == PUNCH_SYSTEM){
                if(nTotalPoints == 1){
                    strMessage = String.format("%d %s", nTotalPoints, punch_singular);
                }else{
                    strMessage = String.format("%d %s", nTotalPoints, punch_plural);
                }
            }else{
                if(nTotalPoints == 1){
                    strMessage = String.format("%d %s", nTotalPoints, point_singular);
                }else{
                    strMessage = String.format("%d %s", nTotalPoints, point_plural);
                }
            }
            // Set only when every required setting above was found.
            mTxtOverView.setText(strMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
