package com.baijiayun.playback.ppt.shape;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextShapeTest {

    @Test
    public void textIsDrawnAtItsMappedPosition() {
        final List<Float> moves = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moves.add(dx);
                moves.add(dy);
            }
        };
        Paint paint = new Paint();
        paint.setTextSize(12);
        TextShape shape = new TextShape(paint);
        shape.setText("讲义");
        shape.setPosition(new PointF(10, 20));
        Matrix matrix = new Matrix();
        matrix.setScale(2, 2);
        matrix.postTranslate(5, 0);

        shape.draw(canvas, matrix);

        assertEquals(Arrays.asList(25f, 40f), moves);
    }
}
