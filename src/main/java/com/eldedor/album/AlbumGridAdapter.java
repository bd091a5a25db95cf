/*
 * Turns a folder's photo paths into grid cells of thumbnails sized for four per row, each with a
 * checkbox image showing whether the path is in the selected list. Both lists belong to the owner
 * and are read live, so the owner calls notifyDataSetChanged after changing them. A checkbox tap
 * goes through CheckClickListener to the OnItemCheckListener given to setOnItemCheckListener,
 * which decides whether the tick changes.
 */
package com.eldedor.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.utils.AppUtils;

import com.eldedor.R;

import java.util.ArrayList;

public class AlbumGridAdapter extends BaseAdapter {
    /**
     * Cell height is the screen width minus 28dp of spacing, split four ways; for example, if
     * dpToPx(28) is 84px, a 1080px screen gives (1080 - 84) / 4 = 249px.
     */
    private final int itemSize;
    ArrayList<String> paths;
    private ArrayList<String> selectedPaths;
    private Context context;
    OnItemCheckListener listener;

    public interface OnItemCheckListener {
        void onCheck(ImageView checkBox, int position, String path);
    }

    public AlbumGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths) {
        this.context = context;
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        itemSize = (AppInfo.screenWidthPx - AppUtils.dpToPx(28.0F)) / 4;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    private boolean isSelected(String path) {
        boolean selected = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(path)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position > paths.size() || position < 0) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_select_img, parent, false);
            // The image container's height is forced only when the cell is first inflated;
            // recycled views keep it.
            convertView.findViewById(R.id.image_layout).getLayoutParams().height = itemSize;
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        // A new listener is attached on every bind because a recycled cell must report its current
        // position, not the one it was created for.
        holder.checkBox.setOnClickListener(new CheckClickListener(this, position, holder));
        String path = paths.get(position);
        if (!TextUtils.isEmpty(path)) {
            ImageRequest request = new ImageRequest();
            request.setLocalPath(path);
            // Thumbnails are requested at 100x100, with the white colour resource passed for both
            // fallback arguments.
            request.requestHeight = 100;
            request.requestWidth = 100;
            ImageManager.getInstance().display(request, holder.imageView, R.color.white, R.color.white);
        }
        // The checkbox state is set on every bind so a recycled cell never keeps the previous
        // path's tick.
        if (isSelected(path)) {
            CheckBoxState.setCheckState(holder.checkBox, "true");
        } else {
            CheckBoxState.setCheckState(holder.checkBox, "false");
        }
        return convertView;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        public ImageView checkBox;
        public ImageView imageView;
    }
}
