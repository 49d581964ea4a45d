/*
 * Names the steps of an EMV flow by an int code and builds the step lists that controllers are
 * created with. Equality and hashing go by code alone. resolveMatch walks a list to find the step
 * after the one with this code.
 */
package com.newland.me.emv2;

import java.util.ArrayList;
import java.util.List;

public class ProcessType {
	/**
	 * Nine shared step instances, codes 0 to 8; each list method adds these same objects.
	 */
	static ProcessType LIST_TYPE_A = new ProcessType(0);
	static ProcessType LIST_TYPE_B = new ProcessType(1);
	static ProcessType LIST_TYPE_C = new ProcessType(2);

	static ProcessType LIST_TYPE_D = new ProcessType(3);
	static ProcessType LIST_TYPE_E = new ProcessType(4);
	static ProcessType LIST_TYPE_F = new ProcessType(5);
	static ProcessType LIST_TYPE_G = new ProcessType(6);
	static ProcessType LIST_TYPE_H = new ProcessType(7);
	static ProcessType LIST_TYPE_I = new ProcessType(8);

	private int code;

	public ProcessType(int code) {
		this.code = code;
	}

	/**
	 * Each list method returns a new ArrayList, so a caller changing it does not affect other
	 * callers.
	 */
	public static List<ProcessType> listPrimary() {
		List<ProcessType> primaryProcesses = new ArrayList<ProcessType>();
		primaryProcesses.add(LIST_TYPE_A);
		primaryProcesses.add(LIST_TYPE_B);
		primaryProcesses.add(LIST_TYPE_C);
		primaryProcesses.add(LIST_TYPE_E);
		return primaryProcesses;
	}

	public static List<ProcessType> listSecondary() {
		List<ProcessType> secondaryProcesses = new ArrayList<ProcessType>();
		secondaryProcesses.add(LIST_TYPE_A);
		secondaryProcesses.add(LIST_TYPE_B);
		secondaryProcesses.add(LIST_TYPE_E);
		return secondaryProcesses;
	}

	public static List<ProcessType> listBasic() {
		List<ProcessType> processList = new ArrayList<ProcessType>();
		processList.add(LIST_TYPE_A);
		processList.add(LIST_TYPE_C);
		return processList;
	}

	public static List<ProcessType> listExtended() {
		List<ProcessType> processList = new ArrayList<ProcessType>();
		processList.add(LIST_TYPE_A);
		processList.add(LIST_TYPE_I);
		return processList;
	}

	/**
	 * Returns the entry that follows the one with this code in the list, or null.
	 */
	public ProcessType resolveMatch(List<ProcessType> processTypes) {
		// Example with listPrimary, codes 0, 1, 2, 4: for code 1, pos is 2 at the break and C is
		// returned; for code 4, or an absent code 3, pos ends at 4, equal to size, giving null.
		int pos = 0;
		for (ProcessType processType : processTypes) {
			pos++;

			if (processType.code == code) {
				break;
			}
		}

		return (pos < processTypes.size()) ? processTypes.get(pos) : null;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ProcessType)) {
			return false;
		}
		ProcessType other = (ProcessType) o;
		if (other.code == this.code) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Returning the code keeps hashCode consistent with equals, which compares only code.
		return code;
	}
}
