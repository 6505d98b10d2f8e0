/*
 * Adds a lesson ID and a time-slot ID, both stored as strings, to the date, time-slot name and
 * lesson name that Plan already holds.
 */
package com.vallazo.cclife.model;

public class AvailablePlan extends Plan{
	private String lessonID;
	private String trainingTimeSlotId;
	
	public String getLessonID() {
		return lessonID;
	}
	public void setLessonID(String lessonID) {
		this.lessonID = lessonID;
	}
	public String getTrainingTimeSlotId() {
		return trainingTimeSlotId;
	}
	public void setTrainingTimeSlotId(String trainingTimeSlotId) {
		this.trainingTimeSlotId = trainingTimeSlotId;
	}
	
}
