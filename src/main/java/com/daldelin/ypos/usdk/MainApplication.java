package com.daldelin.ypos.usdk;

import android.app.Application;

public class MainApplication extends Application {

	/** Set by SigninActivity once the POS host has answered the activation and the sign-in. */
	public static boolean isActiveDone = false;
	public static boolean isSigninDone = false;
}
