package com.jalrotec.tac;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.plugin.TACAppManager;
import com.jalrotec.tac.reward.RequestQueueSingleton;
import com.jalrotec.tac.utils.FontUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: gets the app code (typed or picked from the app list in demo mode, from
 * assets/tac_settings.json otherwise), downloads and parses that app's settings and popups, downloads
 * the fonts the settings name, then opens HomeActivity with the extras it was started with (an opened
 * chat push's group).
 */
public class TACMainActivity extends BaseActivity {
    /**
     * Every request of this screen carries this tag, so onDestroy can cancel them all at once.
     */
    static final String REQ_TAG = "TAC_MAIN";

    private RequestQueue requestQueue;
    private ProgressBar mProgressBar;
    private EditText mEditAppCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tac_main);

        // The parser and the screens size their views from these, so they are set before any parse.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppCore.getInstance().setDisplayMetrics(metrics);
        AppCore.getInstance().setDeviceWidth(metrics.widthPixels);
        AppCore.getInstance().setDeviceDensity(metrics.density);
        // Counted on each creation of the launcher, including recreation after a configuration
        // change.
        AppCore.getInstance().increaseLaunchCount();

        // The shared queue outlives this activity, which is why its requests are tagged and
        // cancelled in onDestroy.
        requestQueue = RequestQueueSingleton.getInstance(getApplicationContext()).getRequestQueue();
        mProgressBar = findViewById(R.id.progress_bar);
        mEditAppCode = findViewById(R.id.edit_app_code);

        if (AppCore.isDemoMode()) {
            Button btnSubmit = findViewById(R.id.btn_submit);
            // A typed code is checked with fromAppList false, so a failure reads "Invalid app
            // code.".
            btnSubmit.setOnClickListener(v -> checkVaildAppID(mEditAppCode.getText().toString(), false));
            loadAppList();
        } else {
            findViewById(R.id.app_code_layer).setVisibility(View.GONE);
            findViewById(R.id.app_list).setVisibility(View.GONE);
            // Outside demo mode there is no input field, so an empty code only shows the toast and
            // the launcher stays.
            checkVaildAppID(AppCore.getInstance().getAppCodeParam(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // requestQueue is null only if onCreate stopped before setting it. Cancelling keeps late
        // responses away from a destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(REQ_TAG);
        }
        super.onDestroy();
    }

    private void loadAppList() {
        mProgressBar.setVisibility(View.VISIBLE);
        // A parse error and a network error end the same way: progress hidden, toast shown, list
        // left empty.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppConstants.GET_APP_LIST_URL, null, response -> {
            mProgressBar.setVisibility(View.GONE);
            try {
                AppListAdapter adapter = new AppListAdapter(JsonParser.parseAppList(response));
                adapter.setParent(this);
                RecyclerView appList = findViewById(R.id.app_list);
                appList.setLayoutManager(new LinearLayoutManager(this));
                appList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to load the app list.", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to load the app list.", Toast.LENGTH_SHORT).show();
        });
        request.setTag(REQ_TAG);
        requestQueue.add(request);
    }

    /**
     * Downloads and parses the settings of the given app code; an empty or unknown code is refused
     * with a message and the launcher stays.
     */
    public void checkVaildAppID(String appCode, boolean fromAppList) {
        // Blank input is refused before any request, and the code that is sent has its surrounding
        // spaces removed.
        if (appCode == null || appCode.trim().isEmpty()) {
            Toast.makeText(this, "Please enter an app code.", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = appCode.trim();
        String message = fromAppList ? "Unable to load this app." : "Invalid app code.";
        mProgressBar.setVisibility(View.VISIBLE);

        String url = AppCore.getInstance().getSettingsUrl(code, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // A false result means the settings can't be used, so no app code is stored and the
            // launcher stays.
            if (!JsonParser.updateInitStateWithData(response.toString())) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The code is stored only after its settings parsed, so a failed check keeps the code
            // set before.
            TACAppManager.Companion.setAppCode(code);
            // The progress bar stays visible here, because this screen doesn't hide it on the way
            // to HomeActivity.
            loadVersion(code, response.optJSONArray("fonts"));
        }, error -> {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
        request.setTag(REQ_TAG);
        requestQueue.add(request);
    }

    /**
     * The popups of version.json feed the update and rate dialogs; without them the app still opens.
     */
    private void loadVersion(String code, JSONArray fonts) {
        // An error and a missing "popups" object are both passed over, and the fonts are
        // downloaded either way.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppCore.getVersionUrl(code), null, response -> {
            JSONObject popups = response.optJSONObject("popups");
            if (popups != null) {
                JsonParser.updateVersionStateWithData(popups.toString());
            }
            downloadFonts(fonts);
        }, error -> downloadFonts(fonts));
        request.setTag(REQ_TAG);
        requestQueue.add(request);
    }

    /**
     * Each entry of "fonts" is {"name": file name the styles use, "url": font file}. The download
     * numbered fonts.length() opens HomeActivity; with no fonts it opens at once.
     */
    private void downloadFonts(JSONArray fonts) {
        int total = fonts == null ? 0 : fonts.length();
        if (total == 0) {
            // putExtras(getIntent()) copies this launch's extras, such as an opened chat push's
            // group, into HomeActivity.
            startActivity(new Intent(this, HomeActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        for (int i = 0; i < total; i++) {
            JSONObject font = fonts.optJSONObject(i);
            // A non-object entry still starts a task with an empty name and url, so every number
            // from 1 to total is used.
            String name = font == null ? "" : font.optString("name");
            String url = font == null ? "" : font.optString("url");
            // Numbered from 1. With three fonts the tasks get 1, 2 and 3 of 3.
            new FontUtils.DownloadFileFromURL(this, total, i + 1).execute(url, name);
        }
    }
}
