/*
 * Displays one server-provided condition page as formatted text. onCreate turns the page-name
 * argument into a key, and onCreateView inflates the text view and starts the fetch. The
 * DataSource callback reads that same key from the response's "data" object and renders it with
 * Html.fromHtml. The progress indicator on parentActivity is shown before the request and hidden
 * in the result callback and in both error callbacks.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.api.error.ErrorEntity;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.AsyncCallback;
import com.jalrotec.tac.app.DataSource;
import com.jalrotec.tac.common.fragment.HomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RwHtmlFragment extends HomeFragment {

    private static final String URL_FOR = "url_for";

    private String url_for;

    private OnFragmentInteractionListener mListener;

    private TextView tv_html_text;

    public RwHtmlFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url_for name of the condition page to show.
     * @return A new instance of fragment RwHtmlFragment.
     */
    public static RwHtmlFragment newInstance(String url_for) {
        RwHtmlFragment fragment = new RwHtmlFragment();
        Bundle args = new Bundle();
        args.putString(URL_FOR, url_for);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url_for = getArguments().getString(URL_FOR);
            if (url_for != null) {
                // Lower-cases the name, turns spaces into underscores and appends "_page", so
                // "Terms Of Use" becomes "terms_of_use_page". This key is both the page query
                // value and the field read from the response.
                url_for = url_for.toLowerCase().replace(" ", "_") + "_page";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rw_html, container, false);

        // Must be found before loadHtmlContent because the result callback writes into it.
        tv_html_text = v.findViewById(R.id.tv_html_text);

        loadHtmlContent();

        return v;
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

    private void loadHtmlContent() {
        String appId = AppCore.getInstance().getAppSettings().getAppID();

        // Without the argument, url_for is null and String.format puts the text "null" into the
        // query.
        String url = String.format("https://api.loyalty-host.example/api/getConditionPageData?page=%s&app_id=%s", url_for, appId);

        parentActivity.showProgress(true);

        AsyncCallback<String> callback = new AsyncCallback<String>() {
            @Override
            public void onResult(String result) {
                // Hidden before parsing, so a malformed response still clears the indicator.
                parentActivity.showProgress(false);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // optJSONObject returns null when "data" is absent or not an object, which
                    // leaves the text empty. A missing page field inside it throws and is only
                    // logged.
                    jsonObject = jsonObject.optJSONObject("data");

                    if (jsonObject != null) {
                        String strText = jsonObject.getString(url_for);

                        tv_html_text.setText(Html.fromHtml(strText));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity, Throwable exception) {
                // Both error overloads run AsyncCallback's own handling first, then hide the
                // indicator.
                super.onError(errorEntity, exception);

                parentActivity.showProgress(false);
            }

            @Override
            public void onError(String errorMessage, Throwable exception) {
                super.onError(errorMessage, exception);

                parentActivity.showProgress(false);
            }
        };

        DataSource.getInstance().getData(callback, url);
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
