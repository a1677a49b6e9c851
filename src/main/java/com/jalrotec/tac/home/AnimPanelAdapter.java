/*
 * Supplies one product_item row per Menu from a list it holds itself rather than from
 * ArrayAdapter's own storage, which is why getItem and getCount are overridden. getView inflates a
 * row when no recycled view is given. It styles the row's frame, title bar and detail icon once
 * from the item's KenburnSettings and caches the child views in a ViewHolder kept as the view's
 * tag. Every call then rebinds the title text, font, colour, size, bottom padding and alignment.
 * SuccessResponse is the callback contract that panels use to report that an image has been
 * handled.
 */
package com.jalrotec.tac.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.common.entities.KenburnSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;

import java.util.ArrayList;

public class AnimPanelAdapter extends ArrayAdapter<Menu> {

    private final Context mContext;
    private final ArrayList<Menu> mArrayItems;
    /**
     * Overwritten on each getView call with the settings of the item being bound; it is null until
     * the first call.
     */
    private KenburnSettings kenburnSettings;
    private int nWidth;

    public AnimPanelAdapter(Context context, ArrayList<Menu> arrayItems) {
        // The base adapter gets no items and no layout id; getView inflates product_item itself.
        super(context, -1);
        mContext = context;
        mArrayItems = arrayItems;
    }

    @Override
    public Menu getItem(int position) {
        // Reads the held list directly, so position must be in 0..getCount()-1.
        return mArrayItems.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        if (mArrayItems != null)
            return mArrayItems.size();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are built only when no recycled view is given. Every view, new or recycled, is
        // bound to the item at this position.
        // The panels of one menu share its KenburnSettings, so the item's are the adapter's.
        kenburnSettings = getItem(position).kbSettings;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_item, parent, false);

            ViewHolder holder = new ViewHolder();
            // mIndex records the position the row was first built for; recycled rows keep that
            // value.
            holder.mIndex = position;

            holder.contentView = (RelativeLayout) convertView.findViewById(R.id.contentView);

            holder.overlayView = (LinearLayout) convertView.findViewById(R.id.overlay_view);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The overlay border and radius come from kenburnSettings.
            gradientDrawable.setCornerRadius(kenburnSettings.kbBannerRadius);
            gradientDrawable.setStroke(kenburnSettings.kbBorderWidth, kenburnSettings.kbBorderColor);
            holder.overlayView.setBackground(gradientDrawable);

            int nSpace = kenburnSettings.kbBorderWidth;
            holder.imgViewContent = (ImageView) convertView.findViewById(R.id.content_img);
            holder.txtItemName = (TextView) convertView.findViewById(R.id.txt_itemName);
            holder.kenburnListView = (LinearLayout) convertView.findViewById(R.id.title_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.kenburnListView.getLayoutParams();
            // The title bar is inset by the border width on the left, right and bottom, so the
            // border stroke stays visible around it.
            params.setMargins(nSpace, 0, nSpace, nSpace);

            GradientDrawable shape = new GradientDrawable();
            // The title bar's corner radius is twenty times the banner radius, e.g. a radius of 3
            // gives 60.
            shape.setCornerRadius(kenburnSettings.kbBannerRadius * 20);
            shape.setStroke(kenburnSettings.kbBorderWidth, kenburnSettings.kbBorderColor);

            holder.kenburnListView.setBackground(shape);

            holder.kenburnListView.setLayoutParams(params);

            holder.titleContainer = (RelativeLayout) convertView.findViewById(R.id.title_Container);
            holder.detailIcon = (ImageView) convertView.findViewById(R.id.ic_detail);
            holder.detailIcon.setColorFilter(ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleColor));

            // Everything styled above happens only for new rows, so a recycled row keeps the
            // frame, margins and icon tint of the item it was first built for.
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
            Menu item = getItem(position);

            holder.txtItemName.setText(item.title);
            // The font name, colour and size come from the item's settings.
            String fontName = item.kbSettings.kbTitleFontName;
            FontUtils.requestDownload(fontName, holder.txtItemName, mContext);

            holder.txtItemName.setTextColor(ColorUtils.getARGBColorFromRGBA(kenburnSettings.kbTitleColor));
            holder.txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, kenburnSettings.kbTitleFontSize);

            LinearLayout panel_view = (LinearLayout) convertView.findViewById(R.id.anim_panel);

            // Only the final position has no bottom gap: with 3 items, positions 0 and 1 get
            // panelCellPaddingBottom and position 2 gets 0.
            boolean lastCell = isLastCell(position);

            if (lastCell) {
                holder.contentView.setPadding(0, 0, 0, 0);
            } else {

                holder.contentView.setPadding(0, 0, 0, kenburnSettings.panelCellPaddingBottom);
            }

            // The match is case-sensitive: only "Center" and "Left" are recognised, and any other
            // value, including "center", aligns the title to the end.
            if (kenburnSettings.kbTitleAlign.equals("Center")) {
                holder.txtItemName.setGravity(Gravity.CENTER);
            } else if (kenburnSettings.kbTitleAlign.equals("Left")) {
                holder.txtItemName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                holder.txtItemName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        return convertView;
    }

    /**
     * True only when pos is the last index of the held list; with an empty list getCount()-1 is
     * -1, which no position equals.
     */
    private boolean isLastCell(int pos) {
        if (pos == getCount() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reported for each panel whose image has finished loading, failed or is absent;
     * AnimPanelsFragment counts these calls to know when every panel is ready.
     */
    public interface SuccessResponse {
        void onSuccess();
    }


    /**
     * Caches a row's child views so a recycled row is rebound without repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        int mIndex;
        RelativeLayout contentView;
        LinearLayout overlayView;
        LinearLayout kenburnListView;
        RelativeLayout titleContainer;
        TextView txtItemName;
        ImageView imgViewContent;
        ImageView detailIcon;
    }
}
