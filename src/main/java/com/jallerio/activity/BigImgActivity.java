/*
 * Shows one image in a zoomable TouchImageView, taking the path and an image type from the
 * launching intent's "img" and "type" extras. It first decodes the path synchronously as a local
 * file. For types 1 to 5 it then also loads the same string through Glide, each type with its own
 * placeholder and error image, and Glide's result replaces the decoded bitmap when it arrives. Any
 * other type, including the default 0, leaves only the local decode.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.photopicker.widget.TouchImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BigImgActivity extends BaseActivity {
    private TouchImageView imgControl;// 图片显示控件
    private Intent intent;// activity之间传值的意图
    /*
       * 要加载的图片的路径
       * */
    private String imgpath;
    private Bitmap bitmap;
    private int type;//判断是什么样的类型的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        intent = this.getIntent();
        imgpath = this.intent.getStringExtra("img");
        // A missing extra gives type 0, which matches no Glide branch in initView.
        type = this.intent.getIntExtra("type", 0);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("原图");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        /*
        * 初始化控件
        * */
        imgControl = (TouchImageView) findViewById(R.id.big_img);
        // If the path is not a readable file, this is null and the view starts empty; the Glide
        // branches still load the same string.
        bitmap = getLoacalBitmap(imgpath);
        imgControl.setImageBitmap(bitmap);

        // Glide handles loading, caching and the 1000 ms cross-fade; the placeholder shows while
        // it loads and the error image shows if the load fails.
        if (type == 1) {
            Glide.with(this).load(imgpath).placeholder(R.mipmap.icon_zheng)
                    .error(R.mipmap.icon_zheng)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000).into(imgControl);
        } else if (type == 2) {
            Glide.with(this).load(imgpath).placeholder(R.mipmap.icon_fan)
                    .error(R.mipmap.icon_fan)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000).into(imgControl);
        } else if (type == 3) {
            Glide.with(this).load(imgpath).placeholder(R.mipmap.icon_mian)
                    .error(R.mipmap.icon_mian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000).into(imgControl);
        } else if (type == 4) {
            Glide.with(this).load(imgpath).placeholder(R.mipmap.moren)
                    .error(R.mipmap.moren)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000).into(imgControl);
        } else if (type == 5) {
            Glide.with(this).load(imgpath).placeholder(R.mipmap.icon_bank)
                    .error(R.mipmap.icon_bank)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000).into(imgControl);
        }
    }

    /**
     * Opens the path as a file stream and decodes it. It returns null when the file is missing,
     * and also when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);//把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
