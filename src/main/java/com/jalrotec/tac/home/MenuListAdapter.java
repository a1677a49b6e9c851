/*
 * Shows a list of menus as rows. Each row's title color, size, font and margins come from one
 * parent menu's css, and every row is styled the same way. Tapping a row asks the hosting
 * HomeActivity to act on that menu, then pushes the menu's id onto AppCore's local stack. The
 * outer setMenuInfo must run before any row is bound, because binding reads the parent menu's css.
 */
package com.jalrotec.tac.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.utils.FontUtils;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {
    private ArrayList<Menu> menuArrayList;
    private HomeActivity parent;
    private Menu parentMenu;

    /**
     * The context is cast to HomeActivity, so any other Context throws ClassCastException here.
     */
    public MenuListAdapter(ArrayList<Menu> menuArrayList, Context context) {
        this.menuArrayList = menuArrayList;
        parent = (HomeActivity) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list binds nothing, and getItemCount reports 0 for it, so no rows are requested.
        if (menuArrayList != null)
            holder.setMenuInfo(menuArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        if (menuArrayList != null)
            return menuArrayList.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeLayout container;
        private Menu menuInfo;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            container = itemView.findViewById(R.id.container);
            // The listener reads the menuInfo field when the tap happens, so a recycled holder
            // reports whichever menu it was last bound to.
            itemView.setOnClickListener(view -> {
                parent.menuActionInPage(menuInfo);
                AppCore.getInstance().addLocalStackItem(menuInfo.id);
            });
        }

        void setMenuInfo(Menu menuInfo) {
            this.menuInfo = menuInfo;
            titleView.setText(menuInfo.title);
            // parentMenu is null until the outer setMenuInfo runs, so binding before that call
            // throws NullPointerException.
            titleView.setTextColor(parentMenu.menu_css.fontColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parentMenu.menu_css.fontSize);
            FontUtils.requestDownload(parentMenu.menu_css.fontName, titleView, parent);

            // Copying the current params keeps the container's width and height, while the css
            // padding values become its margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getLayoutParams());
            layoutParams.setMargins(parentMenu.menu_css.paddingLeft, parentMenu.menu_css.paddingTop, parentMenu.menu_css.paddingRight, parentMenu.menu_css.paddingBottom);
            container.setLayoutParams(layoutParams);
            container.requestLayout();
        }
    }

    /**
     * This sets the style source for every row, unlike ViewHolder.setMenuInfo, which sets the
     * single menu a row shows.
     */
    public void setMenuInfo(Menu menuInfo) {
        parentMenu = menuInfo;
    }

    /**
     * This replaces the activity that receives row taps and font requests.
     */
    public void setParent(Context context) {
        parent = (HomeActivity) context;
    }
}
