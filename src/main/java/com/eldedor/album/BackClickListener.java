/*
 * Handles the back button of the photo browser by asking the activity to finish with the update
 * action.
 */
package com.eldedor.album;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final PhotoBrowseActivity activity;
    
    BackClickListener(PhotoBrowseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finishWithFunc(CheckBoxState.updateAction);
    }
}
