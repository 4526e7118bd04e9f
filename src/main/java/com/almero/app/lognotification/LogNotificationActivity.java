/*
 * Shows a subsystem-restart alert once the activity is created. onCreate stores the application
 * context and calls SSRNotification, which reads the system property ssr.noti.start and maps its
 * value to a title and message. It then posts a status-bar notification and opens a dialog;
 * pressing OK dismisses the dialog and finishes the activity.
 */
package com.almero.app.lognotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;

public class LogNotificationActivity extends Activity {
    /**
     * DbgPrint and ErrPrint only log while this equals 1; any other value silences both.
     */
    private static final int mLog = 1;    
    private final static String SYS_RESET_REASON_MDM = "0xDA000041";
    private final static String SYS_RESET_REASON_LPASS = "0xDA000051";
    private final static String SYS_RESET_REASON_DSPS = "0xDA000061";
    private final static String SYS_RESET_REASON_RIVA = "0xDA000071";
    /**
     * Codes ending in R give the same title as their base code but a restart-pending message.
     */
    private final static String SYS_RESET_REASON_RIVA_RESET = "0xDA000071R";
    private final static String SYS_RESET_REASON_VENUS = "0xDA000091";
    private final static String SYS_RESET_REASON_MODEM = "0xDA0000A1";
    private final static String SYS_RESET_REASON_MODEM_RESET = "0xDA0000A1R";

    private NotificationManager mNotificationManager;
    private Context mContext;

    private final static String sTag = "LogNotificationActivity";
   
    private void SSRNotification(){
        String mSubsystem;
        String mTitle;
        String mMsg = "Shutdown or Restart Subsystem.";
        // A fixed ID means each new notify replaces the earlier SSR notification instead of adding
        // another.
        int ID = 0x111;

        // An unset property yields "0", which matches no constant and so takes the unknown
        // subsystem branch.
        mSubsystem = SystemProperties.get("ssr.noti.start", "0");
        DbgPrint( "SSR Prop : " + mSubsystem);

        // Matching is exact and case-sensitive, so "0xda000041" would also end up as unknown
        // subsystem.
        if(mSubsystem.equals(SYS_RESET_REASON_MDM)){
            mTitle = "MDM";            
        }else if(mSubsystem.equals(SYS_RESET_REASON_LPASS)){
            mTitle = "LPASS";
        }else if(mSubsystem.equals(SYS_RESET_REASON_DSPS)){
            mTitle = "DSPS";
        }else if(mSubsystem.equals(SYS_RESET_REASON_RIVA)){
            mTitle = "RIVA";
        }else if(mSubsystem.equals(SYS_RESET_REASON_VENUS)){
            mTitle = "VENUS";
        }else if(mSubsystem.equals(SYS_RESET_REASON_MODEM)){
            mTitle = "MODEM";        
        }else if(mSubsystem.equals(SYS_RESET_REASON_RIVA_RESET)){
            mTitle = "RIVA";
            mMsg = "Please wait, system will be restarted.";           
        }else if(mSubsystem.equals(SYS_RESET_REASON_MODEM_RESET)){
            mTitle = "MODEM";        
            mMsg = "Please wait, system will be restarted.";            
        }else{
            mTitle = "unknown subsystem";
            // The dialog message repeats the title, so it reads "unknown subsystem".
            mMsg = mTitle;        
        }
    
        int icon = 17302268;

        Notification notification = new Notification();
        notification.icon = icon;
        notification.when = 0;
        // Auto-cancel removes the notification from the status bar once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.sound = null;
        notification.tickerText = mTitle + " Reset";
            
        // Title and text are both the subsystem title plus " Reset", such as "MODEM Reset"; no
        // intent is attached.
        notification.setLatestEventInfo(mContext, mTitle + " Reset", mTitle + " Reset", null);
        // mContext must already be set, which onCreate does before calling this method.
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(ID, notification);
    
        // The dialog is built on the activity rather than mContext, because a dialog needs an
        // activity window.
        new AlertDialog.Builder(this)
            .setIcon(icon)
            .setTitle(mTitle + " Reset")
            .setMessage(mMsg)
            .setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                }
            })
            .show();

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before SSRNotification, which dereferences mContext.
        mContext = getApplicationContext();
        SSRNotification();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
   
    private void DbgPrint(String mMsg){
            if(mLog == 1) Log.i(sTag, mMsg);
    }
    
    private void ErrPrint(String mMsg){
            if(mLog == 1) Log.e(sTag, mMsg);
    }

}
