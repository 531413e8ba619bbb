/*
 * Supplies GroupItem members to the list in GroupActivity. Each row shows the member's name and
 * phone, and the arrow calls GroupActivity.removeUser with that member's id. The list passed to
 * setData is kept by reference and read on every call.
 */
package com.evlenor.evlenor.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenor.evlenor.GroupActivity;
import com.evlenor.evlenor.R;

import java.util.ArrayList;

public class GroupListView extends BaseAdapter {
    private LayoutInflater mInflater;
    private GroupActivity mContext;
    private ArrayList<GroupItem> groupList;

    static class ViewHolder {
        ImageView mArrow;
        TextView mPhone;
        TextView mName;
    }

    /**
     * The context must be a GroupActivity, because the cast fails for any other context.
     */
    public GroupListView(Context c){
        mInflater = LayoutInflater.from(c);
        mContext = (GroupActivity) c;
    }

    public void setData(ArrayList<GroupItem> poolList){
        groupList = poolList;
    }

    /**
     * The count reads groupList directly, so setData must run before the list view asks for it.
     */
    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_group_listview_row, null);
            holder = new ViewHolder();
            holder.mPhone = (TextView)convertView.findViewById(R.id.group_listview_phone);
            holder.mName = (TextView)convertView.findViewById(R.id.group_listview_name);
            holder.mArrow = (ImageView)convertView.findViewById(R.id.scrollview_row_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupItem member = groupList.get(position);
        holder.mName.setText(member.text);
        holder.mPhone.setText(member.phone);

        // Tags the arrow with the member so the click handler acts on the row shown at click time.
        holder.mArrow.setTag(member);

        // Removal uses the member's id, not the row position, so it does not depend on where the
        // row sits in the list.
        holder.mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupItem item = (GroupItem)v.getTag();
                mContext.removeUser(item.id);
            }
        });

        return convertView;
    }
}
