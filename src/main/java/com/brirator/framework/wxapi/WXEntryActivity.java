package com.brirator.framework.wxapi;

import android.app.Activity;

/**
 * WeChat's entry activity: WeChatApi's lifecycle callbacks hand its intent to WeChat and finish it.
 */
public class WXEntryActivity extends Activity {
}
