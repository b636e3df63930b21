/*
 * A lazily created singleton that starts LockScreenService and stops it. The context from the
 * first getInstance call is kept for every later call, and later contexts are ignored.
 */
package com.dradevik.lockscreen.lock.lockscreencontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dradevik.lockscreen.lock.service.LockScreenService;

public class LockscreenController{

    private static LockscreenController mLockscreenInstance;
    private Context mContext = null;
    private SharedPreferences sharedPreferences;

    private LockscreenController(){
        mContext = null;
    }

    private LockscreenController(Context context){
        mContext = context;
    }

    public static LockscreenController getInstance(Context context){
        // A null context on the first call leaves mContext null for good, and
        // startLockscreenService then dereferences it.
        if(mLockscreenInstance == null){
            if(context != null)
                mLockscreenInstance = new LockscreenController(context);
            else
                mLockscreenInstance = new LockscreenController();
        }
        return mLockscreenInstance;
    }

    public void startLockscreenService(){

        // Reads preferences only to assign the field; nothing reads it afterwards.
        sharedPreferences = mContext.getSharedPreferences("superlock",
                Context.MODE_PRIVATE);
        Intent startLockscreenIntent = new Intent(mContext, LockScreenService.class);
        mContext.startService(startLockscreenIntent);

    }

    public void stopLockscreenService(){
        // With a live service instance, the stop goes through the service's own context and its
        // onFinish also runs. Otherwise the stored context asks the system to stop the service by
        // intent.
        if(LockScreenService.getInstance()!=null){
            Intent stopLockscreenIntent = new Intent(mContext, LockScreenService.class);
            LockScreenService.getInstance().stopService(stopLockscreenIntent);
            LockScreenService.getInstance().onFinish();
        }else{
            Intent stopLockscreenIntent = new Intent(mContext, LockScreenService.class);
            mContext.stopService(stopLockscreenIntent);
        }
    }
}
