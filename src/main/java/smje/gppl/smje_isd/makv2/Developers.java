/*
 * Shows the developers layout as a full screen, with the title bar removed before the content is
 * set.
 */
package smje.gppl.smje_isd.makv2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class Developers extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.developers);
	}
}
