package smje.gppl.smje_isd.makv2.akan.utils;

/** A row of an expandable list: a subject with the details its screen shows. */
public class ExpandListChild {
	private String subject, longDesc, description, units, year, semester, grade, compgrade, gpa, yearLevel, timesTaken, day, section, room, startTime, endTime, tag;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCompgrade() {
		return compgrade;
	}

	public void setCompgrade(String compgrade) {
		this.compgrade = compgrade;
	}

	public void setGpa(String gpa) {
		this.gpa = gpa;
	}

	public void setYearLevel(String yearLevel) {
		this.yearLevel = yearLevel;
	}

	public String getTimesTaken() {
		return timesTaken;
	}

	public void setTimesTaken(String timesTaken) {
		this.timesTaken = timesTaken;
	}

	public void setDay(String day) {
		this.day = day;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
