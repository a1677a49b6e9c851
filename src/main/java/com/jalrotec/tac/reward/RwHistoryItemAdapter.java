/*
 * Binds RwItem rows to the rwhistory_item layout in one of two modes fixed at construction.
 * History mode shows the redemption date and hides the detail arrow; list mode shows a tinted
 * arrow and dims rows whose cost exceeds the user's points. The constructor reads fonts, colours,
 * sizes and the singular and plural cost labels once from the reward settings JSON, and getView
 * applies them on every bind. Rows are recycled through a ViewHolder kept in the view tag, and the
 * count and items come straight from the caller's list.
 */
package com.jalrotec.tac.reward;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RwHistoryItemAdapter extends ArrayAdapter<RwItem> {

    /**
     * Suffixes placed after the cost number; the choice depends on whether the cost is exactly 1.
     */
    private String plural_msg;
    private String singular_msg;

    private String titleFontColor;
    private String titleFontName;
    private int titleFontSize;

    private String descFontColor;
    private String descFontName;
    private int descFontSize;

    private String costFontColor;
    private String costFontName;
    private int costFontSize;

    /**
     * Set only in list mode, while the date style below is set only in history mode, so each stays
     * null or 0 in the other mode.
     */
    private String arrowColor;

    private String dateFontColor;
    private String dateFontName;
    private int dateFontSize;

    /**
     * A "Type" value of 1 selects the punch-card label names; any other number selects the points
     * names.
     */
    private static final int PUNCH_SYSTEM = 1;

    private final Context mContext;
    /**
     * The caller's list, not a copy, so items the owner adds show up after notifyDataSetChanged.
     */
    private final ArrayList<RwItem> mArrayItems;

    private boolean mIsHistoryView;

    RwHistoryItemAdapter(Context context, ArrayList<RwItem> arrayItems, boolean isHistory) {
        // No layout id or items go to ArrayAdapter because getView inflates its own rows, which is
        // why getCount and getItem are overridden to read mArrayItems.
        super(context, -1);

        mContext = context;
        mArrayItems = arrayItems;

        // Must be assigned before parseUISettings, which uses it to choose the settings section.
        mIsHistoryView = isHistory;

        // here, need to parse UI settings
        parseUISettings();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rwhistory_item, null);

            holder = new ViewHolder();

            holder.logoView = convertView.findViewById(R.id.logoView);
            holder.txtItemName = convertView.findViewById(R.id.txt_itemName);
            holder.txtItemDesc = convertView.findViewById(R.id.txt_description);
            holder.txtItemCost = convertView.findViewById(R.id.txt_cost);

            holder.txtDateView = convertView.findViewById(R.id.text_dateinfo);

            holder.iconDetailView = convertView.findViewById(R.id.ic_detail);

            ViewHolder finalHolder1 = holder;
            // Makes the logo square at a fraction of the device width: a width of 1080 gives 1080
            // / 4.5 = 240 each way. It runs once per newly inflated row, so recycled rows keep
            // that size.
            holder.logoView.post(() -> {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) finalHolder1.logoView.getLayoutParams();
                lp.width = (int) (AppCore.getInstance().getDeviceWidth() / 4.5);
                lp.height = lp.width;

                finalHolder1.logoView.setLayoutParams(lp);
            });

            // Visibility is set only when a row is created, because the mode never changes for
            // this adapter and recycled rows already match.
            if (mIsHistoryView) {
                holder.iconDetailView.setVisibility(View.GONE);
                holder.txtDateView.setVisibility(View.VISIBLE);
            } else {
                holder.iconDetailView.setVisibility(View.VISIBLE);
                holder.txtDateView.setVisibility(View.GONE);
            }

            // store holder into view
            convertView.setTag(holder);

        } else {    // get view holder back
            holder = (ViewHolder) convertView.getTag();
        }

        // fill the item and show it.

        RwItem item = mArrayItems.get(position);

        holder.txtItemName.setText(item.strItemName);
        holder.txtItemDesc.setText(item.strDescription);

        // A non-integer string makes parseInt throw. "1" takes singular_msg, while "0" or "25"
        // take plural_msg.
        int nCost = Integer.parseInt(item.strCost);

        if (nCost == 1)
            holder.txtItemCost.setText(item.strCost + " " + singular_msg);
        else
            holder.txtItemCost.setText(item.strCost + " " + plural_msg);

        if (mIsHistoryView)
            holder.txtDateView.setText(item.strDate);

        // Without a URL the image the reused row showed before is cleared.
        if (item.strLogoUrl != null) {

            Uri imageUri = Uri.parse(item.strLogoUrl);

            // Picasso ties the load to this ImageView, so a newer load on a recycled row replaces
            // the older one; both callbacks do nothing.
            Picasso.get().load(imageUri).into(holder.logoView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            // Cancelling keeps a still-pending load for the row's previous item from landing after
            // the image is cleared.
            Picasso.get().cancelRequest(holder.logoView);
            holder.logoView.setImageDrawable(null);
        }

        holder.txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
        holder.txtItemName.setTextColor(ColorUtils.getARGBColorFromRGBA(titleFontColor));

        FontUtils.requestDownload(titleFontName, holder.txtItemName, getContext());

        holder.txtItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descFontSize);
        holder.txtItemDesc.setTextColor(ColorUtils.getARGBColorFromRGBA(descFontColor));

        FontUtils.requestDownload(descFontName, holder.txtItemDesc, getContext());

        holder.txtItemCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, costFontSize);
        holder.txtItemCost.setTextColor(ColorUtils.getARGBColorFromRGBA(costFontColor));

        FontUtils.requestDownload(costFontName, holder.txtItemCost, getContext());

        if (!mIsHistoryView) {
            holder.iconDetailView.setColorFilter(ColorUtils.getARGBColorFromRGBA(arrowColor));
        } else {
            holder.txtDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dateFontSize);
            holder.txtDateView.setTextColor(ColorUtils.getARGBColorFromRGBA(dateFontColor));

            FontUtils.requestDownload(dateFontName, holder.txtDateView, getContext());
        }

        // Both the enabled state and the alpha are set in every branch because rows are recycled;
        // otherwise a dimmed row reused for an affordable item would stay dimmed. In list mode,
        // cost 50 with 30 total points disables the row at 0.6 alpha, while cost 30 with 30 points
        // stays enabled.
        if (mIsHistoryView) {
            convertView.setEnabled(true);
            convertView.setAlpha(1.0f);
        } else {
            if (nCost <= AppCore.getInstance().getTotalRWPoints()) {
                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
            } else {
                convertView.setEnabled(false);
                convertView.setAlpha(0.6f);
            }
        }

        // Set on each bind so the captured position matches the item a recycled row now shows;
        // onItemClick is empty here.
        convertView.setOnClickListener(v -> onItemClick(position));

        return convertView;
    }

    @Override
    public int getCount() {
        // With a null list the view shows no rows instead of throwing.
        if (mArrayItems == null)
            return 0;

        return mArrayItems.size();
    }

    @Override
    public RwItem getItem(int position) {
        if (mArrayItems == null)
            return null;

        return mArrayItems.get(position);
    }

    /**
     * Reads Punch_Card_System.User_Punch_Card_System.Type to choose the Rewards_Card check-in
     * names used as cost labels. It then reads the Reward_Title, Reward_Description and
     * Reward_Cost styles from Redemption_History or Rewards_List, depending on the mode. A missing
     * key throws JSONException, caught below, so the fields after it keep their defaults. A
     * non-numeric Type throws NumberFormatException, which is not caught here.
     */
    private void parseUISettings() {
        String jsonString = AppCore.getInstance().getAppSettings().getRewardSettingJson();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONObject punch_Card_System = jsonObject.getJSONObject("Punch_Card_System");
            JSONObject user_Punch_Card_System = punch_Card_System.getJSONObject("User_Punch_Card_System");

            int nType = Integer.parseInt(user_Punch_Card_System.getString("Type"));

            JSONObject rewardsCard = jsonObject.getJSONObject("Rewards_Card");

            JSONObject titleCheckIn;

            if (nType == PUNCH_SYSTEM)
                titleCheckIn = rewardsCard.getJSONObject("Punch_Card_Check_In_Name");
            else     // Point System
                titleCheckIn = rewardsCard.getJSONObject("Points_Card_Check_In_Name");

            singular_msg = titleCheckIn.getString("Singular");
            plural_msg = titleCheckIn.getString("Plural");

            JSONObject rewards_List;

            if (mIsHistoryView) {
                rewards_List = jsonObject.getJSONObject("Redemption_History");

                JSONObject redeem_Date = rewards_List.getJSONObject("Redeem_Date");

                dateFontSize = redeem_Date.getInt("Font_size");
                dateFontColor = redeem_Date.getString("Color");
                dateFontName = redeem_Date.getString("Font");

            } else {
                rewards_List = jsonObject.getJSONObject("Rewards_List");

                JSONObject arrow = rewards_List.getJSONObject("Arrow");
                arrowColor = arrow.getString("Color");
            }

            JSONObject reward_Title = rewards_List.getJSONObject("Reward_Title");

            titleFontSize = reward_Title.getInt("Font_size");
            titleFontColor = reward_Title.getString("Color");
            titleFontName = reward_Title.getString("Font");

            JSONObject reward_Description = rewards_List.getJSONObject("Reward_Description");

            descFontSize = reward_Description.getInt("Font_size");
            descFontColor = reward_Description.getString("Color");
            descFontName = reward_Description.getString("Font");

            JSONObject reward_Cost = rewards_List.getJSONObject("Reward_Cost");

            costFontSize = reward_Cost.getInt("Font_size");
            costFontColor = reward_Cost.getString("Color");
            costFontName = reward_Cost.getString("Font");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(int position) {

    }


    /**
     * Subviews are looked up once per inflated row and stored in its tag, so rebinding a recycled
     * row skips findViewById.
     */
    static class ViewHolder {
        public ImageView logoView;
        TextView txtItemName;
        TextView txtItemDesc;
        TextView txtItemCost;

        TextView txtDateView;
        ImageView iconDetailView;
    }
}
