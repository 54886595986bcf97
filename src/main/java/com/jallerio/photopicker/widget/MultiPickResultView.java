package com.jallerio.photopicker.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallerio.file.ImageUtils;
import com.jallerio.wight.MyGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of picked photos. In ACTION_SELECT mode the last cell opens the system image picker and
 * each photo has a remove mark; after every change the paths are broadcast as "files".
 */
public class MultiPickResultView extends FrameLayout {
    public static final int ACTION_SELECT = 1;
    public static final int REQUEST_CODE = 233;
    private static final int MAX_COUNT = 9;

    private final ArrayList<String> photos = new ArrayList<>();
    private final MyGridView grid;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private Activity activity;
    private int action = ACTION_SELECT;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new MyGridView(context);
        grid.setNumColumns(4);
        int space = dp(6);
        grid.setHorizontalSpacing(space);
        grid.setVerticalSpacing(space);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void init(Activity activity, int action, ArrayList<String> photos) {
        this.activity = activity;
        this.action = action;
        this.photos.clear();
        if (photos != null) this.photos.addAll(photos);
        adapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = ImageUtils.getPath_above19(activity, uri);
            if (path != null && photos.size() < MAX_COUNT && !photos.contains(path)) photos.add(path);
        }
        changed();
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        Intent intent = new Intent("files");
        intent.setPackage(getContext().getPackageName());
        intent.putStringArrayListExtra("files", new ArrayList<>(photos));
        getContext().sendBroadcast(intent);
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE);
    }

    private class PhotoAdapter extends BaseAdapter {
        private boolean showAdd() {
            return action == ACTION_SELECT && photos.size() < MAX_COUNT;
        }

        @Override
        public int getCount() {
            return photos.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (position >= photos.size()) {
                TextView add = new TextView(getContext());
                add.setText("+");
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                add.setTextColor(0xFF999999);
                add.setGravity(Gravity.CENTER);
                cell.addView(add, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick();
                    }
                });
                return cell;
            }
            Glide.with(getContext()).load(new File(photos.get(position))).centerCrop().into(image);
            if (action == ACTION_SELECT) {
                TextView remove = new TextView(getContext());
                remove.setText("×");
                remove.setTextColor(Color.WHITE);
                remove.setGravity(Gravity.CENTER);
                remove.setBackgroundColor(0x99000000);
                cell.addView(remove, new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));
                remove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photos.remove(position);
                        changed();
                    }
                });
            }
            return cell;
        }
    }
}
