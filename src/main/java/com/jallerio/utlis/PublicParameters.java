/*
 * Supplies two request parameters: the current Unix time in whole seconds as a decimal string, and
 * a 33-character random alphanumeric string drawn from SecureRandom.
 */
package com.jallerio.utlis;

import java.security.SecureRandom;

/**
 * <PRE>
 * 描述：此类用来设置交易密匙的公共参数功能
 * </PRE>
 */
public class PublicParameters {

    public static String getTimestamp(){
        // Integer division drops the milliseconds.
        long time= System.currentTimeMillis()/ 1000;
        String timeStr= String.valueOf(time);

        return timeStr;
    }

    public static String randomCharNum() {
        SecureRandom rand=new SecureRandom();
        StringBuilder strb=new StringBuilder();
        for(int i=0;i<=32;i++){    //生成33位随机字母或数字
            int j;
            do {
                // nextInt(75)+'0' spans '0' to 'z'. The loop draws again whenever it lands on a
                // punctuation code between '9' and 'A' or between 'Z' and 'a'.
                j=rand.nextInt(75)+'0';
            }
            while((j>'9'&&j<'A')
                    ||(j>'Z'&&j<'a'));

            strb.append((char)j).toString();

        }
        return strb.toString();
    }

}
