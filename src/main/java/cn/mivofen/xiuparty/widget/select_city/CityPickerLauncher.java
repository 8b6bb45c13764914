/*
 * Stores the callback in the activity's static field and then starts the picker, so the callback
 * is in place before the activity can report.
 */
package cn.mivofen.xiuparty.widget.select_city;

import android.content.Context;
import android.content.Intent;

public class CityPickerLauncher {
    public static void open(Context context, CitySelectCallback callback) {
        CityDistrictSelActivity.resultCallback = callback;
        context.startActivity(new Intent(context, CityDistrictSelActivity.class));
    }
}
