/*
 * Serves as a Gson target for a nine-list section, in which each field takes the CommonData array
 * stored under its own numeric string key. Keys in the JSON that no field names are ignored, and a
 * named key that is absent leaves its field null. The accessors do no copying or checking; they
 * hand back or replace the list reference directly.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//廉洁政务
public class IncorruptGovernment {
    /**
     * Parsing depends only on each annotation's key string; renaming the Java field leaves parsing
     * unchanged, while editing a key makes the field read a different JSON array.
     */
    @SerializedName("2938")//廉政法规
    private ArrayList<CommonData> disciplineRegulations;
    @SerializedName("2939")//领导活动
    private ArrayList<CommonData> leadershipActivities;
    @SerializedName("2940")//案例
    private ArrayList<CommonData> cases;
    @SerializedName("2941")//交流经验
    private ArrayList<CommonData> exchangeExperience;
    @SerializedName("2942")//访谈
    private ArrayList<CommonData> interview;
    @SerializedName("2943")//案例剖析
    private ArrayList<CommonData> caseAnalysis;
    @SerializedName("2944")//廉政文化
    private ArrayList<CommonData> honestCulture;
    @SerializedName("2945")//四风
    private ArrayList<CommonData> fourWindReports;
    @SerializedName("2946")//监察等职能部门工作亮点
    private ArrayList<CommonData> supervisionInspection;
	/**
	 * Returns the stored list itself, so a caller that edits it edits this object.
	 */
	public ArrayList<CommonData> getDisciplineRegulations() {
		return disciplineRegulations;
	}
	/**
	 * Replaces the reference outright; passing null clears the section.
	 */
	public void setDisciplineRegulations(
			ArrayList<CommonData> disciplineRegulations) {
		this.disciplineRegulations = disciplineRegulations;
	}
	public ArrayList<CommonData> getLeadershipActivities() {
		return leadershipActivities;
	}
	public void setLeadershipActivities(
			ArrayList<CommonData> leadershipActivities) {
		this.leadershipActivities = leadershipActivities;
	}
	public ArrayList<CommonData> getCases() {
		return cases;
	}
	public void setCases(ArrayList<CommonData> cases) {
		this.cases = cases;
	}
	public ArrayList<CommonData> getExchangeExperience() {
		return exchangeExperience;
	}
	public void setExchangeExperience(ArrayList<CommonData> exchangeExperience) {
		this.exchangeExperience = exchangeExperience;
	}
	public ArrayList<CommonData> getInterview() {
		return interview;
	}
	public void setInterview(ArrayList<CommonData> interview) {
		this.interview = interview;
	}
	public ArrayList<CommonData> getCaseAnalysis() {
		return caseAnalysis;
	}
	public void setCaseAnalysis(ArrayList<CommonData> caseAnalysis) {
		this.caseAnalysis = caseAnalysis;
	}
	public ArrayList<CommonData> getHonestCulture() {
		return honestCulture;
	}
	public void setHonestCulture(ArrayList<CommonData> honestCulture) {
		this.honestCulture = honestCulture;
	}
	public ArrayList<CommonData> getFourWindReports() {
		return fourWindReports;
	}
	public void setFourWindReports(ArrayList<CommonData> fourWindReports) {
		this.fourWindReports = fourWindReports;
	}
	public ArrayList<CommonData> getSupervisionInspection() {
		return supervisionInspection;
	}
	public void setSupervisionInspection(
			ArrayList<CommonData> supervisionInspection) {
		this.supervisionInspection = supervisionInspection;
	}
    
}
