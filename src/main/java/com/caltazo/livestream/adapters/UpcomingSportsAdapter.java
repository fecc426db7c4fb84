/*
 * Shows upcoming sports in a ListView, one row per UpcomingSport with its title and its
 * description text. A row is inflated once, and its three TextViews are looked up once and kept in
 * a Holder stored as the view's tag, so recycled rows skip findViewById. The row layout's status
 * view is hidden on every bind because these items carry no status.
 */
package com.caltazo.livestream.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.objects.UpcomingSport;

import java.util.List;

public class UpcomingSportsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<UpcomingSport> mData;

    /**
     * Cached child views of one row, kept as that row's tag.
     */
    private class Holder {
        TextView mStatusView;
        TextView mTitleView;
        TextView mDescView;
    }

    public UpcomingSportsAdapter(Context context, List<UpcomingSport> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UpcomingSport getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_upcoming_event, parent, false);
            holder = new Holder();
            holder.mStatusView = (TextView) convertView.findViewById(R.id.textview_status);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.textview_teams);
            holder.mDescView = (TextView) convertView.findViewById(R.id.textview_league);
            convertView.setTag(holder);
        } else {
            // A recycled view was inflated by this method, which set a Holder as its tag.
            holder = (Holder) convertView.getTag();
        }

        UpcomingSport item = getItem(position);
        // Hidden on every bind, not only at inflation, so a recycled row never shows a status.
        holder.mStatusView.setVisibility(View.GONE);
        holder.mTitleView.setText(item.getTitle());
        holder.mDescView.setText(item.getDesc());
        return convertView;
    }

}
