/*
 * Feeds an ExpandableListView with one group per sport and, under each, that sport's entries, some
 * of which are league headers rather than games. getChildType picks a layout for each child from
 * isLeague, and getChildTypeCount declares two types, so the list recycles header rows and match
 * rows separately. getChildView then reuses the holder kept in the row's tag for that type. League
 * headers load their flag image through the shared Universal Image Loader instance with memory and
 * disk caching. Match rows show time, teams, score and status, with the status coloured dark red
 * for live games.
 */
package com.caltazo.livestream.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltazo.livestream.R;
import com.caltazo.livestream.objects.LiveScoreMatch;
import com.caltazo.livestream.objects.SportLiveScores;

import java.util.List;

public class SportLiveScoresAdapter extends BaseExpandableListAdapter {

    /**
     * Kept to resolve the dark_red colour resource for live statuses.
     */
    private Context mContext;

    private List<SportLiveScores> mItems;

    private LayoutInflater mInflater;

    /**
     * The ImageLoader singleton must be initialised with a configuration before displayImage
     * works; this adapter only fetches the instance.
     */
    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    public SportLiveScoresAdapter(Context context, List<SportLiveScores> items) {
        mContext = context;
        mItems = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoader.getInstance();
        // Options shared by every flag request: cache images in memory and on disk, and honour
        // EXIF orientation.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every entry from getAllMatches, league headers included, so child positions index
        // headers and matches alike.
        return mItems.get(groupPosition).getAllMatches().size();
    }

    @Override
    public SportLiveScores getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public LiveScoreMatch getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getAllMatches().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Group rows have one layout and no holder, so the title view is looked up on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_livescore_sport, parent, false);
        }

        TextView textGroup = (TextView) convertView.findViewById(R.id.title);
        textGroup.setText(getGroup(groupPosition).getSportName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        LiveScoreMatch match = getChild(groupPosition, childPosition);

        // The type picks the layout and holder. Because the child-type methods are overridden, any
        // convertView passed in comes from a row of the same type, so the tag cast matches.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 0:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_livescore_header, parent, false);
                    headerHolder = new HeaderHolder();
                    headerHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                    headerHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                headerHolder.titleView.setText(match.getLeague());
                // Universal Image Loader ties each request to its ImageView, so a recycled header
                // shows the newest league's flag rather than an earlier one.
                mImageLoader.displayImage(match.getLeagueFlag(), headerHolder.iconView, mOptions);
                break;

            case 1:
                ChildHolder childHolder;
                if (convertView == null) {
                    childHolder = new ChildHolder();
                    convertView = mInflater.inflate(R.layout.list_item_livescore_child, parent, false);
                    childHolder.timeView = (TextView) convertView.findViewById(R.id.time);
                    childHolder.team1View = (TextView) convertView.findViewById(R.id.team1);
                    childHolder.team2View = (TextView) convertView.findViewById(R.id.team2);
                    childHolder.scoreView = (TextView) convertView.findViewById(R.id.score);
                    childHolder.statusView = (TextView) convertView.findViewById(R.id.status);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }
                childHolder.timeView.setText(match.getMatchTime());
                childHolder.team1View.setText(match.getTeam1());
                childHolder.team2View.setText(match.getTeam2());
                childHolder.scoreView.setText(match.getScore());
                childHolder.statusView.setText(match.getStatus());

                // The colour is set in both branches so that a recycled row which showed a live
                // game does not keep red text for a match that is not live.
                if (match.isLive()) {
                    childHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.dark_red));
                } else {
                    childHolder.statusView.setTextColor(Color.BLACK);
                }
                break;

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        LiveScoreMatch match = getChild(groupPosition, childPosition);
        // 0 marks a league header and 1 a match row; both values must stay below
        // getChildTypeCount.
        return match.isLeague() ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts exist; adding a type requires raising this count.
        return 2;
    }

    /**
     * Views of a league header row: flag icon and league title.
     */
    class HeaderHolder {
        public ImageView iconView;

        public TextView titleView;
    }

    /**
     * Views of a match row: time, both teams, score and status.
     */
    class ChildHolder {
        public TextView timeView;

        public TextView team1View;

        public TextView team2View;

        public TextView scoreView;

        public TextView statusView;
    }

}
