package app.res;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {

	public static final Interpolator linear = new LinearInterpolator();
	public static final Interpolator fastOutSlowIn = new d.t.b.a.b();
	public static final Interpolator fastOutLinearIn = new d.t.b.a.a();
	public static final Interpolator linearOutSlowIn = new d.t.b.a.c_2();
	public static final Interpolator decelerate = new DecelerateInterpolator();
	/**
	 * Computes (t-1)^5 + 1. For example: t=0 gives 0, t=0.5 gives 0.96875, t=1 gives 1. Most of
	 * the movement happens early.
	 */
	public static final Interpolator quintOut = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t* t + 1.0f;
		}
	};
}
