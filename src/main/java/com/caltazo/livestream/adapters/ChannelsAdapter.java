/*
 * Shows channels as plain text rows through ArrayAdapter. Once the shared RewardTimer reports it
 * has passed, every row from index 3 on is greyed out, while the first three rows stay black.
 */
package com.caltazo.livestream.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.RewardTimer;

import java.util.List;

public class ChannelsAdapter extends ArrayAdapter<Channel> {

    private RewardTimer mRewardTimer;

    private int mDisabledStateColor;

    public ChannelsAdapter(Context context, List<Channel> data, RewardTimer rewardTimer) {
        super(context, R.layout.list_item_ace_channel, 0, data);
        mRewardTimer = rewardTimer;
        // Light grey used for rows drawn as disabled.
        mDisabledStateColor = Color.parseColor("#E0E0E0");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a text view id of 0, ArrayAdapter treats the whole list_item_ace_channel root as
        // the TextView, so this cast depends on that layout being a single TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // With the timer passed, positions 0 to 2 stay enabled and 3 onwards are disabled; before
        // it passes, every row is enabled. Only the text colour changes here.
        boolean isEnabled = position < 3 || !mRewardTimer.isPassed();
        view.setTextColor(isEnabled ? Color.BLACK : mDisabledStateColor);
        return view;
    }

}
