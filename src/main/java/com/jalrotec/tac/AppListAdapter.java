/*
 * Fills a RecyclerView with app entries, one list_item_app_list row per AppItem, showing each
 * app's name, its code and an icon fetched by Picasso. onCreateViewHolder creates the rows, and
 * onBindViewHolder fills them through ViewHolder.setItemInfo, which also stores the row's app
 * code. Tapping a row passes that code, with true, to the TACMainActivity given through setParent,
 * so setParent has to run before any row can be tapped. A null list shows as zero rows.
 */
package com.jalrotec.tac;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
  private List<AppItem> appItems;
  /**
   * Read by every row's click listener; it stays null until setParent is called.
   */
  private TACMainActivity parent;

  AppListAdapter(List<AppItem> appItems) {
    this.appItems = appItems;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.list_item_app_list, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    if (appItems != null) {
      viewHolder.setItemInfo(appItems.get(i));
    }
  }

  @Override
  public int getItemCount() {
    if (appItems != null) {
      return appItems.size();
    }
    return 0;
  }

  public void setParent(TACMainActivity parent) {
    this.parent = parent;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_app_name;
    private TextView tv_app_code;
    private ImageView iv_app_icon;

    /**
     * Rewritten on each bind, so the listener, set once per holder, always sends the code of the
     * item shown now.
     */
    private String app_code;

    ViewHolder(View itemView) {
      super(itemView);
      iv_app_icon = itemView.findViewById(R.id.img_thumbnail);
      tv_app_name = itemView.findViewById(R.id.txt_title);
      tv_app_code = itemView.findViewById(R.id.txt_code);
      itemView.setOnClickListener(v -> {
        parent.checkVaildAppID(app_code, true);
      });
    }

    void setItemInfo(AppItem appItem) {
      String appName = appItem.getApp_name();
      app_code = appItem.getApp_code();
      String appIcon = appItem.getApp_icon();
      // With no icon URL the image a recycled view showed before is cleared.
      if (appIcon != null) {
        Picasso.get().load(Uri.parse(appIcon)).into(iv_app_icon);
      } else {
        Picasso.get().cancelRequest(iv_app_icon);
        iv_app_icon.setImageDrawable(null);
      }
      tv_app_name.setText(appName);
      tv_app_code.setText(app_code);
    }
  }
}
