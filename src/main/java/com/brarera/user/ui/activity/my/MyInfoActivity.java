/*
 * Shows the signed-in user's nickname, sex and avatar, and lets the user change them. The values
 * are read again from AppUserInfoUtil on every resume, so edits made in UpdateInfoActivity show
 * when the user comes back. Changing the avatar runs as a chain: onClick checks permissions,
 * chooseHeadImg opens the gallery picker, and the picked file is previewed and passed to
 * reqUploadSingleFile. That upload's returned data is passed to reqUpdateUserInfo, which stores
 * the returned user and reloads the avatar from the server. The loading indicator opened before
 * the upload is closed on upload failure or when the update request ends either way.
 */
package com.brarera.user.ui.activity.my;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.util.permissions.PermissionsUtil;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.GalleryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * @Description : 我的个人信息页
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgHead;
    private TextView tvName,tvSex;

    @Override
    public int initLayout() {
        return R.layout.ac_edit_person;
    }

    @Override
    public void initView() {
        setTitle("个人信息");
        imgHead = findViewById(R.id.img_head);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);

        imgHead.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on first show and on every return from another screen, so the labels always reflect the
     * cached user at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvName.setText(AppUserInfoUtil.getUser().getNickName());
        String userSex = AppUserInfoUtil.getUser().getUserSex();
        // Sex comes as a string code: "0" shows 女, "1" shows 男, and any other value shows 未知.
        if (userSex.equals("0")) {
            tvSex.setText("女");
        } else if (userSex.equals("1")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("未知");
        }

        // The stored head image is a server path; prefixing AppApi.BASE_IMG turns it into a
        // loadable URL, drawn as a circle.
        GlideUtil.loadCircleAvatarImg(AppApi.BASE_IMG+AppUserInfoUtil.getUser().getHeadImage(), imgHead);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_head:

                // The check runs only when shouldShowRequestPermissionRationale is false for all
                // three permissions. If it is true for any of them (denied once), the toast shows
                // and the permissions are asked for again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)&& !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)) {
                    // The callback gets true only when the camera permission check passes, and
                    // only then does the picker open.
                    PermissionsUtil.getInstance().checkCAMERA(mContext, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (!aBoolean) {
                                ToastUtil.showShort(mContext,"系统权限被拒，无法使用");
                            } else {
                                chooseHeadImg();
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort(mContext,"系统权限被拒，无法使用");
                    // All three permissions are requested in one dialog under request code 1000.
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }


                break;
            case R.id.tv_name:
                // The same edit screen serves both rows: type 0 is passed for the name and type 1
                // for the sex.
                startActivity(new Intent(mContext,UpdateInfoActivity.class).putExtra("type",0));
                break;
            case R.id.tv_sex:
                startActivity(new Intent(mContext,UpdateInfoActivity.class).putExtra("type",1));
                break;
        }
    }

    /**
     * 选择头像
     */
    private void chooseHeadImg() {
        final GalleryUtil galleryUtil = new GalleryUtil();
        // Only onSuccess acts on the callback; the start, cancel, finish and error hooks are left
        // empty.
        galleryUtil.init(mContext, false, 1, true, new ArrayList<String>(), new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first picked path is used. It is drawn locally at once as a preview,
                // and the server URL replaces it after the update succeeds.
                if (photoList != null && photoList.size() > 0) {
                    GlideUtil.loadCircleAvatarImg(new File(photoList.get(0)), imgHead);
                    reqUploadSingleFile(new File(photoList.get(0)));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
        galleryUtil.openGalleryPick();
    }

    /**
     * 上传头像图片
     * @param file
     */
    private void reqUploadSingleFile(File file) {
        // The indicator stays up across both requests: failure here closes it, and success hands
        // off to reqUpdateUserInfo, which closes it.
        showLoad();
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        httpRequest.postFile(mContext, AppApi.UploadSingleFile, map, new ResultCallback() {
            @Override
            public void success(BaseResponse object) {
                // The upload response's data string is taken as the new head image path and sent
                // on as headImage.
                reqUpdateUserInfo(object.data);
            }

            @Override
            public void failed(BaseResponse object) {
                showToast(object.msg);
                closeLoad();
            }
        });
    }

    /**
     * 修改用户信息
     *
     */
    private void reqUpdateUserInfo(String headImage) {

        // The update sends device code, user id and the new head image path as form fields.
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("headImage", headImage);

        httpRequest.post(mContext, AppApi.UpdateUserInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse object) {
                // The response data is parsed into a UserInfoBean that replaces the cached user,
                // so onResume and other screens read the new avatar path.
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(object.data, UserInfoBean.class));
                showToast(object.msg);
                GlideUtil.loadCircleAvatarImg(AppApi.BASE_IMG+AppUserInfoUtil.getUser().getHeadImage(), imgHead);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

}
