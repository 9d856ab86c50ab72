// Stand-in for the Facebook Android SDK 3.x LoginButton (com.facebook.widget.LoginButton), inflated
// from a layout. A click opens the active session for read with the button's read permissions
// (a new active session if there is none or it is closed), or closes it when it is open. The
// opening activity hands the login result back through onActivityResult_2.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    session.closeAndClearTokenInformation();
                    return;
                }
                if (session == null || session.isClosed()) {
                    session = new Session(getContext());
                    Session.setActiveSession(session);
                }
                session.openForRead(new Session.OpenRequest((Activity) getContext()).setPermissions(readPermissions));
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        return session != null && session.onActivityResult((Activity) getContext(), requestCode, resultCode, data);
    }
}
