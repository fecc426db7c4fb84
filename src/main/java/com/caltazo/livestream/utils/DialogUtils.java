/*
 * Builds and shows Android AlertDialogs that send the user to an external URL through an
 * ACTION_VIEW intent. The instruction dialog also records a "don't show again" choice.
 * showSoftwareAlertDialog is the shared body behind the two download wrappers, which only supply a
 * localized name and a download URL from Urls. Each method creates and shows its dialog at once,
 * so it has to run on the UI thread with a Context that can host a dialog, normally an Activity.
 */
package com.caltazo.livestream.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltazo.livestream.R;

public class DialogUtils {

    /**
     * The localized warning text is a format string with softTitle substituted into its
     * placeholder. The negative button has no listener, so it only dismisses the dialog. The
     * positive button hands softUrl to whatever app handles ACTION_VIEW for it; if no app does,
     * startActivity throws ActivityNotFoundException.
     */
    public static void showSoftwareAlertDialog(final Context context, String softTitle, final String softUrl) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(context.getString(R.string.warning));
        adb.setMessage(String.format(context.getString(R.string.additional_soft_message), softTitle));
        adb.setNegativeButton(context.getString(R.string.cancel), null);
        adb.setPositiveButton(context.getString(R.string.download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(softUrl));
                context.startActivity(intent);
            }
        });
        adb.create().show();
    }

    /**
     * Reuses the generic dialog with a localized name and the download link that Urls builds from
     * MAIN_URL.
     */
    public static void showAceAlertDialog(Context context) {
        String softTitle = context.getString(R.string.acestream);
        showSoftwareAlertDialog(context, softTitle, Urls.ACESTREAM_URL);
    }

    /**
     * Same as showAceAlertDialog, with a different name resource and download link.
     */
    public static void showSopcastAlertDialog(Context context) {
        String softTitle = context.getString(R.string.sopcast);
        showSoftwareAlertDialog(context, softTitle, Urls.SOPCAST_URL);
    }

    /**
     * Unlike the software dialog, the caller supplies the title. setCancelable(false) stops a back
     * press or an outside tap from closing it, so the user must pick one of the two buttons.
     */
    public static void showLeavingAlertDialog(final Context context, String title, final String url) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(context.getString(R.string.reviews_leaving_message));
        adb.setCancelable(false);
        adb.setNegativeButton(context.getString(R.string.cancel), null);
        adb.setPositiveButton(context.getString(R.string.open_video), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        adb.create().show();
    }

    /**
     * Builds the content view in code: a vertical LinearLayout holding the instruction text and a
     * checkbox, padded with sizes read from dimension resources.
     */
    public static void showAcestreamInstructionsAlertDialog(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // getDimension returns pixels as a float, and the cast truncates it. The bottom padding is
        // left at zero.
        int paddingHorizontal = (int) context.getResources().getDimension(R.dimen.dialog_horizontal_padding);
        int paddingVertical = (int) context.getResources().getDimension(R.dimen.dialog_vertical_padding);
        layout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, 0);

        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setText(context.getString(R.string.instructions_acestream));
        layout.addView(tv);

        CheckBox cb = new CheckBox(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin reuses the vertical padding to separate the checkbox from the text above
        // it.
        params.setMargins(0, paddingVertical, 0, 0);
        cb.setLayoutParams(params);
        cb.setText(context.getString(R.string.dont_show));
        // The preference is written on every toggle, not when the dialog closes, so unticking the
        // box before closing restores the instructions.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means "don't show again"
                MyUtils.setShowInstructions(!isChecked);
            }
        });
        layout.addView(cb);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(context.getString(R.string.instructions));
        adb.setView(layout);
        // Cancel is a neutral button rather than a negative one; with no listener it just
        // dismisses the dialog.
        adb.setNeutralButton(context.getString(R.string.cancel), null);
        adb.setPositiveButton(context.getString(R.string.download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Urls.ACESTREAM_URL));
                context.startActivity(intent);
            }
        });
        adb.create().show();
    }
}
