/*
 * Binds a list of JSON strings, each holding a value, a description and a tag key, to rows that
 * show a title, a description and a switch. NotificationListFragment builds the adapter with the
 * menu's list, calls setParent so rows can reach a Context, and calls setCssInfo to fill the
 * padding and font fields. Padding is read only when a row view is made, while color, size and
 * font are read on every bind. Toggling a switch sends or deletes a OneSignal tag and stores the
 * new state through NotificationItemDao under the item's value.
 */
package com.jalrotec.tac.notification;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.parser.ParserConstants;
import com.jalrotec.tac.roomDb.AppDatabase;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; null is treated as an empty list.
     */
    private ArrayList<String> dataList;
    private AppDatabase appDatabase;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private int nFntSize;
    private String strFntName, strFntColor;
    private NotificationListFragment parent;

    NotificationListAdapter(ArrayList<String> list) {
        this.dataList = list ;
    }

    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_item, parent, false);
        ViewHolder vh = new NotificationListAdapter.ViewHolder(view);
        // Padding is fixed when a row view is made, so setCssInfo must run before rows exist for
        // its values to reach them.
        view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        appDatabase = AppDatabase.getAppDatabase(parent.getContext());
        return vh ;
    }

    @Override
    public void onBindViewHolder(NotificationListAdapter.ViewHolder holder, final int position) {
        if (dataList != null)
            holder.updateView(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (dataList != null)
            return dataList.size();
        return 0;
    }

    /**
     * A missing key throws, and every field after the failing read keeps its old value, which is
     * zero or null at first; with no color key, for example, the font name is set but the size and
     * all paddings are not.
     */
    void setCssInfo(JSONObject jsonObj) {
        try {
            String strPadding = jsonObj.getString(ParserConstants.PADDING_LEFT);
            this.strFntName = jsonObj.getString(ParserConstants.FONTNAME);
            this.strFntColor = jsonObj.getString(ParserConstants.COLOR);
            // Converted from a px string here and later applied as an sp text size.
            this.nFntSize = StringUtils.getRealValueFromPX(jsonObj.getString(ParserConstants.SIZE));

            // side index: 0 top, 1 right, 2 bottom, 3 left
            this.paddingLeft = JsonParser.getPadding(strPadding, 3);
            this.paddingRight = JsonParser.getPadding(strPadding, 1);
            this.paddingTop = JsonParser.getPadding(strPadding, 0);
            this.paddingBottom = JsonParser.getPadding(strPadding, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(ArrayList<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView tv_description;

        private Switch aSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            tv_description = itemView.findViewById(R.id.txt_description);
            aSwitch = itemView.findViewById(R.id.switch_button);
            aSwitch.setChecked(true);
        }

        void updateView(String strItem, final int position) {
            try {
                JSONObject obj = new JSONObject(strItem);
                // A missing key throws before any view changes, so a recycled row keeps its
                // previous text, switch state and listener.
                final String value = obj.getString(ParserConstants.VALUE);
                String description = obj.getString("description");
                // The channel flag decides first. A stored row can turn an enabled channel off but
                // never enable a disabled one: channel on with stored false shows off, and channel
                // off shows off whatever is stored.
                boolean isEnabled = AppCore.getInstance().getNotificationChannel(value);
                if (isEnabled && appDatabase.NotificationItemDao().getItem(value) != null) {
                    isEnabled = appDatabase.NotificationItemDao().getItem(value).isEnabled();
                }

                titleView.setText(value);
                titleView.setTextColor(ColorUtils.getARGBColorFromRGBA(strFntColor));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nFntSize);

                tv_description.setText(description);
                tv_description.setTextColor(ColorUtils.getARGBColorFromRGBA(strFntColor));
                if (description.isEmpty()) {
                    tv_description.setVisibility(View.GONE);
                } else {
                    tv_description.setVisibility(View.VISIBLE);
                }
                // parent must be set through setParent before the first bind, since its Context is
                // used here.
                FontUtils.requestDownload(strFntName, titleView, parent.getContext());
                tv_description.setTypeface(titleView.getTypeface());
                // detach the listener of a recycled row before setting the new state
                aSwitch.setOnCheckedChangeListener(null);
                // Without the detach above, this call would fire the old listener and push a tag
                // and a database write for the row's previous item.
                aSwitch.setChecked(isEnabled);
                // The listener reads the position back from this tag at click time.
                aSwitch.setTag(position);
                aSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
                    int index = (int) compoundButton.getTag();
                    String item = dataList.get(index);
                    try {
                        JSONObject obj1 = new JSONObject(item);
                        // A missing tag_key throws here, so neither OneSignal nor the database
                        // changes.
                        String tag_key = obj1.getString("tag_key");
                        String tag_value = obj1.getString(ParserConstants.VALUE);
                        if (b) {
                            OneSignal.sendTag(tag_key, "true");
                        } else {
                            OneSignal.deleteTag(tag_key);
                        }
                        // Stored under the value, not the tag key, which matches the lookup in
                        // updateView.
                        appDatabase.NotificationItemDao().updateItem(tag_value, b);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setParent(NotificationListFragment parent) {
        this.parent = parent;
    }
}
