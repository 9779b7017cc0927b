/*
 * A TextView that, when inflated from layout XML, takes the asset font fonts/simplyrounded.ttf as
 * its typeface.
 */
package com.privaren.gams.artpics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTitleTextview extends TextView {
		    public String fontName = "simplyrounded.ttf";
		    public Context context;

		    /**
		     * fontName is used once, while the view is built; setting it afterwards leaves the
		     * current typeface in place.
		     */
		    public CustomTitleTextview(Context context, AttributeSet attrs) {
		    	super(context, attrs);
		        this.context = context;

		        // Set the font
		        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
		    }

		    @Override
		    public void setTypeface(Typeface tf) {
		        super.setTypeface(tf);
		    }
}
