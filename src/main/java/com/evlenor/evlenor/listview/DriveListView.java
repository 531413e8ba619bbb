/*
 * Supplies DriveItem rows to a list hosted in MainActivity. setData stores the list, getView fills
 * a row from it with a cached view holder and alternating background colours, and the arrow on a
 * Group row passes that row's item to MainActivity.doSettings.
 */
package com.evlenor.evlenor.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenor.evlenor.MainActivity;
import com.evlenor.evlenor.R;

import java.util.ArrayList;

public class DriveListView extends BaseAdapter {

    private LayoutInflater mInflater;
    private MainActivity mContext;
    private ArrayList<DriveItem> mVenueList;
    private int[] colors = new int[]{0xff5ac8b6, 0xff80d2c3};

    static class ViewHolder {
        ImageView mArrow;
        ImageView mIcon;
        TextView mTxt;
    }

    /**
     * The context must be a MainActivity, because the cast fails for any other context.
     */
    public DriveListView(Context c){
        mInflater = LayoutInflater.from(c);
        mContext = (MainActivity) c;
    }

    /**
     * Keeps a reference to the caller's list and does not notify the list view, so the caller must
     * trigger a refresh.
     */
    public void setData(ArrayList<DriveItem> poolList){
        mVenueList = poolList;
    }

    @Override
    public int getCount() {
        // Before setData runs, the count is 0, so the list shows no rows.
        return (mVenueList != null) ? mVenueList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVenueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once, then reused through the holder stored in the
        // view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scrollview_row, null);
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
        if(venue.type==DriveItemType.Group){
            holder.mArrow.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the arrow's space, so Place and Group rows stay aligned.
            holder.mArrow.setVisibility(View.INVISIBLE);
        }
        // The click handler reads the item from this tag, so a reused view reports the item it
        // currently shows.
        holder.mArrow.setTag(venue);
        // Rows alternate colours: position 3 gives 3 % 2 = 1, the second colour, and position 4
        // gives 0, the first.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);

        if(venue.type==DriveItemType.Group) {
            holder.mArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriveItem item = (DriveItem)v.getTag();
                    mContext.doSettings(item);
                }
            });
        }

        return convertView;
    }
}
