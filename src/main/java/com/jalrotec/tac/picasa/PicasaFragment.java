/*
 * Shows the images of one album in a three-column staggered grid and opens a full-screen gallery
 * when an image is tapped. newInstance stores the album id in the arguments, and onCreate reads it
 * back. onCreateView then inflates the layout, shows the host's progress indicator and starts
 * LoadMediaContents. That request's callback fills mData from the returned JSON, builds the
 * adapter, and hides the progress indicator on success or on error. Free rotation is allowed while
 * the view exists, and portrait is requested again when the view is destroyed or the fragment
 * detaches.
 */
package com.jalrotec.tac.picasa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalrotec.tac.R;
import com.jalrotec.tac.api.error.ErrorEntity;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.AsyncCallback;
import com.jalrotec.tac.app.DataSource;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.common.style.TACDialog;
import com.jalrotec.tac.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicasaFragment extends HomeFragment implements AbsListView.OnScrollListener {

    /**
     * Keys for the fragment arguments and for the extras handed to FullscreenGalleryActivity.
     */
    private static final String ARG_ALBUM_ID = "album_id";
    private static final String TAG = "PicasaFragment";
    private static final String ARG_LOAD_TYPE = "load_type";
    private static final String ARG_MEDIA_PARAM = "media_contents";
    private static final String ARG_INDEX = "cur_index";
    private String album_id;
    /**
     * Holds one MediaContent per link in the response's "data" array. Each result clears and
     * refills it, and the whole list goes to the full-screen gallery.
     */
    private ArrayList<MediaContent> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OnFragmentInteractionListener mListener;
    private PicasaItemAdapter mAdapter;
    private HomeActivity mActivity;
    /**
     * Set by onScroll when the last item is on screen; once it is true, onScroll stops checking.
     */
    private boolean mHasRequestedMore;

    public PicasaFragment() {
    }

    /**
     * The album id goes into the arguments rather than a constructor parameter, so it is still
     * there if the system recreates the fragment.
     */
    public static PicasaFragment newInstance(String pAlbumId) {
        PicasaFragment fragment = new PicasaFragment();

        Bundle args = new Bundle();
        args.putString(ARG_ALBUM_ID, pAlbumId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were set, album_id stays null and is sent that way as the album_id
            // header.
            album_id = getArguments().getString(ARG_ALBUM_ID);
            Log.w("PICASA_URL", "https://platform.galleryservice.example/api/getGooglePhotos?");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivity != null) {
            mActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host to be a HomeActivity. The reference is kept so the
        // orientation can be set back to portrait in onDestroyView and onDetach.
        mActivity = (HomeActivity) getActivity();
        if (mActivity != null) {
            //Auto-rotation
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        View view = inflater.inflate(R.layout.fragment_picasa, container, false);
        mRecyclerView = view.findViewById(R.id.picasagrid_view);
        // The progress indicator is shown before the request starts, and either callback hides it
        // again.
        parentActivity.showProgress(true);
        LoadMediaContents();

        return view;
    }

    /**
     * Sends the stored Google Photos access token and the album id as headers. The response
     * arrives in the callback, which rebuilds the grid and its adapter on each result.
     */
    private void LoadMediaContents() {
        AsyncCallback<String> callback = new AsyncCallback<String>() {
            @Override
            public void onResult(String pResult) {
                // Clearing first makes a repeated result replace the list rather than append to
                // it.
                mData.clear();
                try {

                    JSONObject jsonObj = new JSONObject(pResult);

                    // Getting imagelinks node data
                    JSONArray links = jsonObj.getJSONArray("data");

                    for (int i = 0; i < links.length(); i++) {

                        // Every array entry must be a string. Any other type throws, and the catch
                        // below handles it, leaving mData with the entries added so far and no new
                        // adapter set.
                        String c = (String) links.get(i);
                        mData.add(new MediaContent(c));
                        Log.d("imageurl", c);
                    }

                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    // This anonymous subclass keeps the adapter's own click handling and then
                    // opens the full-screen view at the tapped position.
                    mAdapter = new PicasaItemAdapter(getContext(), mData) {
                        @Override
                        public void onItemClick(int position) {
                            super.onItemClick(position);
                            goToFullScreenView(position);
                        }
                    };
                    mRecyclerView.setAdapter(mAdapter);
                } catch (final Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + pResult + "\"");
                }
                parentActivity.showProgress(false);
            }

            @Override
            public void onError(ErrorEntity pError, Throwable pThrowable) {
                super.onError(pError, pThrowable);
                // The dialog is shown only while the fragment is still attached when the error
                // arrives.
                if (getActivity() != null) {
                    TACDialog.showDialog(getActivity(),
                            getActivity().getString(R.string.error),
                            ErrorEntity.getErrorMessage(
                                    getActivity().getApplicationContext(),
                                    pError.getType()), () -> {
                            }, false);
                }
                // The progress indicator is hidden even when the fragment is detached and no
                // dialog was shown.
                parentActivity.showProgress(false);
            }
        };

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AppCore.getInstance().getAppSettings().getGooglePhotosAccessToken());
        headers.put("album_id", album_id);
        DataSource.getInstance().getGooglePhotos("https://platform.galleryservice.example/api/getGooglePhotos?", headers, callback);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mActivity != null) {
            mActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        Log.d(TAG, "" + "onScroll firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);

        // Marks once that the last item has scrolled into view
        if (!mHasRequestedMore) {
            // For example, with the first visible item at 10, 5 visible and 15 in total, 10 + 5 >=
            // 15, so the end of the list is on screen.
            boolean lastItem = (firstVisibleItem + visibleItemCount >= totalItemCount);

            if (lastItem) {
                Log.d(TAG, "" + "onScroll lastInScreen - so load more");
                mHasRequestedMore = true;
            }
        }
    }

    /**
     * Callback for passing interactions in this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void goToFullScreenView(int pPosition) {
        // Passes the tapped index, load type 1 and the whole mData list. The list is sent as a
        // parcelable list extra, so MediaContent has to be Parcelable.
        Intent intent = new Intent(parentActivity, FullscreenGalleryActivity.class);
        intent.putExtra(ARG_INDEX, pPosition);
        intent.putExtra(ARG_LOAD_TYPE, 1);
        intent.putParcelableArrayListExtra(ARG_MEDIA_PARAM, mData);
        parentActivity.startActivity(intent);
    }
}
