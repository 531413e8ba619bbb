/*
 * Supplies DriveItem rows to the list in ToEditActivity through the group_edit_row layout. Each
 * row shows icon and title, shows the arrow only for Group items and alternates two background
 * colours. A tap anywhere on a row sends that row's position to the activity's itemEditDialog.
 */
package com.evlenor.evlenor.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenor.evlenor.R;
import com.evlenor.evlenor.preferences.ToEditActivity;

import java.util.ArrayList;

public class ToEditListView extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<DriveItem> mVenueList;
    private int[] colors = new int[]{0xff5ac8b6, 0xff80d2c3};
    ToEditActivity activity;

    static class ViewHolder {
        ImageView mArrow;
        ImageView mIcon;
        TextView mTxt;
    }

    /**
     * The context must be a ToEditActivity, because the cast fails for any other context.
     */
    public ToEditListView(Context c){
        mInflater = LayoutInflater.from(c);
        activity = (ToEditActivity) c;
    }

    /**
     * Only the reference is stored. The caller refreshes the list view after changing or replacing
     * the list.
     */
    public void setData(ArrayList<DriveItem> poolList){
        mVenueList = poolList;
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so the list can be shown before data arrives.
        return (mVenueList != null) ? mVenueList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVenueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When there is no view to reuse, a row is inflated and its icon, title and arrow are
        // cached in a holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_edit_row, null);
            holder = new ViewHolder();
            holder.mIcon = (ImageView)convertView.findViewById(R.id.scrollview_row_icon);
            holder.mTxt = (TextView)convertView.findViewById(R.id.scrollview_row_title);
            holder.mArrow = (ImageView)convertView.findViewById(R.id.scrollview_row_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DriveItem venue = mVenueList.get(position);
        holder.mTxt.setText(venue.text);
        holder.mIcon.setImageDrawable(venue.icon);
        if(venue.type== DriveItemType.Group){
            holder.mArrow.setVisibility(View.VISIBLE);
        }else{
            holder.mArrow.setVisibility(View.INVISIBLE);
        }
        holder.mArrow.setTag(venue);
        // Example: with two colours, positions 0, 1, 2 get the first, second and first colour.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);

        // The listener is replaced on every bind, so the position passed to itemEditDialog matches
        // the row shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.itemEditDialog(position);
            }
        });

        return convertView;
    }
}
