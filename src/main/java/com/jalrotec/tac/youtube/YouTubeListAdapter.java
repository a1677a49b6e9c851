/*
 * Binds a list of YouTube playlist item snippets to RecyclerView rows, each with a thumbnail, a
 * title and an optional arrow. The owning fragment passes styling in as JSON strings through
 * setContentInfo, setArrowCss and setPaddingInfo, then passes the list through setVideoList. Style
 * fields are read each time a row is bound, while padding is applied only when a row view is
 * created, so both should be set before the list arrives. Row taps call back into the fragment
 * given to setParent, which must be set before any row is bound or tapped.
 */
package com.jalrotec.tac.youtube;

import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class YouTubeListAdapter extends RecyclerView.Adapter<YouTubeListAdapter.ViewHolder> {

    /**
     * Null until setVideoList runs; null is treated as an empty list by both getItemCount and
     * onBindViewHolder.
     */
    private ArrayList<PlaylistItemSnippet> playListSnippet;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private String contentBgColor;
    private String contentFntColor;
    private String contentFntName;
    private int contentFntSize;

    private boolean hideArrow;
    private String arrowColor;
    private int arrowSize;

    private YouTubeListFragment parent;

    /**
     * Padding starts at zero, and all style strings stay null until their setters run.
     */
    YouTubeListAdapter(ArrayList<PlaylistItemSnippet> snippet) {
        playListSnippet = snippet;
        paddingLeft = 0;
        paddingBottom = 0;
        paddingRight = 0;
        paddingTop = 0;
    }

    public void setParent(YouTubeListFragment parentFragment) {
        parent = parentFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_youtube, parent, false);
        // Padding is fixed here at creation, so a padding change made later reaches only rows
        // created afterwards, not recycled ones.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (playListSnippet != null) {
            holder.setVideoInfo(playListSnippet.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return playListSnippet != null ? playListSnippet.size() : 0;
    }

    void setVideoList(ArrayList<PlaylistItemSnippet> playList) {
        playListSnippet = playList;
        notifyDataSetChanged();
    }

    void setPaddingInfo(String margin) {
        // getPadding indices 0, 1, 2 and 3 are assigned to top, right, bottom and left
        // respectively.
        paddingLeft = JsonParser.getPadding(margin, 3);
        paddingRight = JsonParser.getPadding(margin, 1);
        paddingTop = JsonParser.getPadding(margin, 0);
        paddingBottom = JsonParser.getPadding(margin, 2);
    }

    /**
     * color, fontName and fontSize are required keys; a missing one throws, is printed, and leaves
     * every later field unchanged while earlier fields keep their new values. backgroundColor
     * falls back to white.
     */
    void setContentInfo(String content) {
        try {
            JSONObject contentObject = new JSONObject(content);
            contentBgColor = contentObject.optString("backgroundColor", "#FFFFFF");
            contentFntColor = contentObject.getString("color");
            contentFntName = contentObject.getString("fontName");
            contentFntSize = StringUtils.getRealValueFromPX(contentObject.getString("fontSize"));

            // The "paddingLeft" value is split into all four sides; whichever of this method and
            // setPaddingInfo runs last decides the padding.
            String padding = contentObject.getString("paddingLeft");
            paddingLeft = JsonParser.getPadding(padding, 3);
            paddingRight = JsonParser.getPadding(padding, 1);
            paddingTop = JsonParser.getPadding(padding, 0);
            paddingBottom = JsonParser.getPadding(padding, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void setArrowCss(String css) {
        try {
            JSONObject cssObject = new JSONObject(css);
            arrowColor = cssObject.optString("arrowColor", "#000000");
            hideArrow = cssObject.optBoolean("hideArrow", false);
            // The px string is converted to a value and then to dp; setVideoInfo resizes the arrow
            // only when the result is above 0.
            arrowSize = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssObject.optString("fontSize", "0px")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private String videoTitle;
        private String videoID;
        private TextView titleView;
        private ImageView thumbView;
        private ImageView arrowView;
        private View view;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            thumbView = itemView.findViewById(R.id.img_thumbnail);
            titleView = itemView.findViewById(R.id.txt_title);
            arrowView = itemView.findViewById(R.id.img_arrow);
            // The tap uses the id and title from the holder's latest bind, and pushes the row's
            // adapter position onto AppCore's local stack so the fragment can replay the click
            // later.
            view.setOnClickListener((view) -> {
                parent.showVideo(videoID, videoTitle);
                AppCore.getInstance().addLocalStackItem(getAdapterPosition());
            });
        }

        void setVideoInfo(PlaylistItemSnippet playItem) {
            videoTitle = playItem.getTitle();
            // Overwritten on every bind, so a recycled holder always opens the item it currently
            // shows.
            videoID = playItem.getResourceId().getVideoId();
            // Any failure in the thumbnail lookup chain is caught here, so the title and colours
            // below are still applied.
            try {
                String url = playItem.getThumbnails().getDefault().getUrl();
                if (url != null) {
                    Picasso.get().load(Uri.parse(url)).into(thumbView);
                } else {
                    // Cancelling first stops an earlier load, started for this recycled view, from
                    // filling the cleared image.
                    Picasso.get().cancelRequest(thumbView);
                    thumbView.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleView.setText(videoTitle);
            titleView.setTextColor(ColorUtils.getARGBColorFromRGBA(contentFntColor));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFntSize);
            FontUtils.requestDownload(contentFntName, titleView, parent.getContext());

            ConstraintLayout.LayoutParams titleLayoutParam = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();

            // The title's layout params are reapplied in both branches after the arrow's
            // visibility has changed.
            if (hideArrow) {
                arrowView.setVisibility(View.GONE);
                titleView.setLayoutParams(titleLayoutParam);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                if (arrowColor != null)
                    arrowView.setColorFilter(ColorUtils.getARGBColorFromRGBA(arrowColor));
                ConstraintLayout.LayoutParams arrowLayoutParam = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
                // A size of 0 or less keeps the arrow size from the layout.
                if (arrowSize > 0) {
                    arrowLayoutParam.width = arrowSize;
                    arrowLayoutParam.height = arrowSize;
                }
                arrowView.setLayoutParams(arrowLayoutParam);
                titleView.setLayoutParams(titleLayoutParam);
            }

            view.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentBgColor));
        }
    }
}
