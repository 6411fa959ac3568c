package smje.gppl.smje_isd.makv2.akan.utils;

import java.util.ArrayList;

/** A group of an expandable list: its label, sublabel and children. */
public class ExpandListGroup {
	private String label, sublabel;
	private ArrayList<ExpandListChild> items;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSublabel() {
		return sublabel;
	}

	public void setSublabel(String sublabel) {
		this.sublabel = sublabel;
	}

	public ArrayList<ExpandListChild> getItems() {
		return items;
	}

	public void setItems(ArrayList<ExpandListChild> items) {
		this.items = items;
	}
}
