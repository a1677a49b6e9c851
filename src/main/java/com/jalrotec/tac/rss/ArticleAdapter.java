/*
 * Shows a list of RSS items as one title row each and opens a detail fragment in the hosting
 * activity when a row is tapped. Row styling comes from a JSON object given to setCssInfo, which
 * fills the padding, font and colour fields. Each ViewHolder reads those fields once, when it is
 * built, so setCssInfo must run before rows are created for the style to apply. A tap also pushes
 * the tapped position onto the AppCore local stack.
 */
package com.jalrotec.tac.rss;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    private List<RssItem> articles;
    private int rowLayout;
    private HomeActivity mContext;
    /**
     * Passed straight to setPadding on each row title; setCssInfo fills them and a ViewHolder
     * reads them only in its constructor.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    private String feedFntName, feedFontColor;
    private int feedFntSize;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            // Style is applied once per holder, so a recycled holder keeps the style it was built
            // with, and a later setCssInfo only affects holders created afterwards.
            title.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            title.setTextColor(ColorUtils.getARGBColorFromRGBA(feedFontColor));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, feedFntSize);
            FontUtils.requestDownload(feedFntName, title, mContext);
        }
    }

    ArticleAdapter(List<RssItem> articles, int rowLayout, HomeActivity mContext) {
        this.articles = articles;
        this.rowLayout = rowLayout;
        this.mContext = mContext;
    }

    /**
     * Empties the same list object passed to the constructor but does not notify the RecyclerView
     * of the change.
     */
    void clearData() {
        if(articles != null) {
            articles.clear();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RssItem article = articles.get(position);
        Locale.setDefault(Locale.getDefault());
        holder.title.setText(article.getTitle().trim());
        //Set click action
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured at bind time, so the tap
            // still maps to the right item after the list shifts.
            showDetailPage(articles.get(holder.getAdapterPosition()));
            AppCore.getInstance().addLocalStackItem(holder.getAdapterPosition());
        });
    }

    private void showDetailPage(RssItem item) {
        RssDetailFragment detailFragment = RssDetailFragment.newInstance(item.getTitle(), item.getDescription(), item.getPermalink());
        mContext.addFragment(detailFragment, "RssDetailView_Frm");
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return articles == null ? 0 : articles.size();
    }

    /**
     * All four padding values come from the single "paddingLeft" string, picked by index in top,
     * right, bottom, left order (0, 1, 2, 3). A missing key throws JSONException, which is only
     * printed, so fields assigned before it change and later ones keep their old values. For
     * example, a missing "color" updates the font name but leaves colour, size and padding as they
     * were.
     */
    void setCssInfo(JSONObject cssInfo) {
        try {
            String padding = cssInfo.getString("paddingLeft");
            feedFntName = cssInfo.getString("fontName");
            feedFontColor = cssInfo.getString("color");
            // The converted value is later used as an SP text size in ViewHolder.
            feedFntSize = StringUtils.getRealValueFromPX(cssInfo.getString("fontSize"));
            paddingLeft = JsonParser.getPadding(padding, 3);
            paddingRight = JsonParser.getPadding(padding, 1);
            paddingTop = JsonParser.getPadding(padding, 0);
            paddingBottom = JsonParser.getPadding(padding, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the row position, not anything stored in the RssItem.
        return position;
    }

}
