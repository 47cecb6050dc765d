/* Stand-in for the Facebook SDK's LoginButton, which no registry here serves: a sign-in service is
 * not rebuilt. A plain button; clicking it signs nobody in. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }
}
