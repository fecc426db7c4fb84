/*
 * Feeds an ExpandableListView with countries as groups and each country's channels as children.
 * Counts, items and views all index into the caller's list, which is kept by reference rather than
 * copied, so changes to it appear through these methods. Group rows show the country name in the
 * layout's title view, and child rows are a single TextView holding the channel title. Recycled
 * views are reused as they are, and only their text is set again.
 */
package com.caltazo.livestream.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.ChannelCountry;

import java.util.List;

public class CountryChannelsAdapter extends BaseExpandableListAdapter {

    private List<ChannelCountry> mItems;

    private LayoutInflater mInflater;

    public CountryChannelsAdapter(Context context, List<ChannelCountry> items) {
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Asks the country for its channel list on every call, so each group's size always follows
        // that list.
        return mItems.get(groupPosition).getChannels().size();
    }

    @Override
    public ChannelCountry getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public Channel getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions: group ids run from 0 to n-1, and child ids start again at 0 in each
        // group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            // Group rows reuse the sport list item layout, and only its title view is filled.
            convertView = mInflater.inflate(R.layout.list_item_livescore_sport, parent, false);
        }

        TextView textGroup = (TextView) convertView.findViewById(R.id.title);
        textGroup.setText(getGroup(groupPosition).getCountry());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs this layout's root to be the TextView itself.
            convertView = mInflater.inflate(R.layout.list_item_ace_channel, parent, false);
        }

        ((TextView) convertView).setText(getChild(groupPosition, childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
