/*
 * Binds UpcomingEvent items to list_item_upcoming_event rows, using the same holder-in-tag
 * recycling as the channel matches list. Each bind fills the date, teams and league, and shows the
 * status view only for live events.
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
import com.caltazo.livestream.objects.UpcomingEvent;

import java.util.List;

public class UpcomingEventsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<UpcomingEvent> mData;

    /**
     * Caches a row's child views and is stored as the row's tag; a recycled row always carries
     * one, since there is one view type.
     */
    private class Holder {
        TextView mStatusView;
        TextView mDateTimeView;
        TextView mTeamsView;
        TextView mLeagueView;
        ImageView mFlagView;
    }

    public UpcomingEventsAdapter(Context context, List<UpcomingEvent> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UpcomingEvent getItem(int position) {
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
            // Inflated against the parent without attaching, so the root's layout params apply.
            convertView = mInflater.inflate(R.layout.list_item_upcoming_event, parent, false);
            holder = new Holder();
            holder.mStatusView = (TextView) convertView.findViewById(R.id.textview_status);
            holder.mDateTimeView = (TextView) convertView.findViewById(R.id.textview_date_time);
            holder.mTeamsView = (TextView) convertView.findViewById(R.id.textview_teams);
            holder.mLeagueView = (TextView) convertView.findViewById(R.id.textview_league);
            holder.mFlagView = (ImageView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        UpcomingEvent item = getItem(position);
        // Only the date goes into the date/time view here, with no time appended.
        holder.mDateTimeView.setText(item.getDate());
        holder.mTeamsView.setText(item.getTeams());
        holder.mLeagueView.setText(item.getLeague());

        // INVISIBLE rather than GONE keeps the status space reserved, so rows line up whether or
        // not the event is live. Setting the visibility on every bind clears whatever a recycled
        // row showed before.
        int statusVisibility = item.isLive() ? View.VISIBLE : View.INVISIBLE;
        holder.mStatusView.setVisibility(statusVisibility);

        return convertView;
    }

}
