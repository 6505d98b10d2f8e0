package com.vallazo.cclife.model;

/**
 * The base for student, coach and available plans; the fields are protected so subclasses share them.
 */
public class Plan {
	/**
	 * This is stored as the server's string and is shown to the user without parsing.
	 */
	protected String datingCarDate; // 约车日期
	protected String trainingTimeSlotName; // "训练时段名称"
	protected String lessonName;//"科目"

	public String getDatingCarDate() {
		return datingCarDate;
	}

	public void setDatingCarDate(String datingCarDate) {
		this.datingCarDate = datingCarDate;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getTrainingTimeSlotName() {
		return trainingTimeSlotName;
	}

	public void setTrainingTimeSlotName(String trainingTimeSlotName) {
		this.trainingTimeSlotName = trainingTimeSlotName;
	}
	

}
