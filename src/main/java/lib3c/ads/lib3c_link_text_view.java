/*
 * A TextView whose default movement method is LinkMovementMethod, so links in its text respond to
 * taps and focus without any extra setup by callers.
 */
package lib3c.ads;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class lib3c_link_text_view extends TextView {
	public lib3c_link_text_view(Context context) {
		this(context, null);
	}
	
	public lib3c_link_text_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public lib3c_link_text_view(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public MovementMethod getDefaultMovementMethod() {
		return LinkMovementMethod.getInstance();
	}
}
