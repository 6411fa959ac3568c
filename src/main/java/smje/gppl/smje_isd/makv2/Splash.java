/*
 * Shows the splash layout without a title bar, waits three seconds on a separate thread, then
 * opens the main menu. The splash finishes itself whenever it is paused, so it does not stay in
 * the back stack.
 */
package smje.gppl.smje_isd.makv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// This runs in finally, so the menu opens even if the sleep is interrupted.
					Intent i = new Intent(getApplicationContext(), MainMenu.class);
					startActivity(i);
				}
			}
		};
		splashThread.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
