package smje.gppl.smje_isd.makv2.schedule.utils;

/** One saved class row of a day, as SaveSchedule.getDaySchedules reads it. */
public class ScheduleList {
	private String idnumber, subject, section, room, day, start, end;

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
