/*
 * Cordova activity whose creation is left entirely to CordovaActivity.
 */
package com.eldedor;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class CopyMainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
