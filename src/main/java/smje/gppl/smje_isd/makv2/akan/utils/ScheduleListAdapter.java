package smje.gppl.smje_isd.makv2.akan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import smje.gppl.smje_isd.makv2.R;

/** Shows each class of the online schedule as subject, section, schedule and room. */
public class ScheduleListAdapter extends BaseAdapter {

	private ArrayList<Schedules> schedules;
	private LayoutInflater inflater;

	public ScheduleListAdapter(Context context, ArrayList<Schedules> schedules) {
		this.schedules = schedules;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return schedules.size();
	}

	public Object getItem(int position) {
		return schedules.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.schedule_item, parent, false);
		}
		Schedules row = schedules.get(position);
		((TextView) convertView.findViewById(R.id.rowSubject)).setText(row.getSubject());
		((TextView) convertView.findViewById(R.id.rowSection)).setText(row.getSection());
		((TextView) convertView.findViewById(R.id.rowSchedule)).setText(row.getSchedule());
		((TextView) convertView.findViewById(R.id.rowRoom)).setText(row.getRoom());
		return convertView;
	}
}
