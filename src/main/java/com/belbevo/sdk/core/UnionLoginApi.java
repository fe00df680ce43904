/*
 * Declares one union-login call that takes an activity, channel user info and a listener, and
 * extends ICp.
 */
package com.belbevo.sdk.core;

import android.app.Activity;

import com.belbevo.sdk.channel.ChannelUserInfo;
import com.belbevo.sdk.channel.UnionLoginListener;
import com.belbevo.sdk.open.ICp;

/**
 * union login api interface
 */
public interface UnionLoginApi extends ICp {

    void doUnionLogin(Activity activity, ChannelUserInfo channelUserInfo, UnionLoginListener callback);

}
