/*
 * Draws an orange bar with white vertical stripes. Each draw moves them one pixel to the right
 * until the offset wraps back to 20, so repeated redraws make the pattern scroll. Stripe width,
 * gap and speed are fixed in the constructor. When stopped is true, only the orange background is
 * drawn.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeBar extends View {
	
	Handler handler = new Handler();
	Runnable scrollTask = new MarqueeTicker(this);
	
	private Context context;
	
	private int barWidth;
	private int barHeight;
	
	private int stripeWidth;
	private int stripeGap;
	
	private int offset;
	
	private int speed;
	
	private boolean stopped;
	
    public MarqueeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stripeWidth = 20;
        stripeGap = 10;
        speed = 1;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint orangePaint = new Paint();
        orangePaint.setColor(Color.parseColor("#ff8c00"));
        orangePaint.setStyle(Paint.Style.FILL);
        barWidth = getWidth();
        barHeight = getHeight();
        canvas.drawRect(0, 0, barWidth, barHeight, orangePaint);
        
        if(stopped)
        	return;
        
        if(barWidth <= 0 || barHeight <= 0)
        	return;
        
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#f7f7f7"));
        whitePaint.setStyle(Paint.Style.FILL);
        
        offset = offset + speed;
        
        // After the offset passes 50 (20 plus one 30 px stripe period), it drops back to 20.
        if(offset > stripeWidth + stripeGap + 20)
        	offset = 20;
        
        // count + 1 stripes are drawn. For example, width 300 and offset 20 give (300 - 20) / 30 =
        // 9, so 10 stripes start at x = 20, 50, …, 290, and the last one is clipped at the edge.
        int count = (barWidth - offset) / (stripeWidth + stripeGap);
        
        int x = offset;
        for(int i = 0 ; i < count + 1; i++){
            canvas.drawRect(x, 0, x + stripeWidth, barHeight, whitePaint);
            x = x + stripeWidth + stripeGap;
        }
    }

}
