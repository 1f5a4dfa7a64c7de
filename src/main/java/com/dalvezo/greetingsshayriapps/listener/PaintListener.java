package com.dalvezo.greetingsshayriapps.listener;

import android.graphics.Shader;

/**
 * Callbacks for changing the text's paint: colour, gradient shader, size and shadow.
 */
public interface PaintListener {
    void setColor(int color);
    void setShader(Shader shader);
    void setTextSize(float textSize);
    void setShadowColor(int color);
    void setShadow(int dx,int dy,int blurRadius);
}
