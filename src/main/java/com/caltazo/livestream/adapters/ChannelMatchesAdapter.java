/*
 * Binds a list of ChannelMatch objects to rows inflated from list_item_channel for a ListView.
 * getView reuses recycled rows through a Holder kept in each row's tag, so the findViewById
 * lookups run only when a row is first inflated. Each bind then fills the status, date and time,
 * teams and league from the item at that position. The list given to the constructor is kept by
 * reference, and getCount and getItem read it directly.
 */
package com.caltazo.livestream.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.objects.ChannelMatch;

import java.util.List;

public class ChannelMatchesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ChannelMatch> mData;

    /**
     * Caches a row's child views; it is stored as the row's tag so that binding a recycled row
     * skips the view lookups.
     */
    private class Holder {
        TextView mStatusView;
        TextView mDateTimeView;
        TextView mTeamsView;
        TextView mLeagueView;
        ImageView mFlagView;
    }

    public ChannelMatchesAdapter(Context context, List<ChannelMatch> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChannelMatch getItem(int position) {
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
            // Passing the parent with attachToRoot false lets the layout's root params apply while
            // leaving attachment to the ListView.
            convertView = mInflater.inflate(R.layout.list_item_channel, parent, false);
            holder = new Holder();
            holder.mStatusView = (TextView) convertView.findViewById(R.id.textview_status);
            holder.mDateTimeView = (TextView) convertView.findViewById(R.id.textview_date_time);
            holder.mTeamsView = (TextView) convertView.findViewById(R.id.textview_teams);
            holder.mLeagueView = (TextView) convertView.findViewById(R.id.textview_league);
            holder.mFlagView = (ImageView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the Holder set when it was inflated, because this adapter has
            // a single view type.
            holder = (Holder) convertView.getTag();
        }

        ChannelMatch item = getItem(position);
        holder.mStatusView.setText(item.getStatus());
        // Date and time are joined with one space, so a date of "12.05" and a time of "20:45" show
        // as "12.05 20:45".
        holder.mDateTimeView.setText(item.getDate() + " " + item.getTime());
        holder.mTeamsView.setText(item.getTeams());
        holder.mLeagueView.setText(item.getLeague());
        return convertView;
    }

}
