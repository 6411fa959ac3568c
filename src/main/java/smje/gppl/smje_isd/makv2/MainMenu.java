package smje.gppl.smje_isd.makv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import smje.gppl.smje_isd.makv2.akan.MyAkan;
import smje.gppl.smje_isd.makv2.schedule.MySchedule;

public class MainMenu extends Activity implements View.OnClickListener {
	private Button akan, schedule, developers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu);
		akan = findViewById(R.id.bAkan);
		schedule = findViewById(R.id.bClassSchedule);
		developers = findViewById(R.id.bDevelopers);
		akan.setOnClickListener(this);
		schedule.setOnClickListener(this);
		developers.setOnClickListener(this);
	}
	/** Opens the AKAN login, the saved class schedule or the developers screen **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bAkan:
			startActivity(new Intent(this, MyAkan.class));
			break;
		case R.id.bClassSchedule:
			startActivity(new Intent(this, MySchedule.class));
			break;
		case R.id.bDevelopers:
			startActivity(new Intent(this, Developers.class));
			break;
		}
	}
}
