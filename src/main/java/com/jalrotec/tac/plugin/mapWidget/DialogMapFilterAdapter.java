/*
 * Lists map filter categories, one row each, with the checked state, a pin image tinted in the
 * category colour, and the category name. Rows read all their state from filterList. Tapping a row
 * calls onCheckChangedCall with the position and the opposite of the stored checked value. The
 * base method does nothing, so a subclass has to update the list and refresh the rows before a tap
 * shows any change.
 */
package com.jalrotec.tac.plugin.mapWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.utils.ColorUtils;

import java.util.List;

public class DialogMapFilterAdapter extends RecyclerView.Adapter<DialogMapFilterAdapter.ViewHolder> {
    private List<FilterCategory> filterList;
    private Context context;

    public DialogMapFilterAdapter(List<FilterCategory> filterList, Context context){
        this.filterList = filterList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_map_filter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The checkbox only mirrors the model's value and is reset from filterList on every bind.
        holder.filterCheckBox.setChecked(filterList.get(position).isCheckBoxChecked());
        // The category's pin colour goes through ColorUtils.getARGBColorFromRGBA before it is used
        // as the image tint.
        holder.filterImage.setColorFilter(ColorUtils.getARGBColorFromRGBA(filterList.get(position).getPin_color()));
        holder.filterName.setText(filterList.get(position).getCategory_name());

        // A new listener is set on each bind, so a recycled row reports its current position. For
        // example, if item 2 is checked, a tap calls onCheckChangedCall(2, false).
        holder.constraintLayout.setOnClickListener(view -> {
            onCheckChangedCall(position, !filterList.get(position).isCheckBoxChecked());
        });

    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        CheckBox filterCheckBox;
        ImageView filterImage;
        TextView filterName;
        ConstraintLayout constraintLayout;

        ViewHolder(View itemView) {
            super(itemView);
            filterCheckBox = itemView.findViewById(R.id.checkbox_map_filter);
            filterImage = itemView.findViewById(R.id.img_map_filter);
            filterName = itemView.findViewById(R.id.tv_map_filter_name);
            constraintLayout = itemView.findViewById(R.id.constraint_main);
        }

    }

    /**
     * An override hook for the host. It is empty here, so the override decides how a tap changes
     * the model and when the rows redraw.
     */
    public void onCheckChangedCall(int position, boolean isChecked){}
}
