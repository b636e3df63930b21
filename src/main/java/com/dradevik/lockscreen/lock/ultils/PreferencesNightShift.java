/*
 * Stores two on/off flags in the app-private "DATANAME" preferences file, and each reads back as
 * false until it is first set. The setters save through commit(), which writes synchronously on
 * the calling thread.
 */
package com.dradevik.lockscreen.lock.ultils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesNightShift
{
    private SharedPreferences mPreferencesp;
    
    private Context       mContext;
    
    public PreferencesNightShift(Context context)
    {
        mContext = context;
        mPreferencesp = mContext.getSharedPreferences("DATANAME",
                Context.MODE_PRIVATE);
    }
    
    public void setOnOffServiceControl(final Boolean check)
    {
        final SharedPreferences.Editor editor = this.mPreferencesp.edit();
        // check is unboxed for putBoolean, so passing null throws NullPointerException.
        editor.putBoolean("OnOffServiceControl", check);
        editor.commit();
    }
    
    public Boolean getOnOffServiceControl()
    {
        return this.mPreferencesp.getBoolean("OnOffServiceControl", false);
    }
    
    public Boolean getNightMode()
    {
        return this.mPreferencesp.getBoolean("OnOffServiceNight", false);
    }
    
    public void setNightMode(final Boolean check)
    {
        final SharedPreferences.Editor editor = this.mPreferencesp.edit();
        editor.putBoolean("OnOffServiceNight", check);
        editor.commit();
    }
}
