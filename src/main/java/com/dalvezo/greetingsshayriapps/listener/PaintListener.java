package com.dalvezo.greetingsshayriapps.listener;

import android.graphics.Shader;

/**
 * Callbacks for changing paint settings; setRgb takes the three colour channels separately.
 */
public interface PaintListener {
    void setColor(int color);
    void setShader(Shader shader);
    void setStrokeWidth(float strokeWidth);
    void setAlpha(int alpha);
    void setRgb(int red,int green,int blue);
}
