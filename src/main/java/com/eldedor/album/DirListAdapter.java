/*
 * Feeds album directories to a list view, one row per directory showing a cover thumbnail, the
 * name and the photo count. The list is kept by reference, so changes made to it appear after
 * notifyDataSetChanged, and rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.eldedor.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.utils.AppUtils;

import com.eldedor.R;

import java.util.List;

/**
 * 图片目录列表适配器
 */
public class DirListAdapter extends BaseAdapter
{
    private List<AlbumDirManager.AlbumDirInfo> dirs;
    
    private Context context;
    
    public DirListAdapter(Context context, List<AlbumDirManager.AlbumDirInfo> dirs)
    {
        super();
        this.context = context;
        this.dirs = dirs;
    }
    
    /**
     * A null list counts as zero rows.
     */
    public int getCount()
    {
        int count = 0;
        
        if (null != dirs)
        {
            count = dirs.size();
        }
        
        return count;
    }
    
    @Override
    public Object getItem(int position)
    {
        return getDir(position);
    }
    
    /**
     * There is no bounds check, so position must be from 0 to getCount() - 1.
     */
    public AlbumDirManager.AlbumDirInfo getDir(int position)
    {
        return dirs.get(position);
    }
    
    /**
     * Every row reports id 0.
     */
    public long getItemId(int position)
    {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        
        // A row is inflated only when there is no view to reuse; its child views are looked up
        // once and kept in the holder.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_dir, parent, false);
            holder = new ViewHolder();
            holder.dirIcon = (ImageView)convertView.findViewById(R.id.dirIcon);
            holder.dirName = (TextView)convertView.findViewById(R.id.dirName);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        String coverPath = dirs.get(position).coverPath;
        
        // Without a cover path no image request is made and the icon view is left untouched.
        if (!TextUtils.isEmpty(coverPath))
        {
            ImageRequest request = new ImageRequest();
            request.setLocalPath(coverPath);
            // Asks for the cover decoded at 50dp by 50dp, converted to pixels for this screen.
            request.requestWidth = request.requestHeight = AppUtils.dpToPx(50.0F);
            ImageManager.getInstance().display(request,
                holder.dirIcon,
                R.color.white,
                R.color.white);
        }
        
        // Shows the photo count in brackets, so a directory with 12 photos shows "(12)".
        holder.count.setText("(" + dirs.get(position).photos.size() + ")");
        
        String dirName = dirs.get(position).name;
        
        // A null or empty name is shown as "未知".
        if (TextUtils.isEmpty(dirName))
        {
            holder.dirName.setText("未知");
        }
        else
        {
            holder.dirName.setText(dirName);
        }
        
        return convertView;
    }
    
    /**
     * Caches a row's three child views so a reused row needs no findViewById calls.
     */
    class ViewHolder
    {
        ImageView dirIcon;
        
        TextView dirName;
        
        TextView count;
    }
}
