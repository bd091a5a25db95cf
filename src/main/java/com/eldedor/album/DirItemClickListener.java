/*
 * When a directory row is tapped, hands its path back to the calling screen with the update action
 * and closes the list with a slide animation.
 */
package com.eldedor.album;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.eldedor.R;

class DirItemClickListener implements AdapterView.OnItemClickListener
{
    final ImgDirsActivity activity;
    
    DirItemClickListener(ImgDirsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String dirPath = activity.dirs.get(position).path;
        
        // A row with a null or empty path is ignored and the list stays open.
        if (!TextUtils.isEmpty(dirPath))
        {
            Intent intent = new Intent();
            intent.putExtra(CheckBoxState.funcKey, CheckBoxState.updateAction);
            intent.putExtra(CheckBoxState.dirPathKey, dirPath);
            
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // Called after finish() so this pair of animations replaces the default closing
            // transition.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    
}
