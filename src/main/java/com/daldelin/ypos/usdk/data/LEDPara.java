/*
 * LED binder handed out by getLed; it declares no members of its own.
 */
package com.daldelin.ypos.usdk.data;

import com.daldelin.ypos.usdk.aidl.AidlLed;

public class LEDPara extends AidlLed.Stub {
}
