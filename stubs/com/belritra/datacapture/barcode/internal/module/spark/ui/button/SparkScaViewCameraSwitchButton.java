// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the camera switch button of the
// spark scan toolbar; it shows which camera is in use.
package com.belritra.datacapture.barcode.internal.module.spark.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import com.belritra.datacapture.core.R;
import com.belritra.datacapture.core.source.CameraPosition;

public final class SparkScaViewCameraSwitchButton extends ImageButton {
    public SparkScaViewCameraSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateCamera(CameraPosition camera) {
        boolean worldFacing = camera != CameraPosition.USER_FACING;
        setImageResource(worldFacing ? R.drawable.sc_ic_camera_primary : R.drawable.sc_ic_camera_secondary);
        setContentDescription(getContext().getString(worldFacing
                ? R.string.sc_cd_camera_world_facing : R.string.sc_cd_camera_user_facing));
    }
}
