/*
 * Shared, stateless interpolator instances for animations. They are held in static finals so
 * callers reuse them instead of allocating new ones.
 */
package app.res;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

	public static final Interpolator linear = new LinearInterpolator();
	public static final Interpolator fastOutSlowIn = new FastOutSlowInInterpolator();
	public static final Interpolator fastOutLinearIn = new FastOutLinearInInterpolator();
	public static final Interpolator linearOutSlowIn = new LinearOutSlowInInterpolator();
	public static final Interpolator decelerate = new DecelerateInterpolator();
	public static final Interpolator quintOut = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Quintic ease-out: shifting t to t-1 gives (t-1)^5+1, so 0 maps to 0, 1 maps to 1,
			// and 0.5 maps to 1-0.03125=0.96875, a fast start that settles slowly.
			t -= 1.0f;
			return t * t * t * t* t + 1.0f;
		}
	};
}
