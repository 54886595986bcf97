package com.wellebex.base;

import android.content.Context;
import android.os.Build;

import com.example.testjni.KeyJniUtils;
import com.wellebex.a.b;
import com.wellebex.b.a;
import com.wellebex.jresplus.security.gm.GMCryptoUtil;
import com.wellebex.jresplus.security.gm.util.GmBase64Util;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HsSysInfoUtils {
    /**
     * Insertion order sets field order in every output string. Calling put again on an existing
     * key keeps its first position, so a second init keeps the original order.
     */
    private Map<String, a> infos = new LinkedHashMap<>();
    private static Context mContext;
    private static HsSysInfoUtils instance;
    public static final String version = "V1.0.1";

    private HsSysInfoUtils(){
        super();
    }
    /**
     * 初始化获取数据的方法
     */
    public void init(Context context){
        // The Context is held statically for all later collectors. The call order below sets the
        // map order, and so the order of fields in every output.
        mContext = context;
        //初始化国密的编码格式 UTF-8
        GMCryptoUtil.gmCharset = "UTF-8";
        //初始化国密的平台参数 android
        GmBase64Util.mode = "android";
        getICCID();
        getIMSI();
        getDeviceNumber();
        getTel();
        getMAC();
        getMeid();
        getImei();
        getDeviceType();
        getDeviceName();
        getOs();
        getAddress();
        getIp();
        getDate();
    }

    /**
     * 单例模式
     */
    public static synchronized HsSysInfoUtils getInstance(){
        if (instance == null){
            instance = new HsSysInfoUtils();
        }
        return instance;
    }

    private a getSysInfo(String code){
        return infos.get(code);
    }

    private boolean isGetTel(){
        a info = new a();
        // This throws if "tel" was never collected. It returns true only when the stored phone
        // number was read successfully.
        info = infos.get("tel");
        return info.b  == 0;
    }

    private void setTel(String tel){
        a info = new a();
        info.a = tel;
        info.b = 0;
        info.c = "手机号码";
        infos.put("tel",info);
    }

    /**
     * 获取设备信息
     */
    public String getSysInfo(){
        String result = "";
        for (a temp :infos.values()) {
            if (temp.b == 0){
                // Entries are prepended, so the output lists fields in reverse insertion order,
                // and a failed field keeps its slot as an empty "@". Example: "A" collected, then
                // a failed field, gives "@A" then "@@A", and finally "5@@A".
                result = "@"+temp.a+result;
            }else {
                result = "@"+result;

            }
        }
        result = "5"+result;
        try {
            // If the RSA step throws, the plaintext string from the loop is kept and only the SM4
            // step below is applied to it.
            PublicKey rsaKey = b.a(new String(com.wellebex.a.a.a(KeyJniUtils.getKeyStr())));
            //公钥加密设备信息
            byte[] encodeData = b.a(result.getBytes(), rsaKey);
            result = com.wellebex.a.a.a(encodeData);
        }catch (Exception e){

            e.printStackTrace();
        }
        //国密加密
        result = GMCryptoUtil.SM4Encrypt("wellebex@1@"+result, new String(com.wellebex.a.a.a(KeyJniUtils.getGmKeyStr())));
        return result;
    }

    private String jieMiTest(String privateKey, String result){
        try {
            String result2 = GMCryptoUtil.SM4Decrypt(result, new String(com.wellebex.a.a.a(KeyJniUtils.getGmKeyStr())));
            PrivateKey pk = b.b(privateKey);
            //rsa解密算法
            byte[] bytes2 = b.a(com.wellebex.a.a.a(result2), pk);
            return  new String(bytes2);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 数据采集方法2
     */
    public String getSysInfoCompletion(){
        String companityInfo = "";
        String result = "";
        for (a temp :infos.values()) {
            // Status flags are prepended in the same reverse order as the values below. Example:
            // flags 0 then 1 give "10", then "10@V1@5@".
            companityInfo = temp.b+companityInfo;
        }
        companityInfo = companityInfo+"@V1@5@";
        //【|】从第二开始截取
        for (a temp :infos.values()) {

            if (temp.b == 0){

                result = "@"+temp.a+result;

            }else {
                result = "@"+result;
            }
        }
        // This drops only the first "@" so the values follow the "@V1@5@" header directly. A
        // leading failed field still leaves an empty slot after that header.
        if (!result.isEmpty()){
            result = result.substring(1, result.length());
        }
        result = companityInfo+result;
        String gm = GMCryptoUtil.SM4Encrypt(result, new String(com.wellebex.a.a.a(KeyJniUtils.getGmKeyStr())));
        return gm;
    }


    /**
     * 获取设备信息采集的异常类型
     */
    public String getAbnormalType(){
        String result = "";
        boolean iserror = false;
        for (a temp :infos.values()) {
            // Result is "3" when some fields failed and some succeeded, "1" when every field
            // failed, and "0" when none failed or the map is empty. The flag is set by any
            // successful field.
            if (temp.b == 1){
                result = temp.c+"获取失败,"+result;
            }else {
                iserror = true;
            }
        }
        if (!result.isEmpty() && iserror){
            result = "3";
        }else if (!result.isEmpty() && !iserror){
            result = "1";
        }

        if (result.isEmpty()){
            result = "0";
        }
        return result;
    }

    /**
     * 获取设备信息采集详细错误原因
     */
    public String getDetailError(){
        String result = "";
        for (a temp :infos.values()) {
            if (temp.b == 1){
                // Failure labels are prepended, so they appear in reverse collection order. The
                // trailing "," is trimmed below. Example: "IMSI获取失败,ICCID获取失败".
                result = temp.c+"获取失败,"+result;
            }
        }
        int i = result.lastIndexOf(",");
        if (i != -1){
            result = result.substring(0,i);
        }
        return result;
    }


    /**
     * 采集时间
     */
    private a getDate(){
        a info = new a();
        long time = 0;
        time = System.currentTimeMillis();
        // The else branch can only run if the clock reads exactly 0.
        if (time != 0){
            info.a = com.wellebex.c.a.a(time);
            info.b = 0;
            info.c = "信息采集时间";
        }else {
            info.b = 1;
            info.c = "信息采集时间";
        }
        infos.put("time",info);
        return info;
    }


    /**
     * 获取移动终端IP
     */
    private a getIp(){
        a info = new a();

        try {
            String ip = com.wellebex.c.a.a(mContext);
            // A null or empty IP marks the field as failed. A result longer than 39 characters is
            // cut to 39. If the lookup throws, no "ip" entry is stored at all.
            if (ip == null || ip.isEmpty()){
                info.b = 1;
                info.c = "移动终端IP";
                infos.put("ip",info);
            }else {
                info.a = ip.length() > 39 ? ip.substring(0,39):ip;
                info.b = 0;
                info.c = "移动终端IP";
                infos.put("ip",info);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 获取地理位置信息
     */
    private a getAddress(){
        a info = new a();
        try {
            String address = com.wellebex.c.a.b(mContext);
            // A null address, or the value "W0.000,S0.000", counts as a failure.
            if (address == null || address.equals("W0.000,S0.000")){
                info.b = 1;
                info.c = "地理位置信息";
            }else {
                info.a = address;
                info.b = 0;
                info.c = "地理位置信息";
            }
            infos.put("address",info);
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;

    }

    /**
     * 获取当前操作系统的版本号
     */
    private a getOs(){
        a info = new a();
        String os = String.valueOf(Build.VERSION.RELEASE);
        if (os.isEmpty()){
            info.b = 1;
            info.c = "操作系统版本";
        }else {
            // The release string is kept to at most 5 characters.
            info.a = os.length()>5?os.substring(0,5):os;
            info.b = 0;
            info.c = "操作系统版本";
        }
        infos.put("os",info);
        return info;
    }

    /**
     *获取设备名
     */
    private a getDeviceName(){
        a info = new a();
        String deviceName = Build.DEVICE;
        if (deviceName == null ){
            info.b = 1;
            info.c = "设备名";
        }else {
            // The device name is kept to at most 9 characters.
            info.a = deviceName.length() > 9 ? deviceName.substring(0,9):deviceName;
            info.b = 0;
            info.c = "设备名";
        }
        infos.put("device_name",info);
        return info;
    }

    /**
     * 获取设备类型
     */
    private a getDeviceType(){
        a info = new a();
        String deviceType = String.valueOf(com.wellebex.c.a.j(mContext));
        // This overwrites the value just read, so only Build.TYPE decides this field.
        deviceType = Build.TYPE;
        if (deviceType == null || deviceType.isEmpty()){
            info.b = 1;
            info.c = "设备类型";
        }else {
            info.a = deviceType;
            info.b = 0;
            info.c = "设备类型";

        }
        infos.put("device_type",info);
        return info;
    }


    /**
     * IMEI
     */
    private a getImei(){
        //Android 21 以下的旧版本使用
        if (Build.VERSION.SDK_INT<21){
            a imei1 = new a();
            a imei2 = new a();
            int devType = com.wellebex.c.a.d(mContext);
            if (devType == 15){
                imei1.a = com.wellebex.c.a.c(mContext);
                imei1.b = 0;
                imei2.b = 1;
                imei1.c = "IMEI1";
                imei2.c = "IMEI2";
            }else {
                imei1.b = 1;
                imei2.b = 1;
                imei1.c = "IMEI1";
                imei2.c = "IMEI2";
            }
            // imei2 is inserted before imei1, so after the prepending in the output loops imei1
            // comes first.
            infos.put("imei2",imei2);
            infos.put("imei1",imei1);
        }else if (Build.VERSION.SDK_INT>=21){

            a imei1 = new a();
            a imei2 = new a();
            Map<String,String> map = com.wellebex.c.a.f(mContext);
            Map<String,String> map2 = new HashMap<>();
            map2.put("imei1",map.get("imei1"));
            map2.put("imei2",map.get("imei2"));
            if (map2.get("imei1") != null){
                imei1.a = map2.get("imei1");
                imei1.b = 0;
                imei1.c = "IMEI1";
            }else {
                imei1.b = 1;
                imei1.c = "IMEI1";
            }
            if (map2.get("imei2") != null){
                imei2.b = 0;
                imei2.a = map2.get("imei2");
                imei2.c = "IMEI2";
            }else {
                imei2.b = 1;
                imei2.c = "IMEI2";
            }
            infos.put("imei2",imei2);
            infos.put("imei1",imei1);
        }
        // This always returns null. The results exist only in the map.
        return null;
    }

    /**
     * 获取IMEI符合规定MEID
     */
    private a getMeid(){
        a info = new a();
        // Below API 21 only device type 14 yields a MEID. From API 21 to 25 it comes from the same
        // map used for IMEI. From API 26 on it comes from a separate lookup.
        if (Build.VERSION.SDK_INT<21){

            int deviceType = com.wellebex.c.a.d(mContext);
            if (deviceType == 14){

                info.a = com.wellebex.c.a.c(mContext);
                info.b = 0;
                info.c = "MEID";
                infos.put("meid",info);
            }else {
                info.b = 1;
                info.c = "MEID";
                infos.put("meid",info);
            }
        }else if (Build.VERSION.SDK_INT>=21 && Build.VERSION.SDK_INT < 26){

            Map<String,String> map = com.wellebex.c.a.f(mContext);
            if (map.size() == 0){
                info.b = 1;
                info.c = "MEID";
                infos.put("meid",info);
            }else {
                // This throws if a non-empty map has no "meid" key.
                if (!map.get("meid").isEmpty()){

                    info.a = map.get("meid");
                    info.b = 0;
                    info.c = "MEID";
                    infos.put("meid",info);
                }else {
                    info.b = 1;
                    info.c = "MEID";
                    infos.put("meid",info);

                }
            }
        }else if (Build.VERSION.SDK_INT >= 26){
            String meid = com.wellebex.c.a.e(mContext);
            if (meid != null){
                info.a = meid;
                info.b = 0;
                info.c = "MEID";
                infos.put("meid",info);
            }else {
                info.b = 1;
                info.c = "MEID";
                infos.put("meid",info);
            }
        }
        return info;
    }

    /**
     * 运营商信息
     */
    private a getOperator(){
        // No label is set, so a failure here would add "null获取失败" to the error strings.
        a info = new a();
        String result = com.wellebex.c.a.k(mContext);
        if (result != null){
            info.b = 0;
            info.a = result;
        }else {
            info.b = 1;
        }
        infos.put("operator",info);
        return null;
    }

    /**
     * 获取设备ID（MAC地址）
     */
    private a getMAC(){
        a info = new a();
        String mac_s = "";
        mac_s = com.wellebex.c.a.a();
        //如果遇到 02:00:00:00:00:00 要做按异常处理
        if (mac_s.equals("02:00:00:00:00:00")){

            info.b = 1;
            info.c = "设备MAC地址";
            infos.put("mac",info);

        }else {
            info.a = mac_s.length() > 12 ? mac_s.substring(0,12): mac_s;
            info.b = 0;
            info.c = "设备MAC地址";
            infos.put("mac",info);
        }
        return info;
    }

    /**
     * 获取手机号码
     */
    private a getTel(){
        a info = new a();
        String tel = "";
        tel = com.wellebex.c.a.g(mContext);
        // Both null and empty phone numbers count as failures.
        if (tel == null || tel.isEmpty()){
            info.b = 1;
            info.c = "手机号码";
        }else {

            info.a = tel;
            info.b = 0;
            info.c = "手机号码";
        }
        infos.put("tel",info);
        return info;
    }

    /**
     * 设备序列号
     */
    private a getDeviceNumber(){
        a info = new a();
        String result = "";
        result = Build.SERIAL;
        // Only null fails here. A non-null serial is cut to at most 12 characters.
        if (result == null){
            info.b = 1;
            info.c = "设备序列号";
        }else {
            info.a = result.length() > 12? result.substring(0,12):result;
            info.b = 0;
            info.c = "设备序列号";
        }
        infos.put("device_number",info);
        return info;
    }


    /**
     * 获取手机IMSI
     */
    private a getIMSI(){
        a info = new a();
        String result = com.wellebex.c.a.h(mContext);
        if (result != null){
            // The IMSI is cut to at most 15 characters.
            info.a = result.length() > 15 ? result.substring(0,15): result;
            info.b = 0;
            info.c = "IMSI";
        }else {
            info.b = 1;
            info.c = "IMSI";
        }
        infos.put("imsi",info);
        return info;
    }

    /**
     * 获取手机ICCID
     */
    private a getICCID(){
        a info = new a();
        String result = com.wellebex.c.a.i(mContext);
        if (result != null ){
            // The ICCID is cut to at most 20 characters.
            info.a = result.length() > 20 ? result.substring(0,20) : result;
            info.b = 0;
            info.c = "ICCID";
        }else {
            info.b = 1;
            info.c = "ICCID";
        }
        infos.put("iccid",info);
        return info;
    }
}
