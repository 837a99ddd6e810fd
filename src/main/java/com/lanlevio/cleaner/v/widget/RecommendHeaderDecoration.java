/*
 * Draws a fixed header over the list: an icon at (8dp, 12dp) and a centred text label with its
 * baseline 30dp down. It uses canvas coordinates, so the header does not follow scrolling.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.ScreenUtils;

public class RecommendHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint iconPaint;
    private Paint textPaint;

    public RecommendHeaderDecoration() {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.dpToPxRounded(14.0F));
        textPaint.setColor(0xff2d2b3b);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The bitmap resource is decoded on every onDrawOver pass.
        Bitmap bitmap = BitmapFactory
                .decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        c.drawBitmap(bitmap, ScreenUtils.dpToPxRounded(8.0F), ScreenUtils.dpToPxRounded(12.0F), iconPaint);

        String text = "每日看点";
        // With CENTER alignment, the x of 70dp is the middle of the text, not its start.
        c.drawText(text, ScreenUtils.dpToPxRounded(70.0F), ScreenUtils.dpToPxRounded(30.0F), textPaint);
    }
}
