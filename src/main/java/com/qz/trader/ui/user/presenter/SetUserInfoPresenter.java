/*
 * Lets the user pick or take a new avatar and uploads it, and posts edited profile fields.
 * changePortrait opens the image selector directly below API 23; otherwise it first checks storage
 * permission and requests it if needed. The owning Activity must forward its permission result to
 * onRequestPermissionsResult so the selector opens after a grant. Both uploads report back through
 * onSucceed, which tells them apart by endpoint path.
 */
package com.qz.trader.ui.user.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.GlideLoader;
import com.qz.trader.common.ResultModel;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.widgets.MyToast;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SetUserInfoPresenter extends BasePresenter {
    private Activity mContext;
    private ImageConfig mImageConfig;
    private IUserInfoUpdateCallback mCallback;
    private final String COMPLETE_USERINFO = "/v2/user/profile";
    private final String COMPLETE_USERAVATAR = "/v2/user/avatar";
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;


    /**
     * The callback is called without a null check when the profile update succeeds, so it must not
     * be null.
     */
    public SetUserInfoPresenter(Activity context ,IUserInfoUpdateCallback callback) {
        mContext = context;
        mCallback = callback;
        initImageConfig();
    }

    public interface IUserInfoUpdateCallback {
        void onUserInfoUpdatedSuccess();
    }

    public void changePortrait() {
        // Runtime permissions start at API 23, so older versions open the selector at once.
        if (Build.VERSION.SDK_INT < 23) {
            ImageSelector.open(mContext, mImageConfig);
        } else {
            if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

            } else {
                ImageSelector.open(mContext, mImageConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // A denied or cancelled request, which can arrive as an empty grantResults, leaves
                // the selector closed with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSelector.open(mContext, mImageConfig);
                }
            }
            break;
        }
    }

    private void initImageConfig() {
        // One picture, camera option shown, cropped at 1:1 to 1080 by 1080, and saved under the
        // given directory.
        mImageConfig = new ImageConfig.Builder(new GlideLoader()).singleSelect()
                .showCamera().crop(1, 1, 1080, 1080).scale().filePath("/zhongcai/image/").build();
    }

    /**
     * pathList holds a single file path; it is wrapped in a File and sent as the avatar field
     * through postFile.
     */
    public void commitAvatar(String pathList) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("avatar", new File(pathList));
        postFile(getUrl(COMPLETE_USERAVATAR), paramsMap, this);
    }

    /**
     * The caller builds the whole parameter map, and it is posted as given.
     */
    public void commitUserInfo(Map<String, Object> paramsMap) {
        post(getUrl(COMPLETE_USERINFO), paramsMap, this);
    }

    @Override
    public Object asyncExecute(String url, ResultModel resultModel) {
        return super.asyncExecute(url, resultModel);
    }

    @Override
    public void onSucceed(String url, ResultModel resultModel) throws JSONException, RemoteException {
        super.onSucceed(url, resultModel);
        // A successful avatar upload refreshes the cached user info and shows a toast; it does not
        // call mCallback.
        if (url.contains(COMPLETE_USERAVATAR)) {
            UserInfoManager.getInstance().refreshUserInfo();
            MyToast.showToast(MyApplication.getInstance(),"头像更新成功",Toast.LENGTH_LONG);
        } else if( url.contains(COMPLETE_USERINFO)){
            mCallback.onUserInfoUpdatedSuccess();
        }
    }

    @Override
    public void onFailure(String url, ResultModel resultModel) {
        super.onFailure(url, resultModel);
        // Shows the server message as a long toast after the base handling.
        MyToast.showToast(MyApplication.getInstance(), resultModel.getMessage(), Toast.LENGTH_LONG);
    }
}
