package com.common.toolkit;

import android.content.Context;

import java.util.Locale;

public class RequestParams{
    
    public static String buildQueryParams(Context context){
        String channelValue = CommonUtil.getMetaData(context, "UMENG_CHANNEL")
                .toString();
        String params = "&vn=" + CommonUtil.getVersionName(context) + "&ch="
                + channelValue + "&invc=0&lang="
                + Locale.getDefault().getLanguage() +"&pkg="+context.getPackageName();
        return params;
    }
}
